// Stand-in for the parent mod's BeellagerPriObnovlieniiTikaSushchnostiProcedure: the Beellager's venom tick.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import static net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod.queueServerWork;
import net.mcreator.nastyasmiraclestonesmod.entity.BeellagerEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class BeellagerPriObnovlieniiTikaSushchnostiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof BeellagerEntity bee) || entity.f_19797_ % 100 != 0) return;
        bee.m_20088_().m_135381_(BeellagerEntity.DATA_venom, true);
        queueServerWork(20, () -> bee.m_20088_().m_135381_(BeellagerEntity.DATA_venom, false));
        queueServerWork(10, () -> ParentPowers.affect(world, x, y, z, "venom_effect", null));
    }
}
