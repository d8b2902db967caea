// Stand-in for Minecraft 1.20.1's Projectile (SRG names): owner, hit dispatch and rotation from motion.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity implements TraceableEntity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    @Override
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel server) cachedOwner = server.m_8791_(ownerUUID);
        return cachedOwner;
    }

    @Override
    public void m_8119_() {
        if (!leftOwner) {
            Entity owner = m_19749_();
            leftOwner = owner == null || !owner.m_20191_().m_82381_(m_20191_().m_82369_(m_20184_()).m_82400_(1.0D));
        }
        super.m_8119_();
    }

    protected boolean m_5603_(Entity target) {
        if (target.m_5833_() || !target.m_6084_() || !target.m_6087_()) return false;
        Entity owner = m_19749_();
        return owner == null || leftOwner || target != owner;
    }

    protected void m_6532_(HitResult hit) {
        if (hit.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) hit);
        else if (hit.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) hit);
    }

    protected void m_5790_(EntityHitResult hit) {}

    protected void m_8060_(BlockHitResult hit) {}

    /**
     * The spread is a Gaussian scaled by 0.0075 per unit of inaccuracy, where Minecraft 1.20.1
     * draws it from a triangle distribution.
     */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        double spread = 0.0075D * inaccuracy;
        dir = dir.m_82520_(gaussian() * spread, gaussian() * spread, gaussian() * spread).m_82490_(velocity);
        m_20256_(dir);
        m_37283_();
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    private double gaussian() {
        double u = Math.max(1.0E-9D, f_19796_.m_188500_()), v = f_19796_.m_188500_();
        return Math.sqrt(-2.0D * Math.log(u)) * Math.cos(2.0D * Math.PI * v);
    }

    /**
     * Sets pitch and yaw straight from the motion and does nothing when the motion is near zero.
     * Minecraft eases the rotation from the previous tick's values instead.
     */
    protected void m_37283_() {
        Vec3 motion = m_20184_();
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        if (motion.m_82556_() < 1.0E-9D) return;
        m_146926_((float) Math.toDegrees(Math.atan2(motion.f_82480_, horizontal)));
        m_146922_((float) Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_)));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        if (leftOwner) tag.m_128379_("LeftOwner", true);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
            cachedOwner = null;
        }
        leftOwner = tag.m_128471_("LeftOwner");
    }
}
