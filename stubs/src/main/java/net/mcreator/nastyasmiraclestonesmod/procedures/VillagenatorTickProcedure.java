// Stand-in for the parent mod's VillagenatorTickProcedure: the Villagenator's spike tick.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import static net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod.queueServerWork;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class VillagenatorTickProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || entity.f_19797_ % 100 != 0) return;
        queueServerWork(5, () -> ParentPowers.sparks(entity));
        queueServerWork(10, () -> ParentPowers.sparks(entity));
        queueServerWork(20, () -> {
            double px = x, py = y, pz = z;
            ParentPowers.affect(world, px, py, pz, "venom_effect", entity);
        });
    }
}
