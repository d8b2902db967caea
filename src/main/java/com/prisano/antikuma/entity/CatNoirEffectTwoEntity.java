/*
 * Defines a mob that steers with FlyingMoveControl and FlyingPathNavigation and picks stroll
 * targets through BlackEffectStrollGoal, while its own update rebuilds its velocity from its
 * facing each time. configureMotion sets two synced values that shape that velocity: MOTION_SCALE
 * multiplies the speed, and CHAOTIC adds a sideways and vertical weave. On the server each update
 * also emits four kinds of CatNoirParticles and removes the entity once f_19797_ reaches 200. Its
 * m_20242_ override ignores its argument.
 */
package com.prisano.antikuma.entity;

import com.prisano.antikuma.init.CatNoirParticles;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class CatNoirEffectTwoEntity extends PathfinderMob {

    /**
     * Both values are synced, so every copy computes the same velocity in its own update. They
     * default to 1.0 and false in m_8097_.
     */
    private static final EntityDataAccessor<Float> MOTION_SCALE =
            SynchedEntityData.m_135353_(CatNoirEffectTwoEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> CHAOTIC =
            SynchedEntityData.m_135353_(CatNoirEffectTwoEntity.class, EntityDataSerializers.f_135035_);

    public CatNoirEffectTwoEntity(EntityType<? extends CatNoirEffectTwoEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.f_21364_ = 0;
        this.m_21557_(false);
        this.f_21342_ = new FlyingMoveControl(this, 10, true);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        return new FlyingPathNavigation(this, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        f_21345_.m_25352_(1, new BlackEffectStrollGoal(this, 1.0D, 20));
        f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(MOTION_SCALE, 1.0F);
        f_19804_.m_135372_(CHAOTIC, false);
    }

    public void configureMotion(float scale, boolean chaotic) {
        f_19804_.m_135381_(MOTION_SCALE, scale);
        f_19804_.m_135381_(CHAOTIC, chaotic);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);
        // The velocity is rebuilt every update from m_20154_ and scaled by 1.070 times
        // MOTION_SCALE. With scale 0.5 its length is 0.535.
        Vec3 direction = m_20154_();
        if (f_19804_.m_135370_(CHAOTIC)) {
            // Weave sideways and up/down, offset per entity so they don't move in sync.
            double swirl = f_19797_ * 0.72D + (m_19879_() & 31);
            // side is direction turned a quarter turn in the horizontal plane, (x, z) becoming
            // (-z, x), so sin(swirl) pushes left and right. Its length shrinks as direction points
            // up or down.
            Vec3 side = new Vec3(-direction.f_82481_, 0.0D, direction.f_82479_);
            // The sideways push of up to 0.55 and the vertical push of up to 0.30 are added and
            // then normalised, so CHAOTIC changes the heading but not the speed.
            direction = direction.m_82549_(side.m_82490_(Math.sin(swirl) * 0.55D))
                    .m_82520_(0.0D, Math.cos(swirl * 0.77D) * 0.30D, 0.0D)
                    .m_82541_();
        }
        m_20256_(direction.m_82490_(1.070D * f_19804_.m_135370_(MOTION_SCALE)));

        // The instanceof pattern gives the ServerLevel needed for m_8767_, and it keeps particle
        // spawning and removal to the server.
        if (!m_9236_().f_46443_ && m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(CatNoirParticles.CAT_NOIR_LIGHT.get(), m_20185_(), m_20186_(), m_20189_(), 3, 0.50D, 0.50D, 0.50D, 0.020D);
            serverLevel.m_8767_(CatNoirParticles.CAT_NOIR_BLOB.get(), m_20185_(), m_20186_(), m_20189_(), 1, 0.50D, 0.50D, 0.50D, 0.030D);
            serverLevel.m_8767_(CatNoirParticles.CAT_NOIR_STAR.get(), m_20185_(), m_20186_(), m_20189_(), 1, 0.50D, 0.50D, 0.50D, 0.020D);
            serverLevel.m_8767_(CatNoirParticles.CAT_NOIR_ORB.get(), m_20185_(), m_20186_(), m_20189_(), 4, 0.50D, 0.50D, 0.50D, 0.020D);
            // Because this check sits inside the server branch, only the server removes the
            // entity, once f_19797_ reaches 200.
            if (f_19797_ >= 200) {
                m_146870_();
            }
        }
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    protected void m_6138_() {
    }

    @Override
    protected void m_7324_(Entity entity) {
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    // Gravity always stays off, whatever is requested.
    @Override
    public void m_20242_(boolean ignored) {
        super.m_20242_(true);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * These are the attribute defaults for registration. No code in this class reads any of them
     * directly.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22277_, 1024.0D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22281_, 0.0D)
                .m_22268_(Attributes.f_22280_, 0.30D)
                .m_22268_(Attributes.f_22276_, 16.0D);
    }

    /**
     * This goal replaces RandomStrollGoal's target choice with a uniform point in a 32-block cube
     * centred on the entity. Each coordinate is offset by (r*2-1)*16, so r = 0.25 gives -8 and r =
     * 1 gives +16.
     */
    private static final class BlackEffectStrollGoal extends RandomStrollGoal {
        private final CatNoirEffectTwoEntity effect;

        private BlackEffectStrollGoal(CatNoirEffectTwoEntity effect, double speed, int interval) {
            super(effect, speed, interval);
            this.effect = effect;
        }

        @Nullable
        @Override
        protected Vec3 m_7037_() {
            RandomSource random = effect.m_217043_();
            return new Vec3(
                    effect.m_20185_() + (random.m_188501_() * 2.0F - 1.0F) * 16.0F,
                    effect.m_20186_() + (random.m_188501_() * 2.0F - 1.0F) * 16.0F,
                    effect.m_20189_() + (random.m_188501_() * 2.0F - 1.0F) * 16.0F);
        }
    }
}
