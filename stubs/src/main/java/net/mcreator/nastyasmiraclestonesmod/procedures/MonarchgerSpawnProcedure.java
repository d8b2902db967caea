// Stand-in for the parent mod's MonarchgerSpawnProcedure: the Monarchger's spawn releases a butterfly.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import static net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod.queueServerWork;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class MonarchgerSpawnProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        queueServerWork(20, () -> {
            if (entity.m_6084_()) ParentPowers.release(world, x, y, z, entity, null, NastyasMiracleStonesModModEntities.BUTTERFLY.get());
        });
    }
}
