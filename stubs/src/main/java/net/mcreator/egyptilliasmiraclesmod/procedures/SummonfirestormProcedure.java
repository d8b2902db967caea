// Stand-in for egyptilliasmiraclesmod's SummonfirestormProcedure: fire storm (hook point).
package net.mcreator.egyptilliasmiraclesmod.procedures;

import net.minecraft.world.level.LevelAccessor;

public class SummonfirestormProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z) {

    }
}
