package com.prisano.antikuma.power;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.GimmiFinalePacket;

import net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class GimmiWishFinale {
    // 16384 is 128 squared, the widest reach GimmiWishFx searches for a Gimmi.
    private static final double RANGE_SQR = 16384.0D;

    private GimmiWishFinale() {
    }

    /**
     * Stands in for the wish procedure's discard of the Gimmi. A ServerPlayer wisher gets the
     * finale, shown to every player within 128 blocks, and the Gimmi stays until it has faded.
     */
    public static void finish(Entity removed, Entity wisher) {
        if (!(wisher instanceof ServerPlayer player)) {
            removed.m_146870_();
            return;
        }
        ServerLevel level = player.m_284548_();
        Vec3 start = player.m_20182_();
        // The ground is the first surface up to 64 blocks below the wisher, or the start itself.
        HitResult below = level.m_45547_(new ClipContext(start, start.m_82520_(0.0D, -64.0D, 0.0D),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 ground = below.m_6662_() == HitResult.Type.MISS ? start : below.m_82450_();
        GimmiFinalePacket packet = new GimmiFinalePacket(player.m_20148_(), removed.m_19879_(), start, ground,
                removed.m_20182_(), level.m_46467_(), player.m_20068_(), false, false, player.m_20148_(),
                player.m_146908_());
        for (ServerPlayer viewer : level.m_6907_()) {
            if (viewer.m_20280_(player) <= RANGE_SQR) AntikumaNetwork.sendToPlayer(viewer, packet);
        }
        NastyasMiracleStonesModMod.queueServerWork(GimmiWishTiming.GIMMI_GONE, removed::m_146870_);
    }
}
