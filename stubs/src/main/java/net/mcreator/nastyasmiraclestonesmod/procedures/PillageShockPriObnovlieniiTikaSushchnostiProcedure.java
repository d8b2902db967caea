// Stand-in for the parent mod's PillageShockPriObnovlieniiTikaSushchnostiProcedure: the Pillage Shock's Shell-ter tick.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import static net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod.queueServerWork;
import net.mcreator.nastyasmiraclestonesmod.entity.PillageShockEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class PillageShockPriObnovlieniiTikaSushchnostiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof PillageShockEntity turtle) || entity.f_19797_ % 100 != 0) return;
        queueServerWork(5, () -> turtle.m_20088_().m_135381_(PillageShockEntity.DATA_shellter, true));
        queueServerWork(10, () -> ParentPowers.affect(world, x, y, z, "shellter_sphere", null));
        queueServerWork(15, () -> {
            double px = x, py = y, pz = z;
            ParentPowers.affect(world, px, py, pz, "shellter_cube", null);
        });
        queueServerWork(60, () -> {
            if (entity instanceof PillageShockEntity shell) shell.m_20088_().m_135381_(PillageShockEntity.DATA_shellter, false);
        });
    }
}
