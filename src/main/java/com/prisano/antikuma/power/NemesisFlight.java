/*
 * Boosts flight for players in the full Nemesis suit while they are airborne and in the flight
 * state checked below. tick runs per server player. On the first qualifying tick it gives a
 * takeoff burst and remembers a point 0.8 above the player. On the next qualifying tick it plays
 * the takeoff effects from that point. From the second tick on, applyFlightSpeed eases horizontal
 * speed toward cruise. When a check fails, or clear is called, the player is dropped from both
 * static per-player collections.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.NemesisTakeoffPacket;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class NemesisFlight {
    private static final double CRUISE_SPEED = 1.65;
    private static final double TAKEOFF_SPEED = 1.9;
    private static final Set<UUID> FLYING = new HashSet<>();
    private static final Map<UUID, Vec3> PENDING_TAKEOFF = new HashMap<>();

    private NemesisFlight() {
    }

    public static boolean wearingSuit(LivingEntity entity) {
        return entity.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get())
                && entity.m_6844_(EquipmentSlot.HEAD).m_150930_(CatalystItems.NEMESIS_HELMET.get())
                && entity.m_6844_(EquipmentSlot.CHEST).m_150930_(CatalystItems.NEMESIS_CHESTPLATE.get())
                && entity.m_6844_(EquipmentSlot.LEGS).m_150930_(CatalystItems.NEMESIS_LEGGINGS.get())
                && entity.m_6844_(EquipmentSlot.FEET).m_150930_(CatalystItems.NEMESIS_BOOTS.get());
    }

    public static void tick(ServerPlayer player) {
        UUID id = player.m_20148_();
        if (!player.m_5833_()
                && wearingSuit(player)
                && player.m_21255_()
                && !player.m_20096_()) {
            Vec3 takeoffOrigin = PENDING_TAKEOFF.remove(id);
            if (takeoffOrigin != null) showTakeoff(player.m_284548_(), player.m_20182_(), takeoffOrigin, player.m_20184_());

            // FLYING.add returns false when the player was already flying, so only the first tick
            // of a flight gets the takeoff burst below.
            if (!FLYING.add(id)) {
                applyFlightSpeed(player);
                return;
            }

            Vec3 horizontal = horizontalDirection(player);
            Vec3 movement = player.m_20184_();
            // Example: looking due +z with no motion gives velocity (0, 0.95, 1.9). Vertical speed
            // is at least 0.95, but a faster climb is kept.
            player.m_20334_(
                    horizontal.f_82479_ * TAKEOFF_SPEED + movement.f_82479_ * 0.2,
                    Math.max(0.95, movement.f_82480_),
                    horizontal.f_82481_ * TAKEOFF_SPEED + movement.f_82481_ * 0.2
            );
            player.f_19812_ = true;
            // The new motion is sent to the client so that its velocity matches the server's.
            player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player));
            // putIfAbsent keeps the first recorded origin. The effects are shown on the next
            // flying tick, when the entry is removed above.
            PENDING_TAKEOFF.putIfAbsent(id, player.m_20182_().m_82520_(0.0, 0.8, 0.0));
            return;
        }
        FLYING.remove(id);
        PENDING_TAKEOFF.remove(id);
    }

    public static void applyFlightSpeed(Player player) {
        if (player.m_5833_() || !wearingSuit(player) || !player.m_21255_() || player.m_20096_() || player.f_19862_) return;
        Vec3 movement = player.m_20184_();
        Vec3 horizontal = new Vec3(movement.f_82479_, 0.0, movement.f_82481_);
        Vec3 direction = horizontalDirection(player);
        double smoothing = 0.18;
        // Each call keeps 82% of the current horizontal velocity and adds 18% of the cruise
        // vector, so speed converges on 1.65. From rest facing +x, x becomes 0.297, then about
        // 0.541.
        Vec3 adjusted = horizontal.m_82490_(1.0 - smoothing).m_82549_(direction.m_82490_(CRUISE_SPEED * smoothing));
        Vec3 corrected = new Vec3(adjusted.f_82479_, movement.f_82480_, adjusted.f_82481_);
        // A negligible change leaves the motion untouched and sends no packet.
        if (corrected.m_82546_(movement).m_82556_() < 1.0E-4) return;
        player.m_20256_(corrected);
        player.f_19812_ = true;
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(serverPlayer));
        }
    }

    private static Vec3 horizontalDirection(Player player) {
        Vec3 look = player.m_20154_();
        Vec3 horizontal = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        // A nearly vertical look leaves almost no horizontal part, so the heading is rebuilt from
        // the rotation angle instead.
        if (horizontal.m_82556_() < 0.01) {
            horizontal = new Vec3(-Math.sin(Math.toRadians(player.m_146908_())), 0.0, Math.cos(Math.toRadians(player.m_146908_())));
        }
        return horizontal.m_82541_();
    }

    public static void showTakeoff(ServerLevel level, Vec3 soundAt, Vec3 origin, Vec3 direction) {
        level.m_6263_(null, soundAt.f_82479_, soundAt.f_82480_, soundAt.f_82481_, AntikumaSounds.NEMESIS_TAKEOFF.get(), SoundSource.PLAYERS, 1.5F, 1.0F);
        level.m_8767_(ParticleTypes.f_123796_, origin.f_82479_, origin.f_82480_ + 0.1, origin.f_82481_, 6, 0.35, 0.06, 0.35, 0.015);
        NemesisTakeoffPacket packet = new NemesisTakeoffPacket(origin, direction.m_82541_(), level.f_46441_.m_188505_());
        for (ServerPlayer player : level.m_6907_()) {
            // Only players within 72 blocks of the origin get the packet; the sound and particles
            // above go out through the level.
            if (player.m_20238_(origin) < 72.0 * 72.0) {
                AntikumaNetwork.sendToPlayer(player, packet);
            }
        }
    }

    public static void clear(ServerPlayer player) {
        FLYING.remove(player.m_20148_());
        PENDING_TAKEOFF.remove(player.m_20148_());
    }
}
