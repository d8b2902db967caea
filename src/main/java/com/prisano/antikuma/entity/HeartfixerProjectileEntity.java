/*
 * Runs one orb in two modes, chosen by the synced IMPACT_START value: a negative value means the
 * orb is flying, and any other value is the m_46467_ time at which an impact copy was created.
 * While flying, m_8119_ looks for a hit along the current motion. On a hit, m_6532_ applies
 * HeartfixerHitEffect to a living target, spawns a second instance in impact mode at the contact
 * point with the normal stored in NORMAL_X/Y/Z, plays the hit sound and removes the flying orb.
 * The impact copy only waits out IMPACT_TICKS, and impactAge and impactNormal expose its state.
 */
package com.prisano.antikuma.entity;

import com.prisano.antikuma.init.AntikumaEntities;
import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.power.HeartfixerHitEffect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;

/** The Heartfixer orb; flies straight, and on a hit spawns a short-lived impact copy of itself. */
public final class HeartfixerProjectileEntity extends Projectile {
    /**
     * Lifetime of an impact copy, compared against impactAge(0F) in m_8119_.
     */
    public static final int IMPACT_TICKS = 12;
    /**
     * Starts at -1 from m_8097_; m_6532_ sets it to the current time on the spawned copy, which
     * turns isImpact on for that copy.
     */
    private static final EntityDataAccessor<Long> IMPACT_START = SynchedEntityData.m_135353_(
            HeartfixerProjectileEntity.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<Float> NORMAL_X = SynchedEntityData.m_135353_(
            HeartfixerProjectileEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> NORMAL_Y = SynchedEntityData.m_135353_(
            HeartfixerProjectileEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> NORMAL_Z = SynchedEntityData.m_135353_(
            HeartfixerProjectileEntity.class, EntityDataSerializers.f_135029_);

    public HeartfixerProjectileEntity(EntityType<? extends HeartfixerProjectileEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(IMPACT_START, -1L);
        f_19804_.m_135372_(NORMAL_X, 0F);
        // The default normal is (0, 1, 0), the same fallback m_7378_ uses when ImpactNormalY is
        // missing.
        f_19804_.m_135372_(NORMAL_Y, 1F);
        f_19804_.m_135372_(NORMAL_Z, 0F);
    }

    public boolean isImpact() {
        return f_19804_.m_135370_(IMPACT_START) >= 0;
    }

    public float impactAge(float partialTick) {
        // Example: created at time 100 and read at time 105 with partialTick 0.5 gives 5.5. The
        // clamp keeps the age at zero when the current time is behind the stored one.
        return Math.max(0F, m_9236_().m_46467_() - f_19804_.m_135370_(IMPACT_START) + partialTick);
    }

    public Vec3 impactNormal() {
        return new Vec3(f_19804_.m_135370_(NORMAL_X), f_19804_.m_135370_(NORMAL_Y), f_19804_.m_135370_(NORMAL_Z));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (isImpact()) {
            // Impact copies skip all flight logic, and only the side where f_46443_ is false
            // removes them, once 12 whole ticks have passed.
            if (!m_9236_().f_46443_ && impactAge(0F) >= IMPACT_TICKS) m_146870_();
            return;
        }

        if (!m_9236_().f_46443_) {
            HitResult hit = ProjectileUtil.m_278158_(this, entity -> m_5603_(entity));
            if (hit instanceof EntityHitResult entityHit) {
                // Replaces the hit location with the point where this step's motion segment enters
                // the target's box grown by 0.3. It falls back to the current position when the
                // segment misses that box, so the impact copy lands on the target's surface.
                Vec3 contact = entityHit.m_82443_().m_20191_().m_82400_(0.3)
                        .m_82371_(m_20182_(), m_20182_().m_82549_(m_20184_())).orElse(m_20182_());
                hit = new EntityHitResult(entityHit.m_82443_(), contact);
            }
            // A Forge listener that returns true from onProjectileImpact cancels the hit, and the
            // orb then keeps flying as if nothing was struck.
            if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
                m_6532_(hit);
                return;
            }
            // Flight ends once f_19797_ reaches 40, or when the orb falls more than 16 below
            // m_141937_.
            if (f_19797_ >= 40 || m_20186_() < m_9236_().m_141937_() - 16) {
                m_146870_();
                return;
            }
        }
        // Moves by exactly one motion vector per call, with no drag applied here.
        m_146884_(m_20182_().m_82549_(m_20184_()));
        m_37283_();
    }

    @Override
    protected void m_6532_(HitResult hit) {
        // Does nothing off a ServerLevel or once m_213877_ is true, so a repeated call for the
        // same orb has no effect.
        if (!(m_9236_() instanceof ServerLevel level) || m_213877_()) return;
        if (hit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity living) {
                HeartfixerHitEffect.apply(this, living);
            }
        // Block hits use the struck face's direction as the normal. Any other hit uses the
        // reversed unit motion, so motion (0, 0, 2) gives (0, 0, -1).
        Vec3 normal = hit instanceof BlockHitResult blockHit
                ? Vec3.m_82528_(blockHit.m_82434_().m_122436_())
                : m_20184_().m_82541_().m_82490_(-1);
        // Pushes the spawn and sound point 0.04 off the surface along the normal.
        Vec3 point = hit.m_82450_().m_82549_(normal.m_82490_(0.04));
        HeartfixerProjectileEntity impact = AntikumaEntities.HEARTFIXER_PROJECTILE.get().m_20615_(level);
        // If creation returns null, no copy is spawned, but the sound still plays and the orb is
        // still removed.
        if (impact != null) {
            impact.m_146884_(point);
            impact.f_19804_.m_135381_(IMPACT_START, level.m_46467_());
            impact.f_19804_.m_135381_(NORMAL_X, (float) normal.f_82479_);
            impact.f_19804_.m_135381_(NORMAL_Y, (float) normal.f_82480_);
            impact.f_19804_.m_135381_(NORMAL_Z, (float) normal.f_82481_);
            level.m_7967_(impact);
        }
        level.m_6263_(null, point.f_82479_, point.f_82480_, point.f_82481_, AntikumaSounds.HEARTFIXER_HIT.get(),
                SoundSource.PLAYERS, 1F, 1F);
        m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // These keys must match the ones read back in m_7378_.
        tag.m_128356_("ImpactStart", f_19804_.m_135370_(IMPACT_START));
        tag.m_128350_("ImpactNormalX", f_19804_.m_135370_(NORMAL_X));
        tag.m_128350_("ImpactNormalY", f_19804_.m_135370_(NORMAL_Y));
        tag.m_128350_("ImpactNormalZ", f_19804_.m_135370_(NORMAL_Z));
        tag.m_128405_("FlightAge", f_19797_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without ImpactStart loads as a flying orb. A missing ImpactNormalY falls back to
        // 1, so the default normal stays (0, 1, 0).
        f_19804_.m_135381_(IMPACT_START, tag.m_128441_("ImpactStart") ? tag.m_128454_("ImpactStart") : -1L);
        f_19804_.m_135381_(NORMAL_X, tag.m_128457_("ImpactNormalX"));
        f_19804_.m_135381_(NORMAL_Y, tag.m_128441_("ImpactNormalY") ? tag.m_128457_("ImpactNormalY") : 1F);
        f_19804_.m_135381_(NORMAL_Z, tag.m_128457_("ImpactNormalZ"));
        // Restoring FlightAge stops the 40-tick flight limit from restarting after a load.
        f_19797_ = tag.m_128451_("FlightAge");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public AABB m_6921_() {
        // Grows the box by 3.5 for an impact copy and by 7.0 while flying.
        return m_20191_().m_82400_(isImpact() ? 3.5 : 7.0);
    }

    @Override
    public boolean m_6783_(double distance) {
        return distance < 16384;
    }
}
