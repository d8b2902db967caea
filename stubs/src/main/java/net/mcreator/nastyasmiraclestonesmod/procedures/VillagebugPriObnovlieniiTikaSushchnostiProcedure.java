// Stand-in for the parent mod's VillagebugPriObnovlieniiTikaSushchnostiProcedure: the Villagebug's lucky charm tick.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import static net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod.queueServerWork;
import net.mcreator.nastyasmiraclestonesmod.entity.VillagebugEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class VillagebugPriObnovlieniiTikaSushchnostiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof VillagebugEntity bug) || entity.f_19797_ % 200 != 0) return;
        bug.setAnimation("lucky_charm");
        queueServerWork(5, () -> ParentPowers.sparks(bug));
        queueServerWork(10, () -> ParentPowers.sparks(bug));
        queueServerWork(15, () -> ParentPowers.sparks(bug));
        queueServerWork(20, () -> ParentPowers.sparks(bug));
        queueServerWork(25, () -> bug.setAnimation("empty"));
        queueServerWork(30, () -> {
            double px = x, py = y, pz = z;
            ParentPowers.affect(world, px, py, pz, "hand_shellter", null);
        });
    }
}
