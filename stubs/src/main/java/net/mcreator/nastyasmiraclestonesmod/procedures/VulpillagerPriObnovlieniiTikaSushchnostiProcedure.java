// Stand-in for the parent mod's VulpillagerPriObnovlieniiTikaSushchnostiProcedure: the Vulpillager's mirage tick.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import static net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod.queueServerWork;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class VulpillagerPriObnovlieniiTikaSushchnostiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || entity.f_19797_ % 100 != 0) return;
        queueServerWork(20, () -> ParentPowers.sparks(entity));
        queueServerWork(10, () -> ParentPowers.affect(world, x, y, z, "fog_mirage", null));
        queueServerWork(30, () -> ParentPowers.affect(world, x, y, z, "mirage_controling", entity));
    }
}
