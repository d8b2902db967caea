// Stand-in for unifiedstonesnastiasextension's TurtlepowerProcedure: unified Turtle power (hook point).
package net.mcreator.unifiedstonesnastiasextension.procedures;

import net.minecraft.world.entity.Entity;

public class TurtlepowerProcedure {
    public static void execute(Entity entity) {

    }
}
