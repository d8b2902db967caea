/*
 * Runs a timed, server-driven power sequence for one owning player. While f_19797_ is below
 * CHARGE_TICKS it pins the owner at powerCenter and sheds dark dust. Until BURST_START it unlocks
 * the owner's movement and climbs each update. It then hands off to MiraculousCatNoir to begin the
 * burst, play its beats and resolve it, and removes itself at LIFETIME. On every server update it
 * also works out which players stand inside powerBounds and sends them CatNoirVisualPacket on or
 * off, keeping that list in affectedPlayers. If the owner is offline or fails
 * isSequenceOwnerValid, cancel removes the burst entity and clears every visual at once.
 */
package com.prisano.antikuma.entity;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.CatNoirVisualPacket;
import com.prisano.antikuma.power.MiraculousCatNoir;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

public final class CatNoirBlockEntity extends Entity {

    /**
     * The owner id is also kept as synced entity data, so a copy whose plain owner field is null
     * can still answer isOwner through ownerId.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER = SynchedEntityData.m_135353_(CatNoirBlockEntity.class, EntityDataSerializers.f_135041_);

    public static final int CHARGE_TICKS = 60;
    public static final int LAUNCH_TICKS = 12;
    public static final int BURST_TICKS = 26;
    public static final int SKY_TOTAL_TICKS = 200;
    /**
     * BURST_START is 60 + 12 = 72 and LIFETIME is 72 + 26 = 98, so isBlockVisible holds for
     * f_19797_ 0 to 71 and the sequence resolves at 98.
     */
    public static final int BURST_START = CHARGE_TICKS + LAUNCH_TICKS;
    public static final int LIFETIME = BURST_START + BURST_TICKS;

    private static final DustParticleOptions DARK_DUST = new DustParticleOptions(new Vector3f(0.025F, 0.030F, 0.028F), 1.15F);

    /**
     * Holds the players that have been sent an active visual. An entry leaves once its player
     * leaves the bounds, and the set is emptied by finish. It is not written to NBT, so after a
     * reload every player in range counts as new.
     */
    private final Set<UUID> affectedPlayers = new HashSet<>();
    private UUID owner;
    /**
     * Holds the id returned by beginLadybugStyleBurst, so cancel can remove that entity and
     * resolveLadybugStyleBurst can be handed it. It is saved under EffectOne.
     */
    private UUID effectOne;
    private Vec3 powerCenter = Vec3.f_82478_;

    public CatNoirBlockEntity(EntityType<? extends CatNoirBlockEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        m_20242_(true);
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
        this.f_19804_.m_135381_(DATA_OWNER, Optional.ofNullable(owner));
    }

    public boolean isOwner(UUID playerId) {
        // This is false when no owner is known, either from the field or from the synced data.
        return ownerId().map(playerId::equals).orElse(false);
    }

    public boolean isChargingFor(UUID playerId) {
        return this.f_19797_ < CHARGE_TICKS && isOwner(playerId);
    }

    private Optional<UUID> ownerId() {
        // The local field takes priority. The synced value is read only where setOwner was never
        // called on this copy.
        return owner == null ? this.f_19804_.m_135370_(DATA_OWNER) : Optional.of(owner);
    }

    public void setPowerCenter(Vec3 powerCenter) {
        this.powerCenter = powerCenter;
    }

    public Vec3 powerCenter() {
        return powerCenter;
    }

    /**
     * The box reaches area.horizontal() on either side in x and z and area.vertical() above and
     * below powerCenter. For horizontal 10 and vertical 4 it spans 20 by 8 by 20.
     */
    public AABB powerBounds(MiraculousCatNoir.Area area) {
        return new AABB(
                powerCenter.f_82479_ - area.horizontal(),
                powerCenter.f_82480_ - area.vertical(),
                powerCenter.f_82481_ - area.horizontal(),
                powerCenter.f_82479_ + area.horizontal(),
                powerCenter.f_82480_ + area.vertical(),
                powerCenter.f_82481_ + area.horizontal());
    }

