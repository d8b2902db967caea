// Stand-in for unifiedstonesnastiasextension's CatpowerProcedure: unified Cat power (hook point).
package net.mcreator.unifiedstonesnastiasextension.procedures;

import net.minecraft.world.entity.Entity;

public class CatpowerProcedure {
    public static void execute(Entity entity) {

    }
}
