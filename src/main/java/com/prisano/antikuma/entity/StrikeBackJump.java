/*
 * Finds a landing spot for a StrikeBackEntity and describes the jump to it as an Arc. find tries
 * up to 18 candidates, three distances times six angles taken from target's x and z, and keeps the
 * first whose five sampled columns are loaded, supported, within 4 of each other in height and
 * within 32 of the entity's height. clear must then find no collision at 16 points along the arc;
 * otherwise find returns null.
 */
package com.prisano.antikuma.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Finds and describes a jump arc to a clear, supported landing spot. */
public final class StrikeBackJump {
    public static final int TICKS = 80;

    private StrikeBackJump() {}

    public record Arc(Vec3 start, Vec3 end) {
        public Vec3 position(double progress) {
            // Peak 36 blocks above the jump-start height.
            double arc = 36.0 - (end.f_82480_ - start.f_82480_) * 0.5;
            // Horizontal movement happens between 22% and 78% of the jump, smoothstepped.
            double planar = Math.max(0.0, Math.min(1.0, (progress - 0.22) / 0.56));
            // Smoothstep: 0.5 stays 0.5 and 0.25 becomes 0.15625, so horizontal motion eases in
            // and out.
            planar = planar * planar * (3.0 - 2.0 * planar);
            // Height blends linearly over the whole progress, and a parabola adds arc at progress
            // 0.5 and nothing at either end. If the end is 10 higher, arc is 31 and the midpoint
            // is start + 5 + 31, which is again 36 above the start.
            return new Vec3(start.f_82479_ + (end.f_82479_ - start.f_82479_) * planar,
                    start.f_82480_ + (end.f_82480_ - start.f_82480_) * progress
                            + 4.0 * arc * progress * (1.0 - progress),
                    start.f_82481_ + (end.f_82481_ - start.f_82481_) * planar);
        }
    }

    public static Arc find(StrikeBackEntity entity, Vec3 target) {
        Level level = entity.m_9236_();
        double yaw = Math.atan2(target.f_82481_, target.f_82479_);
        // Nearer distances are tried first. Within each distance the order is the target
        // direction, then 0.6 and 1.2 radians to either side, then the opposite direction.
        for (double distance : new double[]{24.0, 32.0, 40.0}) for (double offset : new double[]{0.0, 0.6, -0.6, 1.2, -1.2, Math.PI}) {
            double angle = yaw + offset;
            double x = entity.m_20185_() + Math.cos(angle) * distance, z = entity.m_20189_() + Math.sin(angle) * distance;
            int highest = Integer.MIN_VALUE, lowest = Integer.MAX_VALUE; boolean valid = true;
            // Samples the center and the four corners 4 blocks out on both axes.
            for (double[] p : new double[][]{{0, 0}, {-4, -4}, {-4, 4}, {4, -4}, {4, 4}}) {
                BlockPos pos = BlockPos.m_274561_(x + p[0], entity.m_20186_(), z + p[1]);
                if (!level.m_46805_(pos)) {
                    valid = false;
                    break;
                }
                // y is the heightmap surface, and the block at y - 1 must pass m_60783_ for its up
                // face or the candidate is rejected.
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_());
                BlockPos below = new BlockPos(pos.m_123341_(), y - 1, pos.m_123343_());
                if (!level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
                    valid = false;
                    break;
                }
                highest = Math.max(highest, y);
                lowest = Math.min(lowest, y);
            }
            // Example: sample heights from 64 to 68 pass the spread test, while 64 to 69 fail it.
            // The end point sits 0.05 above the tallest sample.
            if (valid && highest - lowest <= 4 && Math.abs(highest - entity.m_20186_()) <= 32.0) {
                Arc arc = new Arc(entity.m_20182_(), new Vec3(x, highest + 0.05, z));
                if (clear(entity, arc)) return arc;
            }
        }
        return null;
    }

    private static boolean clear(StrikeBackEntity entity, Arc arc) {
        Level level = entity.m_9236_();
        // Tests 16 evenly spaced points ending at progress 1, so the start point itself is never
        // checked.
        for (int step = 1; step <= 16; step++) {
            Vec3 delta = arc.position(step / 16.0).m_82546_(entity.m_20182_());
            AABB box = entity.m_20191_().m_82383_(delta).m_82406_(0.02);
            // Fails when the box top is at or above m_151558_, when m_46832_ rejects the span
            // between its corners, or when m_45756_ rejects the box.
            if (box.f_82292_ >= level.m_151558_() || !level.m_46832_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
                    BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_)) || !level.m_45756_(entity, box)) return false;
        }
        return true;
    }
}
