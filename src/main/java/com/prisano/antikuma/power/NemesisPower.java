/*
 * Runs a server-side power for a player who has the AKUMATIZATION effect and whose chest slot item
 * passes CatalystItems.isNemesisArmor: a steered flight, a short eased dash called Coolfly, and a
 * timed beam that petrifies living entities it touches. All state lives in the player's persistent
 * data as a FLYING flag and three countdowns, so nothing is kept in this class. launch,
 * useActionOne, useActionTwo and startCoolfly only set that state and an initial velocity. tick
 * must run once per server tick to steer flight, count the timers down and fire the beam. Network
 * packets tell clients when the dash warp and the beam visual start and stop.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.NemesisBeamVisualPacket;
import com.prisano.antikuma.network.NemesisWarpPacket;

import java.util.Comparator;
import java.util.List;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class NemesisPower {

    /**
     * Persistent-data keys. A key is removed rather than set to zero when its state ends, and
     * readers treat a missing key as zero or false.
     */
    private static final String FLYING = "NastiasCompletedNemesisFlying";
    private static final String TAKEOFF_TICKS = "NastiasCompletedNemesisTakeoffTicks";
    private static final String BEAM_TICKS = "NastiasCompletedNemesisBeamTicks";
    private static final String COOLFLY_TICKS = "NastiasCompletedNemesisCoolflyTicks";
    /**
     * Ticks after takeoff during which tick ignores the ground and water checks that would
     * otherwise end flight at once; a ground-launched Coolfly doubles this to 12.
     */
    private static final int TAKEOFF_GRACE_TICKS = 6;
    /**
     * Number of tick calls the beam fires for, counting the final one that removes the key.
     */
    private static final int BEAM_DURATION = 79;
    private static final int COOLFLY_DURATION = 60;
    /**
     * Normal flight speed, and the Coolfly peak that the dash eases down from toward FLIGHT_SPEED.
     */
    private static final double FLIGHT_SPEED = 1.15;
    private static final double COOLFLY_SPEED = 4.4;

    private NemesisPower() {
    }

    /** While akumatized in Nemesis armor: launch into flight along the look direction. */
    public static void launch(ServerPlayer player) {
        // Refuses while flight is already running, so a repeat press cannot stack launches or
        // reset the takeoff grace.
        if (!isActive(player) || isFlying(player)) {
            return;
        }
        player.getPersistentData().m_128379_(FLYING, true);
        player.getPersistentData().m_128405_(TAKEOFF_TICKS, TAKEOFF_GRACE_TICKS);
        Vec3 launch = player.m_20154_().m_82541_().m_82490_(FLIGHT_SPEED);
        // Lifts shallow or downward launches: looking level gives a look vector with y 0, so the
        // launch becomes (x, 0.35, z) with the horizontal speed kept.
        if (launch.f_82480_ < 0.20D) {
            launch = new Vec3(launch.f_82479_, 0.35D, launch.f_82481_);
        }
        player.m_36320_();
        player.m_20256_(launch);
        player.m_183634_();
        player.f_19864_ = true;
        ServerLevel level = player.m_284548_();
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12230_, SoundSource.PLAYERS, 1.10F, 1.35F);
        level.m_8767_(ParticleTypes.f_123796_,
                player.m_20185_(), player.m_20186_() + 0.7D, player.m_20189_(),
                8, 0.45D, 0.25D, 0.45D, 0.025D);
    }

    public static void tick(ServerPlayer player) {
        // Petrification and losing the active conditions both tear down beam and flight before
        // anything else runs, so no timer keeps counting on a player who cannot use the power.
        if (PetrifiedPower.blocks(player)) {
            clear(player);
            return;
        }
        if (!isActive(player)) {
            clear(player);
            return;
        }
        // Reads only the FLYING key, whereas isFlying also accepts m_21255_. State from m_21255_
        // alone therefore takes this non-flying path, which still runs the beam.
        if (!player.getPersistentData().m_128471_(FLYING)) {
            stopCoolfly(player);
            tickBeam(player);
            return;
        }

        int takeoffTicks = player.getPersistentData().m_128451_(TAKEOFF_TICKS);
        // Ground and water end flight only after the takeoff grace has counted down to zero.
        if (takeoffTicks <= 0 && (player.m_20096_() || player.m_20072_())) {
            stopFlight(player);
            tickBeam(player);
            return;
        }

        int coolflyTicks = player.getPersistentData().m_128451_(COOLFLY_TICKS);
        double speed = FLIGHT_SPEED;
        if (coolflyTicks > 0) {
            // Smoothstep easing of the remaining dash fraction. At 60 ticks the amount is 1 and
            // the speed is 4.4. At 30 the amount is 0.5, eased to 0.5, giving 1.15 + 3.25 * 0.5 =
            // 2.775. At 1 the speed is about 1.153.
            double amount = coolflyTicks / (double) COOLFLY_DURATION;
            double eased = amount * amount * (3.0D - 2.0D * amount);
            speed += (COOLFLY_SPEED - FLIGHT_SPEED) * eased;
        }
        Vec3 direction = player.m_20154_().m_82541_();
        Vec3 desired = direction.m_82490_(speed);
        // Blends current velocity with the target: outside a dash each tick keeps 28% of the old
        // motion and takes 72% of the target. During a dash only 13% is kept, so steering follows
        // the view more tightly.
        double carry = coolflyTicks > 0 ? 0.13D : 0.28D;
        Vec3 motion = player.m_20184_().m_82490_(carry).m_82549_(desired.m_82490_(1.0D - carry));
        player.m_36320_();
        player.m_20256_(motion);
        player.m_183634_();
        player.f_19864_ = true;

        if (takeoffTicks > 0) {
            player.getPersistentData().m_128405_(TAKEOFF_TICKS, takeoffTicks - 1);
        }
        if (coolflyTicks > 0) {
            spawnCoolflyTrail(player, coolflyTicks, direction);
            // Ends through stopCoolfly on the last tick instead of decrementing to zero.
            // stopCoolfly only acts while the counter is positive, so it must run now for the
            // client to get the warp-off packet.
            if (coolflyTicks == 1) {
                stopCoolfly(player);
            } else {
                player.getPersistentData().m_128405_(COOLFLY_TICKS, coolflyTicks - 1);
            }
        }
        tickBeam(player);
    }

    public static boolean useActionTwo(Entity entity) {
        // Returns true whenever the power is active, even if no branch acts. Crouching while
        // neither flying nor passing m_20096_ does nothing but still reports the action as used.
        if (!(entity instanceof ServerPlayer player) || !isActive(player)) {
            return false;
        }
        if (isFlying(player)) {
            startCoolfly(player, false);
        } else if (player.m_6144_() && player.m_20096_()) {
            // Crouch-launch from the ground into an aerial Coolfly.
            startCoolfly(player, true);
        } else if (!player.m_6144_()) {
            // Without crouching, the action unpetrifies nearby targets instead.
            unpetrifyNearby(player);
        }
        return true;
    }

    private static void unpetrifyNearby(ServerPlayer player) {
        double radius = 50.0D;
        // The box is a 50-block cube around the player's bounds, and the squared-distance test
        // (2500) trims it to a sphere.
        for (LivingEntity target : player.m_284548_().m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(radius),
                target -> target.m_6084_() && PetrifiedPower.isPetrified(target)
                        && target.m_20280_(player) <= radius * radius)) {
            PetrifiedPower.remove(target);
        }
    }

    /**
     * Starts a short high-speed dash in the look direction. Needs either the ground (for a
     * ground launch) or active flight; the dash speed eases back to normal flight over its duration.
     */
    public static void startCoolfly(ServerPlayer player, boolean groundLaunch) {
        // A dash already counting down blocks a new one, so the COOLFLY_TICKS countdown and the
        // client warp are never restarted mid-dash.
        if (!isActive(player) || player.getPersistentData().m_128451_(COOLFLY_TICKS) > 0) {
            return;
        }
        if (groundLaunch && !player.m_20096_()) {
            return;
        }
        if (!groundLaunch && !isFlying(player)) {
            return;
        }
        // Launching from the ground also starts the flight state.
        if (groundLaunch) {
            player.getPersistentData().m_128379_(FLYING, true);
            player.getPersistentData().m_128405_(TAKEOFF_TICKS, TAKEOFF_GRACE_TICKS * 2);
        }
        player.getPersistentData().m_128405_(COOLFLY_TICKS, COOLFLY_DURATION);
        Vec3 direction = player.m_20154_().m_82541_();
        // A floor only while on the ground, so the dash clears the surface.
        if (groundLaunch && direction.f_82480_ < 0.42D) {
            direction = new Vec3(direction.f_82479_, 0.42D, direction.f_82481_).m_82541_();
        }
        player.m_36320_();
        player.m_20256_(direction.m_82490_(COOLFLY_SPEED));
        player.m_183634_();
        player.f_19864_ = true;
        AntikumaNetwork.sendToPlayer(player, new NemesisWarpPacket(COOLFLY_DURATION));
        ServerLevel level = player.m_284548_();
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11932_, SoundSource.PLAYERS, 1.25F, 0.78F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12230_, SoundSource.PLAYERS, 1.0F, 1.45F);
        level.m_8767_(ParticleTypes.f_123747_,
                player.m_20185_(), player.m_20186_() + 0.9D, player.m_20189_(),
                1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.m_8767_(ParticleTypes.f_175830_,
                player.m_20185_(), player.m_20186_() + 0.9D, player.m_20189_(),
                16, 0.55D, 0.4D, 0.55D, 0.18D);
        spawnCoolflyRing(level, player.m_20182_().m_82520_(0.0D, 0.9D, 0.0D), direction, 0.9D);
        // Knockback uses the adjusted direction only for a target exactly at the player's
        // position.
        knockBackNearby(player, direction);
    }

    public static void startBeam(ServerPlayer player) {
        // An active beam cannot be restarted; it must run out or be cleared first.
        if (!isActive(player) || player.getPersistentData().m_128451_(BEAM_TICKS) > 0) {
            return;
        }
        player.getPersistentData().m_128405_(BEAM_TICKS, BEAM_DURATION);
        AntikumaNetwork.sendToDimension(player.m_284548_(),
                new NemesisBeamVisualPacket(player.m_20148_(), true, BEAM_DURATION));
        player.m_284548_().m_6269_(null, player, AntikumaSounds.NEMESIS_BEAM.get(),
                SoundSource.PLAYERS, 0.9F, 1.0F);
    }

    public static boolean useActionOne(ServerPlayer player) {
        if (!isActive(player)) {
            return false;
        }
        startBeam(player);
        return true;
    }

    public static void clear(ServerPlayer player) {
        stopBeam(player);
        stopFlight(player);
    }

    /**
     * For each player in the same level as the receiver with beam ticks left, sends an on packet
     * carrying the remaining ticks. This lets the receiver's client show beams already in progress
     * with the right length.
     */
    public static void syncAllTo(ServerPlayer receiver) {
        for (ServerPlayer player : receiver.m_20194_().m_6846_().m_11314_()) {
            int remaining = player.getPersistentData().m_128451_(BEAM_TICKS);
            if (remaining > 0 && player.m_9236_() == receiver.m_9236_()) {
                AntikumaNetwork.sendToPlayer(receiver,
                        new NemesisBeamVisualPacket(player.m_20148_(), true, remaining));
            }
        }
    }

    private static void tickBeam(ServerPlayer player) {
        int ticks = player.getPersistentData().m_128451_(BEAM_TICKS);
        if (ticks <= 0) {
            return;
        }
        // Targets are checked on every tick of the beam, including the final one, so a 79-tick
        // beam petrifies on 79 ticks.
        petrifyBeamTargets(player);
        // Same last-tick pattern as Coolfly: stopBeam only acts on a positive counter and sends
        // the beam-off packet to the dimension.
        if (ticks == 1) {
            stopBeam(player);
        } else {
            player.getPersistentData().m_128405_(BEAM_TICKS, ticks - 1);
        }
    }

    private static void petrifyBeamTargets(ServerPlayer player) {
        boolean flying = isFlying(player);
        Vec3 view = player.m_20154_().m_82541_();
        // In flight the beam points straight down from just above the player's position. On foot
        // it follows the view from m_146892_, pushed 0.28 forward.
        Vec3 direction = flying ? new Vec3(0.0D, -1.0D, 0.0D) : view;
        Vec3 origin = flying
                ? player.m_20182_().m_82520_(0.0D, 0.18D, 0.0D)
                : player.m_146892_().m_82549_(view.m_82490_(0.28D));
        // Downward range is the drop from the origin to the level's m_141937_ value plus one,
        // capped at 192. For example, an origin y of 70 and a value of -64 give 135.
        double range = flying
                ? Math.min(192.0D, origin.f_82480_ - player.m_9236_().m_141937_() + 1.0D)
                : 72.0D;
        if (range < 0.20D) {
            return;
        }
        Vec3 destination = origin.m_82549_(direction.m_82490_(range));
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(
                origin, destination, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // On a block hit, the end is pulled 0.025 back toward the origin so it sits just short of
        // the hit point.
        Vec3 end = hit.m_6662_() == HitResult.Type.MISS
                ? destination
                : hit.m_82450_().m_82546_(direction.m_82490_(0.025D));
        Vec3 segment = end.m_82546_(origin);
        double length = segment.m_82553_();
        if (length < 0.20D) {
            return;
        }
        AABB search = new AABB(origin, end).m_82400_(0.9D);
        List<LivingEntity> targets = player.m_284548_().m_6443_(LivingEntity.class, search,
                        target -> target != player
                        && target.m_6084_()
                        && !target.m_213877_()
                        && (!(target instanceof ServerPlayer serverPlayer) || !serverPlayer.m_5833_()))
                .stream()
                .sorted(Comparator.comparingDouble(target -> target.m_20191_().m_82399_().m_82546_(origin)
                        .m_82526_(direction)))
                .toList();
        for (LivingEntity target : targets) {
            Vec3 center = target.m_20191_().m_82399_();
            double along = Mth.m_14008_(center.m_82546_(origin).m_82526_(direction), 0.0D, length);
            double progress = along / length;
            // Hit radius is 0.52 for the first 92% of the beam and widens to 0.72 over the last
            // 8%. At 96% the interpolation input is 0.5, giving 0.62.
            double radius = progress < 0.92D
                    ? 0.52D
                    : Mth.m_14139_((progress - 0.92D) / 0.08D, 0.52D, 0.72D);
            // An entity inside the search box counts only if its bounds, grown by the radius,
            // intersect the origin-to-end segment.
            if (target.m_20191_().m_82400_(radius).m_82371_(origin, end).isEmpty()) {
                continue;
            }
            // Ends this tick's pass entirely, not just for this target, so nearer targets already
            // petrified stay petrified and farther ones are untouched.
            if (ShieldGuard.blocks(target, origin)) {
                return;
            }
            PetrifiedPower.apply(target);
        }
    }

    private static void stopBeam(ServerPlayer player) {
        if (player.getPersistentData().m_128451_(BEAM_TICKS) <= 0) {
            return;
        }
        player.getPersistentData().m_128473_(BEAM_TICKS);
        AntikumaNetwork.sendToDimension(player.m_284548_(),
                new NemesisBeamVisualPacket(player.m_20148_(), false, 0));
    }

    private static void stopFlight(ServerPlayer player) {
        stopCoolfly(player);
        // m_36321_ runs only when the FLYING key was actually set, pairing with the m_36320_ calls
        // made while flight movement is applied. The removals run regardless.
        if (player.getPersistentData().m_128471_(FLYING)) {
            player.m_36321_();
        }
        player.getPersistentData().m_128473_(FLYING);
        player.getPersistentData().m_128473_(TAKEOFF_TICKS);
    }

    private static void stopCoolfly(ServerPlayer player) {
        if (player.getPersistentData().m_128451_(COOLFLY_TICKS) <= 0) {
            return;
        }
        player.getPersistentData().m_128473_(COOLFLY_TICKS);
        // Tells the client to end the warp effect.
        AntikumaNetwork.sendToPlayer(player, new NemesisWarpPacket(0));
    }

    private static void spawnCoolflyTrail(ServerPlayer player, int ticks, Vec3 direction) {
        ServerLevel level = player.m_284548_();
        // Trail starts at chest height, behind the player along the dash direction.
        Vec3 torso = player.m_20182_().m_82520_(0.0D, player.m_20206_() * 0.52D, 0.0D);
        Vec3 trail = torso.m_82546_(direction.m_82490_(0.72D));
        level.m_8767_(ParticleTypes.f_175830_, trail.f_82479_, trail.f_82480_, trail.f_82481_,
                1, 0.12D, 0.12D, 0.12D, 0.025D);
        // The second particle spawns on even countdown values only, so half as often as the first.
        if (ticks % 2 == 0) {
            level.m_8767_(ParticleTypes.f_123810_, trail.f_82479_, trail.f_82480_, trail.f_82481_,
                    1, 0.08D, 0.08D, 0.08D, 0.0D);
        }
        // Rings appear at countdown values 60, 52, 44 and so on down to 4, eight in a full dash.
        // They sit a further 0.25 behind the trail point.
        if ((COOLFLY_DURATION - ticks) % 8 == 0) {
            spawnCoolflyRing(level, trail.m_82546_(direction.m_82490_(0.25D)), direction, 0.58D);
        }
    }

    private static void spawnCoolflyRing(ServerLevel level, Vec3 center, Vec3 direction, double radius) {
        // Two axes perpendicular to the direction span the ring's plane. A vertical direction
        // crossed with up is zero, so the x axis stands in to avoid normalizing a zero vector.
        Vec3 side = direction.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        if (side.m_82556_() < 0.0001D) {
            side = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            side = side.m_82541_();
        }
        Vec3 ringUp = side.m_82537_(direction).m_82541_();
        // Eight particles at 45-degree steps around the centre.
        for (int i = 0; i < 8; i++) {
            double angle = Math.PI * 2.0D * i / 8.0D;
            Vec3 offset = side.m_82490_(Math.cos(angle) * radius)
                    .m_82549_(ringUp.m_82490_(Math.sin(angle) * radius));
            Vec3 point = center.m_82549_(offset);
            level.m_8767_(ParticleTypes.f_123810_, point.f_82479_, point.f_82480_, point.f_82481_,
                    1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    private static void knockBackNearby(ServerPlayer player, Vec3 direction) {
        double radius = 4.0D;
        for (LivingEntity target : player.m_284548_().m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(radius),
                target -> target != player && target.m_6084_())) {
            Vec3 away = target.m_20182_().m_82546_(player.m_20182_());
            double distance = away.m_82553_();
            // The query box is a cube, so corner entities beyond 4 blocks are skipped.
            if (distance > radius) {
                continue;
            }
            // An entity at the player's exact position cannot be normalized away, so it is pushed
            // opposite the dash direction instead.
            if (distance < 0.0001D) {
                away = direction.m_82490_(-1.0D);
            } else {
                away = away.m_82490_(1.0D / distance);
            }
            // Falls off linearly: 0.70 at distance 0, 0.49 at 2, 0.28 at 4. Upward push is 0.12
            // plus a quarter of the strength times the upward part of the direction, so targets
            // below get only 0.12.
            double strength = 0.28D + 0.42D * (1.0D - distance / radius);
            target.m_5997_(away.f_82479_ * strength,
                    0.12D + Math.max(0.0D, away.f_82480_) * strength * 0.25D,
                    away.f_82481_ * strength);
            target.f_19864_ = true;
        }
    }

    private static boolean isActive(ServerPlayer player) {
        return player.m_6084_()
                && !player.m_5833_()
                && player.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get())
                && CatalystItems.isNemesisArmor(player.m_6844_(EquipmentSlot.CHEST));
    }

    private static boolean isFlying(ServerPlayer player) {
        // Either the power's own flag or m_21255_ counts as flying, so Coolfly and the downward
        // beam also work in that second state.
        return player.getPersistentData().m_128471_(FLYING) || player.m_21255_();
    }
}
