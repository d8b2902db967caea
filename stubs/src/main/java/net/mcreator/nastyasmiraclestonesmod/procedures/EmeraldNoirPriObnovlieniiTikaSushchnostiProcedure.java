// Stand-in for the parent mod's EmeraldNoirPriObnovlieniiTikaSushchnostiProcedure: the Emerald Noir's cataclysm tick.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import static net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod.queueServerWork;
import net.mcreator.nastyasmiraclestonesmod.entity.EmeraldNoirEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class EmeraldNoirPriObnovlieniiTikaSushchnostiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof EmeraldNoirEntity cat) || entity.f_19797_ % 100 != 0) return;
        cat.m_20088_().m_135381_(EmeraldNoirEntity.DATA_cataclysm_on, true);
        queueServerWork(20, () -> cat.m_20088_().m_135381_(EmeraldNoirEntity.DATA_cataclysm_on, false));
        queueServerWork(10, () -> ParentPowers.affect(world, x, y, z, "cataclysmed", null));
    }
}
