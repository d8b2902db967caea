// Stand-in for the parent mod's MiraculousLadybugPowerProcedure: Miraculous Ladybug restores.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class MiraculousLadybugPowerProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        BlockLoadProcedure.execute(world);
    }
}
