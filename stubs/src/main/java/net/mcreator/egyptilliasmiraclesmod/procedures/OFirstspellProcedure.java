// Stand-in for egyptilliasmiraclesmod's OFirstspellProcedure: a Phoenix power (hook point).
package net.mcreator.egyptilliasmiraclesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class OFirstspellProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {

    }
}
