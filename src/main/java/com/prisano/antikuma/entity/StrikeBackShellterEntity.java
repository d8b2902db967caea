/*
 * Thrown shellter arrow that records its height on its first m_8119_. On impact it builds a
 * shellter through StrikeBackTurtlePower.createShellter using that height and a size chosen once
 * between 10 and 18. Hitting a StrikeBackEntity instead passes a living owner, or null, to
 * absorbShellter and removes the arrow without building. Size and height are kept in the tag, and
 * the arrow expires after 200 of f_19797_ while shedding turtle particles on the server.
 */
package com.prisano.antikuma.entity;

import com.prisano.antikuma.power.StrikeBackTurtlePower;

import net.mcreator.nastyasmiraclestonesmod.entity.ShellterBlockProjectileEntity;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModParticleTypes;
import net.minecraft.nbt.CompoundTag;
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

public final class StrikeBackShellterEntity extends AbstractArrow implements ItemSupplier {
    private int shellterSize;
    private double throwHeight;
    /**
     * Guards the one-time height capture; it is set either by the first m_8119_ or when m_7378_
     * finds ThrowHeight.
     */
    private boolean throwHeightRecorded;

    public StrikeBackShellterEntity(EntityType<? extends StrikeBackShellterEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
        // m_188503_(9) yields 0 to 8, so sizes run from 10 to 18.
        this.shellterSize = 10 + this.f_19796_.m_188503_(9);
    }

    @Override
    public ItemStack m_7846_() {
        return ShellterBlockProjectileEntity.PROJECTILE_ITEM;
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
            strike.absorbShellter(m_19749_() instanceof LivingEntity living ? living : null);
            // Removes the arrow on both sides, whereas impact only acts on a ServerLevel.
            this.m_146870_();
        } else impact(hit.m_82443_().m_20182_());
    }

    private void impact(Vec3 position) {
        if (this.m_9236_() instanceof ServerLevel level) {
            // Off a ServerLevel, impact does nothing, so the arrow is neither built nor removed
            // there.
            StrikeBackTurtlePower.createShellter(level, position, this.throwHeight, this.shellterSize);
            this.m_146870_();
        }
    }

    @Override
    public void m_8119_() {
        // Captured before super.m_8119_ runs, so the height reflects the position before the first
        // update.
        if (!this.throwHeightRecorded) {
            this.throwHeight = this.m_20186_();
            this.throwHeightRecorded = true;
        }
        super.m_8119_();
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(NastyasMiracleStonesModModParticleTypes.TURTLE_PARTICLE_2.get(), this.m_20185_(), this.m_20186_(),
                    this.m_20189_(), 3, 0.3, 0.3, 0.3, 0.01);
            if (this.f_19797_ >= 200) this.m_146870_();
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Both keys must match the ones m_7378_ checks for.
        tag.m_128405_("ShellterSize", this.shellterSize);
        tag.m_128347_("ThrowHeight", this.throwHeight);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing ShellterSize keeps the random size from the constructor. A missing ThrowHeight
        // is recorded on the next tick.
        if (tag.m_128441_("ShellterSize")) this.shellterSize = tag.m_128451_("ShellterSize");
        if (tag.m_128441_("ThrowHeight")) {
            this.throwHeight = tag.m_128459_("ThrowHeight");
            this.throwHeightRecorded = true;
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
