// Stand-in for unifiedstonesnastiasextension's LadybugpowerProcedure: unified Ladybug power (hook point).
package net.mcreator.unifiedstonesnastiasextension.procedures;

import net.minecraft.world.entity.Entity;

public class LadybugpowerProcedure {
    public static void execute(Entity entity) {

    }
}
