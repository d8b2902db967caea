// Stand-in for the parent mod's PillageWalkerTickProcedure: the Pillage Walker's power tick.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class PillageWalkerTickProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity != null && entity.f_19797_ % 100 == 0) ParentPowers.affect(world, x, y, z, "cataclysmed", null);
    }
}
