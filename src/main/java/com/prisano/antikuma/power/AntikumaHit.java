/*
 * Tracks which living entities have had their Miraculous powers disrupted: on the server through
 * the STATES map and a persistent-data flag, and on the client through ClientState. apply strips
 * the target's active power state, clears nearby power visuals and its thrown Miraculous items,
 * sets both markers and broadcasts a sync packet. tick rebuilds the map entry from the persisted
 * flag and ends the disruption once no Miraculous is active or a unified one has split.
 * blockPowerUse is the gate power code asks, and it also ends disruptions that no longer apply.
 * clear removes every marker and syncs false only when something changed.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SyncDisruptionPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public final class AntikumaHit {
    /**
     * Server-side disruption set, keyed by entity UUID and shared across all levels; having an
     * entry means disrupted. The stored source is written but never read here.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();
    /**
     * Game time of the last "powers disrupted" message for each player, used to throttle it.
     */
    private static final Map<UUID, Long> LAST_BLOCKED_MESSAGE = new HashMap<>();

    private AntikumaHit() {
    }

    public static boolean isDeprived(Entity entity) {
        return entity instanceof LivingEntity living && isDeprived(living);
    }

    public static boolean isDeprived(LivingEntity entity) {
        // A stored disruption alone is not enough; a Miraculous must also be active for powers to
        // count as taken.
        return hasStoredDisruption(entity) && NastiaCompat.isAnyMiraculousActive(entity);
    }

    /**
     * Either marker counts, so an entity whose flag survived a reload is still seen as disrupted
     * before tick rebuilds its map entry.
     */
    public static boolean hasStoredDisruption(Entity entity) {
        return entity instanceof LivingEntity living
            && (STATES.containsKey(living.m_20148_()) || living.getPersistentData().m_128471_("AntikumaDisrupted"));
    }

    /**
     * On the server the checks run in order: first the split of a unified Miraculous, then a
     * disruption left over with no Miraculous active. Both end the disruption and return false.
     * Only a real deprivation sends the throttled message and returns true.
     */
    public static boolean blockPowerUse(Entity entity) {
        if (entity instanceof LivingEntity living && !living.m_9236_().f_46443_) {
            if (shouldClearAfterDivide(living)) {
                clear(living);
                return false;
            }
            if (hasStoredDisruption(living) && !NastiaCompat.isAnyMiraculousActive(living)) {
                NastiaCompat.clearOrphanedSuitArmor(living);
                clear(living);
                return false;
            }
            if (!isDeprived(living)) {
                return false;
            }
            notifyBlockedUse(living);
            return true;
        }
        // Client side, only players are tracked. If no Miraculous is active, the local cache is
        // dropped at once rather than waiting for a packet.
        if (entity instanceof Player player && player.m_9236_().f_46443_ && ClientState.isDisrupted(player.m_20148_())) {
            if (!NastiaCompat.isAnyMiraculousActive(player)) {
                ClientState.setDisrupted(player.m_20148_(), false);
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean shouldBlockMiraculousWeapon(LivingEntity entity, ItemStack stack) {
        if (entity == null || stack == null || !isDeprived(entity) || !NastiaCompat.isMiraculousWeaponOrTool(stack)) {
            return false;
        }
        // Also shows the throttled message. Its result decides, since it may end the disruption.
        return blockPowerUse(entity);
    }

    /**
     * The persisted flag is read before the map is checked, so entities loaded from disk come back
     * into the disruption.
     */
    public static void tick(LivingEntity entity) {
        boolean persisted = entity.getPersistentData().m_128471_("AntikumaDisrupted");
        if (!STATES.containsKey(entity.m_20148_()) && !persisted) {
            return;
        }
        // After a reload the map is empty but the flag remains, so an entry with a null source is
        // recreated and broadcast once.
        if (persisted && !STATES.containsKey(entity.m_20148_())) {
            STATES.put(entity.m_20148_(), new State(null));
            sync(entity, true);
        }
        if (shouldClearAfterDivide(entity)) {
            clear(entity);
            return;
        }
        if (!NastiaCompat.isAnyMiraculousActive(entity)) {
            NastiaCompat.clearOrphanedSuitArmor(entity);
            clear(entity);
            return;
        }
        // Mob power states are switched off again on every tick while the disruption lasts.
        if (NastiaCompat.isMiraculousVillagerOrPillagerForm(entity)) {
            NastiaCompat.disableActiveMobPowerState(entity);
        }
        // Particles appear when the tick count is a multiple of 16, for example at 0, 16 and 32.
        if (entity.f_19797_ % 16 == 0 && entity.m_9236_() instanceof ServerLevel level) {
            AntikumaParticles.disruption(level, entity);
        }
    }

    public static void clear(LivingEntity entity) {
        // changed is true if a map entry existed or the flag was set. Both flags and the throttle
        // entry are removed in every case, so the next disruption shows its message at once.
        boolean changed = STATES.remove(entity.m_20148_()) != null
            || entity.getPersistentData().m_128471_("AntikumaDisrupted");
        entity.getPersistentData().m_128473_("AntikumaDisrupted");
        entity.getPersistentData().m_128473_("AntikumaDisruptedWhileUnified");
        LAST_BLOCKED_MESSAGE.remove(entity.m_20148_());
        if (changed) {
            sync(entity, false);
        }
    }

    public static void sync(ServerPlayer player) {
        // The value is recomputed from isDeprived, so a stored disruption with no active
        // Miraculous syncs as false.
        sync(player, isDeprived(player));
    }

    public static void syncAllTo(ServerPlayer receiver) {
        // Only map entries are sent, each as true. Entities marked only by the persisted flag are
        // sent once tick restores them.
        for (UUID id : STATES.keySet()) {
            AntikumaNetwork.sendToPlayer(receiver, new SyncDisruptionPacket(id, true));
        }
    }

    private static void sync(LivingEntity entity, boolean disrupted) {
        AntikumaNetwork.sendToAll(new SyncDisruptionPacket(entity.m_20148_(), disrupted));
    }

    private static void removeActivePowerVisuals(LivingEntity target, ServerLevel level) {
        // The box grows by 7 on every side, and the 49.0 limit is 7 squared.
        AABB searchBox = target.m_20191_().m_82400_(7.0D);
        for (Entity entity : level.m_6249_(target, searchBox,
            candidate -> isPowerVisualEntity(candidate) && candidate.m_20280_(target) <= 49.0D
        )) {
            entity.m_146870_();
        }
    }

    private static boolean isPowerVisualEntity(Entity entity) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // Only entity types in this namespace with one of the four paths below are removed.
        if (id == null || !"nastyas_miracle_stones_mod".equals(id.m_135827_())) {
            return false;
        }
        return switch (id.m_135815_()) {
            case "cataclysm_activate_effect",
                 "cube_shellter_placeholder",
                 "sphare_shellter_placeholder",
                 "shellter_block_projectile" -> true;
            default -> false;
        };
    }

    private static void refreshNearbyBlocks(LivingEntity target, ServerLevel level) {
        BlockPos center = target.m_20183_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Scans a 9 by 9 column, 4 above and 4 below, clamped to the level's height. For example,
        // a center at y = -62 with a minimum of -64 gives minY = -64.
        int minY = Math.max(level.m_141937_(), center.m_123342_() - 4);
        int maxY = Math.min(level.m_151558_() - 1, center.m_123342_() + 4);
        for (int x = center.m_123341_() - 4; x <= center.m_123341_() + 4; x++) {
            for (int z = center.m_123343_() - 4; z <= center.m_123343_() + 4; z++) {
                for (int y = minY; y <= maxY; y++) {
                    pos.m_122178_(x, y, z);
                    int sectionIndex = level.m_151564_(y);
                    // Positions that fail these checks or lie outside the section range are
                    // skipped before the state is read.
                    if (!level.m_46739_(pos) || !level.m_46805_(pos) || sectionIndex < 0 || sectionIndex >= level.m_151559_()) {
                        continue;
                    }
                    try {
                        BlockState state = level.m_8055_(pos);
                        // The same state is passed as both old and new, so the block itself is not
                        // changed. A failure on one block does not stop the scan.
                        level.m_7260_(pos, state, state, 2);
                    } catch (RuntimeException ignored) {
                        // Skip blocks that fail to refresh.
                    }
                }
            }
        }
    }

    private static void removeExistingMiraculousProjectiles(LivingEntity target, ServerLevel level) {
        // Only projectiles within 96 blocks that the target owns and that carry a Miraculous
        // weapon or tool are discarded.
        AABB searchBox = target.m_20191_().m_82400_(96.0D);
        for (Projectile projectile : level.m_6443_(Projectile.class, searchBox,
            candidate -> candidate.m_19749_() == target
                && candidate instanceof ItemSupplier supplier
                && NastiaCompat.isMiraculousWeaponOrTool(supplier.m_7846_())
        )) {
            projectile.m_146870_();
        }
    }

    private static void notifyBlockedUse(LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            long now = player.m_284548_().m_46467_();
            Long last = LAST_BLOCKED_MESSAGE.get(player.m_20148_());
            // A 20-tick throttle: after a message at time 100, attempts at 110 are silent and one
            // at 120 shows again.
            if (last != null && now - last < 20L) {
                return;
            }
            LAST_BLOCKED_MESSAGE.put(player.m_20148_(), now);
            player.m_5661_(Component.m_237113_("Your Miraculous powers are disrupted by an Antikuma!"), true);
        }
    }

    private static boolean shouldClearAfterDivide(LivingEntity entity) {
        // The unified flag was recorded by apply. Once a Miraculous is active but the unified one
        // is not, the disruption ends.
        return hasStoredDisruption(entity)
            && entity.getPersistentData().m_128471_("AntikumaDisruptedWhileUnified")
            && NastiaCompat.isAnyMiraculousActive(entity)
            && !NastiaCompat.isUnifiedMiraculousActive(entity);
    }

    /**
     * The target must be alive, not removed, not a spectator player, and accepted by the compat
     * check.
     */
    public static boolean canBeDisrupted(LivingEntity entity) {
        return entity.m_6084_()
            && !entity.m_213877_()
            && !(entity instanceof ServerPlayer player && player.m_5833_())
            && NastiaCompat.isValidDisruptionTarget(entity);
    }

    public static void apply(LivingEntity target, UUID source) {
        // The skin only affects the burst particles.
        apply(target, source, AntikumaSkins.Skin.DEFAULT);
    }

    public static void apply(LivingEntity target, UUID source, AntikumaSkins.Skin skin) {
        // Invalid targets and non-server levels are ignored silently, with no state change.
        if (!canBeDisrupted(target) || !(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        NastiaCompat.removePowerUpSuit(target);
        NastiaCompat.disableActiveMobPowerState(target);
        removeActivePowerVisuals(target, level);
        refreshNearbyBlocks(target, level);
        removeExistingMiraculousProjectiles(target, level);
        target.getPersistentData().m_128379_("AntikumaDisrupted", true);
        // Whether the target was unified is saved so shouldClearAfterDivide can later spot the
        // split.
        target.getPersistentData().m_128379_("AntikumaDisruptedWhileUnified", NastiaCompat.isUnifiedMiraculousActive(target));
        STATES.put(target.m_20148_(), new State(source));
        sync(target, true);
        level.m_5594_(null, target.m_20183_(), AntikumaSounds.ANTIKUMA_PULSE.get(), SoundSource.PLAYERS, 1.0F, 0.78F);
        // The burst is placed at 55% of the target's height, for example 0.99 above the feet for a
        // height of 1.8.
        AntikumaParticles.burst(level, target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.55D, 0.0D), skin);
    }

    private record State(java.util.UUID source) {
    }

    public static final class ClientState {
        /**
         * Only true values are kept, and setting false removes the key, so the map holds only
         * disrupted player IDs.
         */
        private static final Map<UUID, Boolean> DISRUPTED_PLAYERS = new HashMap<>();

        private ClientState() {
        }

        public static boolean isDisrupted(UUID playerId) {
            return Boolean.TRUE.equals(DISRUPTED_PLAYERS.get(playerId));
        }

        public static void setDisrupted(UUID playerId, boolean value) {
            if (value) {
                DISRUPTED_PLAYERS.put(playerId, true);
            } else {
                DISRUPTED_PLAYERS.remove(playerId);
            }
        }

        public static void clear() {
            // Wipes every cached player at once, unlike the per-player removal in setDisrupted.
            DISRUPTED_PLAYERS.clear();
        }
    }
}