    public boolean isBlockVisible() {
        return this.f_19797_ < BURST_START;
    }

    public float chargeScale(float partialTick) {
        if (f_19797_ >= CHARGE_TICKS) return 1.0F;
        float progress = chargeProgress(partialTick);
        // This is smoothstep easing: progress 0.5 gives 0.5*0.5*(3-1) = 0.5, while 0.25 gives
        // about 0.156, so growth is slow at both ends.
        float eased = progress * progress * (3.0F - 2.0F * progress);
        float pulse = (float) Math.sin((f_19797_ + partialTick) * 0.28F) * 0.020F * progress;
        // The scale runs from 0.06 at progress 0 to 1.0 at progress 1, plus a sine wobble of at
        // most 0.02 that grows with progress. From CHARGE_TICKS on, the early return gives a flat
        // 1.0.
        return 0.060F + 0.940F * eased + pulse;
    }

    public float chargeProgress(float partialTick) {
        // The result is clamped to 0..1, and partialTick adds a fraction between updates. For
        // example, f_19797_ 30 with 0.5 gives 30.5/60 ≈ 0.508.
        return Math.min(1.0F, Math.max(0.0F, (f_19797_ + partialTick) / CHARGE_TICKS));
    }

    public float launchProgress(float partialTick) {
        if (f_19797_ < CHARGE_TICKS || f_19797_ >= BURST_START) {
            return 0.0F;
        }
        // This is zero outside the launch window. Inside it, f_19797_ 66 gives (66 - 60)/12 = 0.5.
        return Math.min(1.0F, Math.max(0.0F, (f_19797_ + partialTick - CHARGE_TICKS) / LAUNCH_TICKS));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);
        // The ServerLevel cast below depends on this early return whenever f_46443_ is set.
        if (m_9236_().f_46443_) return;

        ServerLevel serverLevel = (ServerLevel) m_9236_();
        // This uses the plain owner field, not the synced value, so an entity that never had
        // setOwner called is cancelled on its first server update.
        ServerPlayer ownerPlayer = owner == null ? null : serverLevel.m_7654_().m_6846_().m_11259_(owner);
        if (ownerPlayer == null || !MiraculousCatNoir.isSequenceOwnerValid(ownerPlayer, serverLevel)) {
            cancel(serverLevel);
            return;
        }

        // This runs before the phase logic, so visuals are refreshed even on the update that ends
        // the sequence. finish(serverLevel, false) then empties the set without sending stop
        // packets, leaving clients with the duration they last received.
        syncAffectedPlayers(serverLevel);

        // Charge in place, then rise before the burst begins.
        if (f_19797_ < CHARGE_TICKS) {
            holdOwner(ownerPlayer);
            serverLevel.m_8767_(DARK_DUST, m_20185_(), m_20186_() + 0.5D, m_20189_(), 10, 0.70D, 0.70D, 0.70D, 0.025D);
        } else if (f_19797_ < BURST_START) {
            MiraculousCatNoir.unlockMovement(owner);
            // The block rises 3.2 per update over the LAUNCH_TICKS updates, 12 × 3.2 = 38.4 in
            // total, before the burst begins.
            m_6034_(m_20185_(), m_20186_() + 3.2D, m_20189_());
            serverLevel.m_8767_(DARK_DUST, m_20185_(), m_20186_(), m_20189_(), 28, 0.45D, 1.20D, 0.45D, 0.080D);
        }

