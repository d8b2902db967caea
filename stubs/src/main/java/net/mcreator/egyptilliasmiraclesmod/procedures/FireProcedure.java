// Stand-in for egyptilliasmiraclesmod's FireProcedure: a Phoenix power (hook point).
package net.mcreator.egyptilliasmiraclesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class FireProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {

    }
}
