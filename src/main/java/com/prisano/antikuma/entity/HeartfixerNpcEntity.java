/*
 * Spawns a helper mob tied to one requesting player that holds a HEARTFIXER_SHIELD item. It calls
 * HeartfixerPower.fire along its facing on the ages chosen by firesAt. It stays only while the
 * requester is online, passes m_6084_ and is in the same ServerLevel, and while f_19797_ is below
 * LIFETIME; otherwise it removes itself on the next server update. The requester and f_19797_ are
 * saved to NBT, so a reloaded NPC keeps both its owner and its schedule.
 */
package com.prisano.antikuma.entity;

import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.power.HeartfixerPower;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class HeartfixerNpcEntity extends PathfinderMob {

    public static final int LIFETIME = 200;
    public static final int SHOT_INTERVAL = 60;

    private UUID requester;

    public HeartfixerNpcEntity(EntityType<? extends HeartfixerNpcEntity> type, Level level) {
        super(type, level);
        this.m_21557_(true);
        this.m_20242_(true);
        this.m_20331_(true);
        m_8061_(EquipmentSlot.MAINHAND, new ItemStack(CatalystItems.HEARTFIXER_SHIELD.get()));
        m_21409_(EquipmentSlot.MAINHAND, 0.0F);
    }

    public void setRequester(UUID requester) {
        this.requester = requester;
    }

    public boolean belongsTo(UUID player) {
        // This is false when no requester is set, since player.equals(null) is false. The argument
        // itself must not be null.
        return player.equals(requester);
    }

    public static boolean firesAt(int age) {
        // With LIFETIME 200 and SHOT_INTERVAL 60 this is true only at ages 60, 120 and 180. Age 0
        // and age 200 are excluded.
        return age > 0 && age < HeartfixerNpcEntity.LIFETIME && age % HeartfixerNpcEntity.SHOT_INTERVAL == 0;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        ServerPlayer player = requester == null ? null : serverLevel.m_7654_().m_6846_().m_11259_(requester);
        // The removal check comes before firing, so an NPC whose requester leaves the level or
        // goes offline stops firing that same update.
        if (f_19797_ >= LIFETIME || player == null || !player.m_6084_() || player.m_284548_() != serverLevel) {
            m_146870_();
            return;
        }

        m_20256_(Vec3.f_82478_);
        if (firesAt(f_19797_)) {
            Vec3 direction = m_20154_();
            // The shot starts 0.65 blocks ahead of m_146892_ along the facing direction, then 0.18
            // lower.
            Vec3 shotStart = m_146892_().m_82549_(direction.m_82490_(0.65D)).m_82520_(0.0D, -0.18D, 0.0D);
            HeartfixerPower.fire(this, shotStart, direction);
        }
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (requester != null) {
            tag.m_128362_("Requester", requester);
        }
        // f_19797_ is stored as PreviewAge and restored on load, so the lifetime and fire schedule
        // continue from where they were instead of starting from zero.
        tag.m_128405_("PreviewAge", f_19797_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        requester = tag.m_128403_("Requester") ? tag.m_128342_("Requester") : null;
        f_19797_ = tag.m_128451_("PreviewAge");
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }
}
