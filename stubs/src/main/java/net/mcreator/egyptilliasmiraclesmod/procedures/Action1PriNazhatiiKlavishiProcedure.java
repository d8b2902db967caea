// Stand-in for egyptilliasmiraclesmod's Action1PriNazhatiiKlavishiProcedure: a Phoenix power (hook point).
package net.mcreator.egyptilliasmiraclesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class Action1PriNazhatiiKlavishiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {

    }
}
