/*
 * Drives a StrikeBackEntity toward a destination through its m_21573_ navigator. moveTo replans
 * when there is no target, when the destination shifts by more than 36 as measured by m_82557_, or
 * after 20 time units. When m_26571_ is true it falls back to m_21566_, and it counts consecutive
 * calls with f_19862_ set. If the last plan was null or failed m_77403_ and that count reaches 20,
 * a non-illusion entity tries every fourth time value to break up to 16 blocks ahead; stop clears
 * the stored target and counter.
 */
package com.prisano.antikuma.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

/** Path following that replans periodically and breaks a bounded number of blocks when stuck. */
public final class StrikeBackNavigation {
    /**
     * Blocks carrying this tag are always skipped by clearPassage.
     */
    private static final TagKey<Block> PROTECTED = BlockTags.create(new ResourceLocation("forge", "not_cataclysmed"));
    private final StrikeBackEntity entity;
    private Vec3 target;
    private long nextPlan;
    private int blockedTicks;
    private boolean completeRoute;

    public StrikeBackNavigation(StrikeBackEntity entity) {
        this.entity = entity;
    }

    public void stop() {
        target = null;
        blockedTicks = 0;
        entity.m_21573_().m_26573_();
    }

    public void moveTo(Vec3 destination, double speed) {
        long now = entity.m_9236_().m_46467_();
        if (target == null || target.m_82557_(destination) > 36D || now >= nextPlan) {
            target = destination;
            nextPlan = now + 20L;
            entity.m_21573_().m_26529_(0.15F);
            Path path = entity.m_21573_().m_7864_(BlockPos.m_274446_(destination), 1);
            // A null path leaves completeRoute false, which keeps block breaking available.
            completeRoute = path != null && path.m_77403_();
            if (path != null) entity.m_21573_().m_26536_(path, speed);
        }
        if (entity.m_21573_().m_26571_()) entity.m_21566_().m_6849_(destination.f_82479_, destination.f_82480_, destination.f_82481_, speed);
        // Any call with f_19862_ false resets the count, so only 20 blocked calls in a row allow
        // clearing.
        blockedTicks = entity.f_19862_ ? blockedTicks + 1 : 0;
        if (!completeRoute && blockedTicks >= 20 && now % 4L == 0L && !entity.isIllusion()) clearPassage(destination.m_82546_(entity.m_20182_()));
    }

    private void clearPassage(Vec3 toward) {
        // The mob griefing event can veto all breaking.
        if (!ForgeEventFactory.getMobGriefingEvent(entity.m_9236_(), entity)) return;
        // Drops the vertical part and scales the horizontal direction to length 1.25, so toward
        // (3, 5, 4) gives (0.75, 0, 1.0).
        Vec3 direction = toward.m_82542_(1D, 0D, 1D).m_82541_().m_82490_(1.25);
        AABB feet = entity.m_20191_(), area = feet.m_82383_(direction).m_82406_(0.05);
        int cleared = 0;
        // The scan starts 0.1 above the feet, so the floor block under the entity stays out of
        // range.
        for (BlockPos pos : BlockPos.m_121940_(
                BlockPos.m_274561_(area.f_82288_, feet.f_82289_ + 0.1, area.f_82290_),
                BlockPos.m_274561_(area.f_82291_, area.f_82292_, area.f_82293_))) {
            if (!entity.m_9236_().m_46805_(pos)) continue;
            BlockState state = entity.m_9236_().m_8055_(pos);
            // Skips blocks that m_60795_ accepts, those with an empty m_60812_ shape, a negative
            // m_60800_, m_155947_ true, the PROTECTED tag, or m_7325_ of 1200 or more.
            if (state.m_60795_() || state.m_60812_(entity.m_9236_(), pos).m_83281_()
                    || state.m_60800_(entity.m_9236_(), pos) < 0F
                    || state.m_155947_() || state.m_204336_(PROTECTED) || state.m_60734_().m_7325_() >= 1200F) continue;
            // Only successful m_46953_ calls count toward the cap of 16.
            if (entity.m_9236_().m_46953_(pos, false, entity) && ++cleared >= 16) break;
        }
    }
}
