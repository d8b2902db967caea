/*
 * A server-driven bolt that flies in a straight line. It stops at the first living target it may
 * disrupt or the first ordinary block, and passes through a listed set of power-created blocks.
 * launch sets the owner, optional launch source, skin and normalized direction. Each server tick
 * clips a 1.7-block step against blocks and sweeps that shortened segment for targets. It then
 * applies AntikumaHit to the nearest one, or moves and draws a trail, or expires with a burst and
 * sound at a block, after 18 ticks or 20 blocks. Owner, launch source and skin are synced;
 * direction, start and tick count exist only server-side and in saved data.
 */
package com.prisano.antikuma.entity;

import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.power.AntikumaHit;
import com.prisano.antikuma.power.AntikumaParticles;
import com.prisano.antikuma.power.AntikumaSkins;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public final class AntikumaEntity extends Entity {
    /**
     * Owner and launch source are both excluded by canHit; only the owner is passed on to
     * AntikumaHit.apply.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER =
            SynchedEntityData.m_135353_(AntikumaEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Optional<UUID>> LAUNCH_SOURCE =
            SynchedEntityData.m_135353_(AntikumaEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Holds the skin's integer id; getSkin maps it back through fromId.
     */
    private static final EntityDataAccessor<Integer> SKIN =
            SynchedEntityData.m_135353_(AntikumaEntity.class, EntityDataSerializers.f_135028_);

    /**
     * At 1.7 blocks per tick a straight flight passes 20 blocks after 12 moves (20.4), before the
     * 18-tick limit (30.6 blocks) can apply.
     */
    private static final double RANGE = 20.0D;
    private static final double SPEED = 1.70D;
    private static final double HITBOX_FORGIVENESS = 0.85D;
    private static final int MAX_TICKS = 18;
    /**
     * Once this many pass-through blocks have been skipped in one tick, the rest of that step is
     * treated as unobstructed.
     */
    private static final int MAX_POWER_BLOCKS_PER_STEP = 12;
    /**
     * Block paths the bolt flies through; isPowerCreatedBlock also requires the
     * nastyas_miracle_stones_mod namespace.
     */
    private static final Set<String> PASS_THROUGH_POWER_BLOCKS = Set.of(
            "lucky_charm_block", "cataclysmed_block", "cataclysmed_dirt",
            "cataclysmed_iron", "cataclysmed_log", "cataclysmed_planks",
            "cataclysmed_stone", "blanc_cataclysmed_block", "shellter_block",
            "shellter_dirt", "shellter_stone"
    );

    /**
     * Zero until launch or load; tick derives a direction when it stays near zero, and resets
     * start only while it is still this exact ZERO constant.
     */
    private Vec3 direction = Vec3.f_82478_;
    private Vec3 start = Vec3.f_82478_;
    private int travelTicks;

    public AntikumaEntity(EntityType<? extends AntikumaEntity> type, Level level) {
        super(type, level);
        // No physics and no gravity keep vanilla movement from pushing or dropping the bolt;
        // launch and tick set these again.
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public void launch(UUID owner, Vec3 launchDirection) {
        launch(owner, null, launchDirection);
    }

    public void launch(UUID owner, UUID launchSource, Vec3 launchDirection) {
        launch(owner, launchSource, launchDirection, AntikumaSkins.Skin.DEFAULT);
    }

    public void launch(UUID owner, UUID launchSource, Vec3 launchDirection, AntikumaSkins.Skin skin) {
        this.f_19804_.m_135381_(OWNER, Optional.of(owner));
        this.f_19804_.m_135381_(LAUNCH_SOURCE, Optional.ofNullable(launchSource));
        this.f_19804_.m_135381_(SKIN, skin.id());
        // Directions with squared length under 0.001 fall back to +Z; others are normalized, e.g.
        // (3, 0, 4) becomes (0.6, 0, 0.8), giving an initial velocity of (1.02, 0, 1.36).
        this.direction = launchDirection.m_82556_() < 1.0E-3D
                ? new Vec3(0.0D, 0.0D, 1.0D)
                : launchDirection.m_82541_();
        // The range check in tick measures from here, so the bolt must be positioned before launch
        // is called.
        this.start = m_20182_();
        this.travelTicks = 0;
        this.m_20242_(true);
        this.f_19794_ = true;
        this.m_20256_(direction.m_82490_(SPEED));
        setRotationFromDirection(direction);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20242_(true);
        // Fall distance is cleared every tick because the bolt never lands.
        this.f_19789_ = 0.0F;

        // Movement and hit detection run on the server only.
        if (m_9236_().f_46443_) return;
        // Recovers a direction for a bolt never launched or loaded with a zero direction: the
        // current velocity, or the look vector when velocity is also near zero.
        if (direction.m_82556_() < 1.0E-3D) {
            Vec3 velocity = m_20184_();
            direction = velocity.m_82556_() < 1.0E-3D ? m_20154_().m_82541_() : velocity.m_82541_();
        }
        setRotationFromDirection(direction);
        // Identity comparison, so only the initial constant triggers this, not a start read back
        // from saved data.
        if (start == Vec3.f_82478_) start = m_20182_();

        ServerLevel server = (ServerLevel) m_9236_();
        Vec3 current = m_20182_();
        Vec3 requested = current.m_82549_(direction.m_82490_(SPEED));

        BlockHitResult blockHit = findBlockingObstacle(current, requested);
        // Cutting the step at the first real obstacle keeps the entity sweep below from reaching
        // targets behind a wall.
        Vec3 end = blockHit.m_6662_() == HitResult.Type.MISS ? requested : blockHit.m_82450_();

        Optional<LivingEntity> living = findHit(current, end);
        // A living hit wins over a block hit on the same tick: the target is handled and the bolt
        // removed without moving or drawing the trail.
        if (living.isPresent()) {
            handleHit(server, living.get());
            return;
        }

        m_6034_(end.f_82479_, end.f_82480_, end.f_82481_);
        m_20256_(direction.m_82490_(SPEED));
        // Velocity is reset to direction × SPEED each tick and the motion change is flagged for
        // clients.
        f_19812_ = true;

        AntikumaParticles.trail(server, current, end, getSkin());

        // On a block hit the bolt has already moved onto the hit point and drawn its trail; it
        // then expires there with the impact sound.
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            expire(server, end, true);
            return;
        }

        travelTicks++;
        // Range is straight-line distance from start, not the distance travelled.
        if (travelTicks >= MAX_TICKS || m_20182_().m_82554_(start) >= RANGE) {
            expire(server, m_20182_(), false);
        }
    }

    /**
     * Each new ray starts 0.02 blocks past where the path leaves the previous pass-through block's
     * space, so it does not report the same block again. The loop stops once the probe is within
     * about 0.003 blocks of the target.
     */
    private BlockHitResult findBlockingObstacle(Vec3 current, Vec3 requested) {
        Vec3 probe = current;
        // A 0.02-block nudge along the travel direction, used to step past each pass-through
        // block.
        Vec3 step = requested.m_82546_(current).m_82541_().m_82490_(0.02D);
        BlockHitResult blockHit = m_9236_().m_45547_(new ClipContext(probe, requested, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));
        for (int i = 0; i < MAX_POWER_BLOCKS_PER_STEP && blockHit.m_6662_() != HitResult.Type.MISS; i++) {
            if (!isPowerCreatedBlock(m_9236_().m_8055_(blockHit.m_82425_()))) return blockHit;
            // Clipping the block's unit cube from the target back toward the entry point finds
            // where the path leaves that block's space.
            Optional<Vec3> exit = new AABB(blockHit.m_82425_()).m_82371_(requested, blockHit.m_82450_());
            if (exit.isEmpty()) break;
            probe = exit.get().m_82549_(step);
            if (probe.m_82557_(requested) < 1.0E-5D) break;
            blockHit = m_9236_().m_45547_(new ClipContext(probe, requested, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, this));
        }
        // Reached on a miss, after 12 skipped blocks, when no exit is found, or when no distance
        // remains: a MISS at the requested point, so tick moves the full step.
        return BlockHitResult.m_82426_(requested,
                Direction.m_122366_(direction.f_82479_, direction.f_82480_, direction.f_82481_),
                BlockPos.m_274446_(requested));
    }

    private static boolean isPowerCreatedBlock(BlockState state) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return id != null
                && "nastyas_miracle_stones_mod".equals(id.m_135827_())
                && PASS_THROUGH_POWER_BLOCKS.contains(id.m_135815_());
    }

    private Optional<LivingEntity> findHit(Vec3 current, Vec3 next) {
        // The box around the step is grown 1.05 blocks per side so entities beside the path are
        // collected for the exact test in intersectsPath.
        AABB sweep = new AABB(
                Math.min(current.f_82479_, next.f_82479_), Math.min(current.f_82480_, next.f_82480_),
                Math.min(current.f_82481_, next.f_82481_),
                Math.max(current.f_82479_, next.f_82479_), Math.max(current.f_82480_, next.f_82480_),
                Math.max(current.f_82481_, next.f_82481_))
                .m_82400_(1.05D);

        List<LivingEntity> candidates = m_9236_().m_6443_(LivingEntity.class, sweep, this::canHit);
        // The winner's centre projects earliest along the step, i.e. it is the first reached; ties
        // go to whichever centre or eye lies closer to the segment.
        return candidates.stream()
                .filter(entity -> intersectsPath(entity, current, next))
                .min(Comparator
                        .comparingDouble((LivingEntity living) ->
                                progressAlongPath(living.m_20191_().m_82399_(), current, next))
                        .thenComparingDouble(living -> Math.min(
                                distanceToSegmentSqr(living.m_20191_().m_82399_(), current, next),
                                distanceToSegmentSqr(living.m_146892_(), current, next))));
    }

    private boolean intersectsPath(LivingEntity living, Vec3 current, Vec3 next) {
        AABB box = living.m_20191_().m_82400_(HITBOX_FORGIVENESS);
        double maxGraceSq = 1.45D;
        double bodyDistanceSq = distanceToSegmentSqr(living.m_20191_().m_82399_(), current, next);
        double eyeDistanceSq = distanceToSegmentSqr(living.m_146892_(), current, next);
        // Accepts a target when the step starts or ends inside its box grown 0.85 blocks per side,
        // crosses that box, or passes within √1.45 ≈ 1.2 blocks of its centre or eye.
        return box.m_82390_(current)
                || box.m_82390_(next)
                || box.m_82371_(current, next).isPresent()
                || bodyDistanceSq <= maxGraceSq
                || eyeDistanceSq <= maxGraceSq;
    }

    /**
     * Owner and launch source are never hit; every other entity must still pass
     * AntikumaHit.canBeDisrupted.
     */
    private boolean canHit(LivingEntity living) {
        Optional<UUID> owner = this.f_19804_.m_135370_(OWNER);
        if (owner.isPresent() && living.m_20148_().equals(owner.get())) return false;
        Optional<UUID> launchSource = this.f_19804_.m_135370_(LAUNCH_SOURCE);
        if (launchSource.isPresent() && living.m_20148_().equals(launchSource.get())) return false;
        return AntikumaHit.canBeDisrupted(living);
    }

    private void handleHit(ServerLevel server, LivingEntity living) {
        // The owner may be null when none was set; the impact sound plays at the target's block
        // position, and no burst is spawned, unlike expire.
        AntikumaHit.apply(living, this.f_19804_.m_135370_(OWNER).orElse(null), getSkin());
        server.m_5594_(null, living.m_20183_(), AntikumaSounds.ANTIKUMA_IMPACT.get(),
                SoundSource.PLAYERS, 0.85F, 1.0F);
        m_146870_();
    }

    private void expire(ServerLevel server, Vec3 pos, boolean impact) {
        AntikumaParticles.burst(server, pos, getSkin());
        // An impact plays the impact sound at volume 0.85, pitch 1.0; running out of range or time
        // plays the other sound at 0.6 volume, 0.65 pitch.
        server.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                impact ? AntikumaSounds.ANTIKUMA_IMPACT.get() : SoundEvents.f_144050_,
                SoundSource.PLAYERS, impact ? 0.85F : 0.6F, impact ? 1.0F : 0.65F);
        m_146870_();
    }

    private void setRotationFromDirection(Vec3 dir) {
        double horizontal = Math.sqrt((dir.f_82479_ * dir.f_82479_) + (dir.f_82481_ * dir.f_82481_));
        // Yaw is atan2(-x, z) in degrees, e.g. direction (1, 0, 0) gives -90; pitch is the negated
        // elevation, so straight up gives -90.
        this.m_146922_((float) (Mth.m_14136_(-dir.f_82479_, dir.f_82481_) * 57.2957763671875D));
        this.m_146926_((float) -(Mth.m_14136_(dir.f_82480_, horizontal) * 57.2957763671875D));
        // Copying into the previous-tick rotation stops clients interpolating from the old angle.
        this.f_19859_ = m_146908_();
        this.f_19860_ = m_146909_();
    }

    private static double distanceToSegmentSqr(Vec3 point, Vec3 start, Vec3 end) {
        Vec3 segment = end.m_82546_(start);
        double lengthSq = segment.m_82556_();
        // A zero-length step degenerates to the distance from start.
        if (lengthSq < 1.0E-7D) return point.m_82557_(start);
        // Projects the point onto the segment and clamps t to [0, 1]; e.g. start (0,0,0), end
        // (2,0,0), point (3,1,0) gives t 1.5 → 1, nearest (2,0,0), result 2.
        double t = point.m_82546_(start).m_82526_(segment) / lengthSq;
        t = Math.max(0.0D, Math.min(1.0D, t));
        return point.m_82557_(start.m_82549_(segment.m_82490_(t)));
    }

    private static double progressAlongPath(Vec3 point, Vec3 start, Vec3 end) {
        Vec3 segment = end.m_82546_(start);
        double length = segment.m_82553_();
        if (length < 1.0E-7D) return 0.0D;
        // Distance along the step to the point's projection, clamped to [0, length]; e.g. segment
        // (0,0,0)–(2,0,0) and point (1,5,0) gives 1.
        return Mth.m_14008_(point.m_82546_(start).m_82526_(segment) / length, 0.0D, length);
    }

    @Override
    protected void m_8097_() {
        // Unlaunched bolts have no owner or launch source and use the default skin.
        this.f_19804_.m_135372_(OWNER, Optional.empty());
        this.f_19804_.m_135372_(LAUNCH_SOURCE, Optional.empty());
        this.f_19804_.m_135372_(SKIN, AntikumaSkins.Skin.DEFAULT.id());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Missing UUID keys leave the empty defaults; missing direction keys read as 0, and tick
        // then derives a new direction.
        if (tag.m_128403_("Owner")) this.f_19804_.m_135381_(OWNER, Optional.of(tag.m_128342_("Owner")));
        if (tag.m_128403_("LaunchSource")) this.f_19804_.m_135381_(LAUNCH_SOURCE, Optional.of(tag.m_128342_("LaunchSource")));
        // The skin id is passed through fromId and back, so the stored value is always one that
        // fromId produces.
        this.f_19804_.m_135381_(SKIN, AntikumaSkins.Skin.fromId(tag.m_128451_("Skin")).id());
        direction = new Vec3(tag.m_128459_("Dx"), tag.m_128459_("Dy"), tag.m_128459_("Dz"));
        start = new Vec3(tag.m_128459_("StartX"), tag.m_128459_("StartY"), tag.m_128459_("StartZ"));
        travelTicks = tag.m_128451_("TravelTicks");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only present UUIDs are written, matching the presence checks in the reader.
        this.f_19804_.m_135370_(OWNER).ifPresent(owner -> tag.m_128362_("Owner", owner));
        this.f_19804_.m_135370_(LAUNCH_SOURCE).ifPresent(source -> tag.m_128362_("LaunchSource", source));
        tag.m_128405_("Skin", getSkin().id());
        tag.m_128347_("Dx", direction.f_82479_);
        tag.m_128347_("Dy", direction.f_82480_);
        tag.m_128347_("Dz", direction.f_82481_);
        tag.m_128347_("StartX", start.f_82479_);
        tag.m_128347_("StartY", start.f_82480_);
        tag.m_128347_("StartZ", start.f_82481_);
        tag.m_128405_("TravelTicks", travelTicks);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    public AntikumaSkins.Skin getSkin() {
        return AntikumaSkins.Skin.fromId(this.f_19804_.m_135370_(SKIN));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawn packet, so clients create this entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