        // The burst timeline counts from BURST_START: it begins at 72, plays beats at 77 and 87,
        // and resolves and removes the entity at 98 or later. Because of the else chain, at most
        // one branch runs per update.
        if (f_19797_ == BURST_START) {
            effectOne = MiraculousCatNoir.beginLadybugStyleBurst(this);
        } else if (f_19797_ == BURST_START + 5) {
            MiraculousCatNoir.playBurstBeat(this, 50);
        } else if (f_19797_ == BURST_START + 15) {
            MiraculousCatNoir.playBurstBeat(this, 60);
        } else if (f_19797_ >= LIFETIME) {
            MiraculousCatNoir.resolveLadybugStyleBurst(this, effectOne);
            finish(serverLevel, false);
        }
    }

    private void syncAffectedPlayers(ServerLevel level) {
        AABB bounds = powerBounds(MiraculousCatNoir.area(level));
        Set<UUID> current = new HashSet<>();
        for (ServerPlayer player : level.m_8795_(candidate -> bounds.m_82390_(candidate.m_20182_()))) {
            current.add(player.m_20148_());
            // New players get the visual at once; the rest are refreshed every second.
            if (affectedPlayers.add(player.m_20148_()) || f_19797_ % 20 == 0) {
                // The duration left is SKY_TOTAL_TICKS - f_19797_, clamped to at least 1. At
                // f_19797_ 40 that is 160.
                AntikumaNetwork.sendToPlayer(player, new CatNoirVisualPacket(m_20148_(), true, Math.max(1, SKY_TOTAL_TICKS - f_19797_)));
            }
        }
        // The loop walks a copy because entries are removed from affectedPlayers inside it, and
        // removing from the set being iterated would throw ConcurrentModificationException.
        for (UUID playerId : Set.copyOf(affectedPlayers)) {
            if (!current.contains(playerId)) {
                stopFor(level, playerId);
                affectedPlayers.remove(playerId);
            }
        }
    }

    private void cancel(ServerLevel level) {
        MiraculousCatNoir.unlockMovement(owner);
        // effectOne is only set from BURST_START on, so a cancel during charge or launch has no
        // burst entity to remove.
        if (effectOne != null) {
            Entity effect = level.m_8791_(effectOne);
            if (effect != null) {
                effect.m_146870_();
            }
        }
        // Passing true sends stop packets to every tracked player straight away, unlike the normal
        // end at LIFETIME.
        finish(level, true);
    }

    private void holdOwner(ServerPlayer player) {
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;
        player.f_19789_ = 0.0F;
        // The owner is teleported only once they drift more than 0.001 blocks from powerCenter
        // (squared distance 0.000001). This avoids a teleport packet on every update.
        if (player.m_20182_().m_82557_(powerCenter) > 0.000001D) {
            player.f_8906_.m_9774_(powerCenter.f_82479_, powerCenter.f_82480_, powerCenter.f_82481_, player.m_146908_(), player.m_146909_());
        }
    }

    private void finish(ServerLevel level, boolean clearImmediately) {
        if (clearImmediately) {
            for (UUID playerId : affectedPlayers) {
                stopFor(level, playerId);
            }
        }
        affectedPlayers.clear();
        m_146870_();
    }

    private void stopFor(ServerLevel level, UUID playerId) {
        ServerPlayer player = level.m_7654_().m_6846_().m_11259_(playerId);
        if (player != null) {
            // Players who are offline are skipped and receive no stop packet.
            AntikumaNetwork.sendToPlayer(player, new CatNoirVisualPacket(m_20148_(), false, 0));
        }
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_OWNER, Optional.empty());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Loading goes through setOwner so the synced value matches the loaded owner. A missing
        // Owner key becomes null.
        setOwner(tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null);
        effectOne = tag.m_128403_("EffectOne") ? tag.m_128342_("EffectOne") : null;
        powerCenter = new Vec3(tag.m_128459_("PowerX"), tag.m_128459_("PowerY"), tag.m_128459_("PowerZ"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
        if (effectOne != null) {
            tag.m_128362_("EffectOne", effectOne);
        }
        tag.m_128347_("PowerX", powerCenter.f_82479_);
        tag.m_128347_("PowerY", powerCenter.f_82480_);
        tag.m_128347_("PowerZ", powerCenter.f_82481_);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
