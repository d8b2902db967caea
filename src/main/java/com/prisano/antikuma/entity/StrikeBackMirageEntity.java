/*
 * Flying arrow whose hits depend on StrikeBackEntity. Hitting a StrikeBackEntity either vanishes
 * it through StrikeBackFoxPower, if it is an illusion, or passes a living m_19749_ (or null) to
 * absorbMirage. A block or any other entity goes through impact, which on a ServerLevel creates
 * clones when the owner is a non-illusion StrikeBackEntity. The arrow sheds fox particles on the
 * server and expires after 200 of f_19797_.
 */
package com.prisano.antikuma.entity;

import com.prisano.antikuma.power.StrikeBackFoxPower;

import net.mcreator.nastyasmiraclestonesmod.entity.EntityMirageProjectileEntity;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class StrikeBackMirageEntity extends AbstractArrow implements ItemSupplier {
    public StrikeBackMirageEntity(EntityType<? extends StrikeBackMirageEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
    }

    @Override
    public ItemStack m_7846_() {
        return EntityMirageProjectileEntity.PROJECTILE_ITEM;
    }

    @Override
    protected ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        impact(hit.m_82450_());
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        if (hit.m_82443_() instanceof StrikeBackEntity strike) {
            if (strike.isIllusion()) StrikeBackFoxPower.vanish(strike);
            else strike.absorbMirage(m_19749_() instanceof LivingEntity living ? living : null);
            // This branch removes only where f_46443_ is false, while impact checks for a
            // ServerLevel instead.
            if (!this.m_9236_().f_46443_) this.m_146870_();
        } else impact(hit.m_82443_().m_20182_());
    }

    private void impact(Vec3 position) {
        if (this.m_9236_() instanceof ServerLevel) {
            // Owners of any other type, or illusions, get no clones, but the arrow is still
            // removed.
            if (this.m_19749_() instanceof StrikeBackEntity strike && !strike.isIllusion()) StrikeBackFoxPower.createClones(strike, position);
            this.m_146870_();
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(NastyasMiracleStonesModModParticleTypes.FOX_PARTICLE_2.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 3, 0.3, 0.3, 0.3, 0.01);
            // Particles are sent on every server call, three per call, until the 200-tick removal.
            if (this.f_19797_ >= 200) this.m_146870_();
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6783_(double distance) {
        return distance < 65536D;
    }
}
