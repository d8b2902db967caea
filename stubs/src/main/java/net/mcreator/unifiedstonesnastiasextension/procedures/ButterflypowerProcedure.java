// Stand-in for unifiedstonesnastiasextension's ButterflypowerProcedure: unified Butterfly power (hook point).
package net.mcreator.unifiedstonesnastiasextension.procedures;

import net.minecraft.world.entity.Entity;

public class ButterflypowerProcedure {
    public static void execute(Entity entity) {

    }
}
