// Stand-in for the parent mod's ShadyllagerBugPriObnovlieniiTikaSushchnostProcedure: the Shadyllager Bug's curse tick.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import static net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod.queueServerWork;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class ShadyllagerBugPriObnovlieniiTikaSushchnostProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null || entity.f_19797_ % 100 != 0) return;
        queueServerWork(1, () -> ParentPowers.sparks(entity));
        queueServerWork(10, () -> ParentPowers.sparks(entity));
        queueServerWork(20, () -> ParentPowers.affect(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), "cataclysmed", entity));
    }
}
