// Stand-in for the parent mod's GimmiEntity: the wish-granting spirit; wish procedures find and remove it.
package net.mcreator.nastyasmiraclestonesmod.entity;

import java.util.List;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;

public class GimmiEntity extends PathfinderMob {
    public GimmiEntity(EntityType<? extends GimmiEntity> type, Level world) {
        super(type, world);
    }

    /** The live Gimmi within 8 blocks of the wish position, or null. */
    public static Entity nearest(LevelAccessor world, double x, double y, double z) {
        List<GimmiEntity> found = world.m_6443_(GimmiEntity.class, new AABB(x - 8, y - 8, z - 8, x + 8, y + 8, z + 8), Entity::m_6084_);
        return found.isEmpty() ? null : found.get(0);
    }

    /** One visual step of a wish: sparks rising over the wish position. */
    public static void glow(LevelAccessor world, double x, double y, double z, int step) {
        if (world instanceof ServerLevel level)
            level.m_8767_(NastyasMiracleStonesModModParticleTypes.REDSPARK.get(), x, y + 1 + step * 0.25, z, 6, 0.5, 0.5, 0.5, 0.02);
    }
}
