/*
 * Runs a timed triple beam for a player wearing the full Nemesis suit. useActionOne starts the
 * beam on the server: it stores the start game time per player in a static map and announces it to
 * the dimension. tick then ages the beam and plays the firing sound when charging ends. From then
 * on it traces three rays each tick and applies NemesisStonePower to living entities they cross.
 * When the duration runs out or the suit is lost, clear drops the entry and sends -1 as the start
 * time.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.NemesisBeamPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class NemesisBeam {
    public static final int CHARGE_TICKS = 10;
    public static final int TEXTURE_START_TICKS = 6;
    public static final int DURATION_TICKS = 54;
    public static final int THIN_TICKS = 4;
    public static final double RANGE = 25.0;
    private static final Vec3 UP = new Vec3(0.0, 1.0, 0.0);
    private static final Map<UUID, Long> ACTIVE = new HashMap<>();

    private NemesisBeam() {
    }

    public static boolean useActionOne(Entity entity) {
        if (!(entity instanceof Player player) || player.m_5833_() || !NemesisFlight.wearingSuit(player)) return false;
        // No beam while the main-hand item is akumatized.
        if (EnchantmentHelper.m_44843_(NastyasMiracleStonesModModEnchantments.AKUMATIZED.get(), player.m_21205_()) > 0) {
            return false;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            long now = serverPlayer.m_284548_().m_46467_();
            Long previous = ACTIVE.get(player.m_20148_());
            // A repeat use within DURATION_TICKS does not restart the beam. For a start at time
            // 100, uses from 100 to 153 change nothing, and a use at 154 starts a new beam.
            if (previous == null || now - previous >= DURATION_TICKS) {
                ACTIVE.put(player.m_20148_(), now);
                AntikumaNetwork.sendToDimension(serverPlayer.m_284548_(), new NemesisBeamPacket(player.m_20148_(), now));
            }
        }
        // Client-side players also get true once the suit and item checks pass; only server
        // players record a beam.
        return true;
    }

    public static void tick(ServerPlayer player) {
        Long startedAt = ACTIVE.get(player.m_20148_());
        if (startedAt == null) return;
        if (player.m_5833_() || !NemesisFlight.wearingSuit(player)) {
            clear(player);
            return;
        }

        long age = player.m_284548_().m_46467_() - startedAt;
        if (age >= DURATION_TICKS) {
            clear(player);
            return;
        }
        // The test is an equality, not a range, so the sound plays once per beam, at age 10.
        if (age == CHARGE_TICKS) {
            player.m_284548_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), AntikumaSounds.NEMESIS_BEAM.get(), SoundSource.PLAYERS, 1.6F, 1.0F);
        }
        // Hits are traced on every tick from age 10 to 53, but impact particles appear only on
        // ages divisible by 3.
        if (age >= CHARGE_TICKS) traceBeams(player, age % 3L == 0L);
    }

    public static void clear(ServerPlayer player) {
        if (ACTIVE.remove(player.m_20148_()) != null) {
            AntikumaNetwork.sendToDimension(player.m_284548_(), new NemesisBeamPacket(player.m_20148_(), -1L));
        }
    }

    private static void traceBeams(ServerPlayer player, boolean particles) {
        ServerLevel level = player.m_284548_();
        for (int beam = 0; beam < 3; beam++) {
            Vec3 origin = emitter(player, 1.0F, beam);
            Vec3 target = origin.m_82549_(direction(player, 1.0F, beam).m_82490_(RANGE));
            // Blocks with collision shapes stop the ray and fluids are ignored. When nothing is
            // hit, the end point is the full 25-block target.
            HitResult block = level.m_45547_(new ClipContext(origin, target, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, player));
            Vec3 end = block.m_82450_();
            // This box around the ray, grown by 0.4, is only a broad first pass; the clip test
            // below decides the real hits.
            for (LivingEntity entity : level.m_6443_(LivingEntity.class,
                    new AABB(origin, end).m_82400_(0.4),
                    candidate -> candidate != player && candidate.m_6084_() && !PetrifiedPower.isPetrified(candidate))) {
                // Each entity's box is inflated by 0.18, so the thin ray also catches targets it
                // only grazes.
                if (entity.m_20191_().m_82400_(0.18).m_82371_(origin, end).isPresent()) {
                    NemesisStonePower.apply(entity);
                }
            }
            if (particles && block.m_6662_() == HitResult.Type.BLOCK) {
                Vec3 impact = block.m_82450_();
                level.m_8767_(ParticleTypes.f_123810_, impact.f_82479_, impact.f_82480_, impact.f_82481_, 2, 0.18, 0.18, 0.18, 0.018);
            }
        }
    }

    public static Vec3 emitter(Player player, float partialTick, int beam) {
        Vec3 forward = player.m_20252_(partialTick).m_82541_();
        Vec3 left = left(forward);
        Vec3 up = forward.m_82537_(left).m_82541_();
        Vec3 base = player.m_20299_(partialTick).m_82549_(forward.m_82490_(0.42));
        // Beam 2 starts 0.27 below the point 0.42 ahead of the eyes. Beams 0 and 1 sit 0.21 to
        // either side of it and 0.06 above.
        if (beam == 2) return base.m_82549_(up.m_82490_(-0.27));
        return base.m_82549_(left.m_82490_(beam == 0 ? -0.21 : 0.21)).m_82549_(up.m_82490_(0.06));
    }

    public static Vec3 direction(Player player, float partialTick, int beam) {
        Vec3 forward = player.m_20252_(partialTick).m_82541_();
        Vec3 left = left(forward);
        Vec3 up = forward.m_82537_(left).m_82541_();
        // The side beams splay by 0.028 and the lower beam tips down by 0.015, each relative to a
        // forward length of 1, before the result is normalised.
        double horizontal = beam == 0 ? -0.028 : beam == 1 ? 0.028 : 0.0;
        double vertical = beam == 2 ? -0.015 : 0.0;
        return forward.m_82549_(left.m_82490_(horizontal)).m_82549_(up.m_82490_(vertical)).m_82541_();
    }

    private static Vec3 left(Vec3 forward) {
        Vec3 left = UP.m_82537_(forward);
        // Looking straight up or down makes the cross product vanish, so a fixed x axis is used
        // instead of normalising a near-zero vector.
        return left.m_82556_() < 1.0E-6 ? new Vec3(1.0, 0.0, 0.0) : left.m_82541_();
    }
}
