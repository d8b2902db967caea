// Stand-in for Minecraft 1.20.1's AbstractArrow (SRG names): flies with gravity, hits blocks and entities, posts ProjectileImpactEvent.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Keeps flight with 0.99 drag and 0.05 gravity, hit handling and the 1200-tick ground despawn.
 * Unlike Minecraft's arrow, this stub has no water drag, critical hits, piercing or hit sounds,
 * and a grounded arrow stays put when its block is removed.
 */
public abstract class AbstractArrow extends Projectile {
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private boolean inGround;
    private int life;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected abstract ItemStack m_7941_();

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (inGround) {
            if (!m_9236_().f_46443_ && ++life >= 1200) m_146870_();
            return;
        }
        if (!m_9236_().f_46443_ && !f_19794_) {
            HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
            if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
                m_6532_(hit);
                f_19812_ = true;
            }
            if (m_213877_() || inGround) return;
        }
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        motion = motion.m_82490_(0.99D);
        if (!m_20068_() && !f_19794_) motion = motion.m_82520_(0.0D, -0.05D, 0.0D);
        m_20256_(motion);
        m_37283_();
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        Entity owner = m_19749_();
        // Damage is the speed times 2, rounded up and at least 1, where Minecraft allows 0. The
        // arrow is removed even when the target takes no damage; Minecraft's arrow bounces back in
        // that case.
        float damage = (float) Math.ceil(Math.max(1.0D, m_20184_().m_82553_() * 2.0D));
        target.m_6469_(new DamageSource(DamageTypes.ARROW, this, owner == null ? this : owner), damage);
        if (!m_9236_().f_46443_) m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        Vec3 at = hit.m_82450_();
        m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        m_20256_(Vec3.f_82478_);
        inGround = true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("inGround", inGround);
        tag.m_128405_("life", life);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inGround = tag.m_128471_("inGround");
        life = tag.m_128451_("life");
    }

    public enum Pickup { DISALLOWED }
}
