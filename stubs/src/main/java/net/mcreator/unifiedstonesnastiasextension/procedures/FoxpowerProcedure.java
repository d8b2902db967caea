// Stand-in for unifiedstonesnastiasextension's FoxpowerProcedure: unified Fox power (hook point).
package net.mcreator.unifiedstonesnastiasextension.procedures;

import net.minecraft.world.entity.Entity;

public class FoxpowerProcedure {
    public static void execute(Entity entity) {

    }
}
