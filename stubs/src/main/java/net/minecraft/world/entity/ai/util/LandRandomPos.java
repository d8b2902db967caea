// Stand-in for Minecraft 1.20.1's LandRandomPos (SRG names): a random reachable spot on the ground nearby.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LandRandomPos {
    public static Vec3 m_148488_(PathfinderMob mob, int horizontal, int vertical) {
        RandomSource random = mob.m_217043_();
        Level level = mob.m_9236_();
        for (int attempt = 0; attempt < 10; attempt++) {
            int x = (int) Math.floor(mob.m_20185_()) + random.m_188503_(2 * horizontal + 1) - horizontal;
            int z = (int) Math.floor(mob.m_20189_()) + random.m_188503_(2 * horizontal + 1) - horizontal;
            int top = (int) Math.floor(mob.m_20186_()) + vertical;
            for (int y = top; y >= top - 2 * vertical; y--) {
                BlockPos below = new BlockPos(x, y - 1, z);
                // The first air spot above a non-air block wins; Minecraft scores spots by
                // walk-target value and rejects water.
                if (!level.m_8055_(below).m_60795_() && level.m_8055_(new BlockPos(x, y, z)).m_60795_()) {
                    return new Vec3(x + 0.5D, y, z + 0.5D);
                }
            }
        }
        return null;
    }
}
