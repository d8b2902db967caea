// Stand-in for egyptilliasmiraclesmod's DetransformPhoenixProcedure: detransform key.
package net.mcreator.egyptilliasmiraclesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.procedures.ParentPowers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class DetransformPhoenixProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ParentPowers.detransform(entity, "illiasaddon");
    }
}
