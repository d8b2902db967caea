// Stand-in for unifiedstonesnastiasextension's BeepowerProcedure: unified Bee power (hook point).
package net.mcreator.unifiedstonesnastiasextension.procedures;

import net.minecraft.world.entity.Entity;

public class BeepowerProcedure {
    public static void execute(Entity entity) {

    }
}
