// Stand-in for egyptilliasmiraclesmod's WeaponModePriNazhatiiKlavishiProcedure: a Phoenix power (hook point).
package net.mcreator.egyptilliasmiraclesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class WeaponModePriNazhatiiKlavishiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {

    }
}
