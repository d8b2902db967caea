/*
 * Schedules and fires antikuma launches for butterfly holders, from the holder itself or from a
 * linked akumatised source. A launch request adds a pending entry due MASK_CHARGE_TICKS later. It
 * also keeps one mask entity alive per holder/source pair. All of this state lives in static maps
 * and lists shared by every caller. tick must run on the server each game tick: it first refreshes
 * or discards masks, then fires due launches. Whenever a source stops being valid, its pending
 * entries and mask are dropped and the holder is rescheduled to launch from itself. A separate
 * per-player and client-side window lets consumeSuppressedAction1 swallow one action1 just after a
 * launch starts.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.entity.AntikumaEntity;
import com.prisano.antikuma.init.AntikumaEntities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class AntikumaLauncher {
    /**
     * Length of the action1 swallow window. The server branch counts it from the moment a launch
     * is scheduled, and the client branch from suppressClientAction1.
     */
    private static final int ACTION1_SUPPRESSION_TICKS = 8;
    /**
     * Delay between scheduling and firing. A launch scheduled at tick 500 fires on the first
     * tick() where now is 540 or later.
     */
    private static final int MASK_CHARGE_TICKS = 40;
    /**
     * Minimum gap between two launch starts by the same holder. Fallback launches skip this check.
     */
    private static final int LAUNCH_START_COOLDOWN_TICKS = 10;
    /**
     * Base mob retry delay. tickMobAi adds a random extra after a launch, or a flat 40 after a
     * failure.
     */
    private static final int MOB_LAUNCH_COOLDOWN_TICKS = 120;
    /**
     * Holds absolute tick deadlines keyed by player UUID. An entry is removed the first time
     * consumeSuppressedAction1 reads it.
     */
    private static final Map<UUID, Long> SERVER_ACTION1_SUPPRESS_UNTIL = new HashMap<>();
    private static final Map<UUID, Long> LAUNCH_START_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Long> MOB_LAUNCH_COOLDOWNS = new HashMap<>();
    /**
     * Several entries may share one LaunchKey. A mask stays alive only while at least one entry
     * carries its key.
     */
    private static final List<PendingLaunch> PENDING_LAUNCHES = new ArrayList<>();
    /**
     * One mask per holder/source pair. Each is stored as entity id plus dimension key so it can be
     * found again from the server.
     */
    private static final Map<LaunchKey, ActiveMask> ACTIVE_MASKS = new HashMap<>();
    /**
     * A single client-side deadline shared by every entity, not kept per player.
     */
    private static long clientAction1SuppressUntil;
    /**
     * Lets repeated tick calls within the same game tick return without doing any work.
     */
    private static long lastProcessedGameTime = Long.MIN_VALUE;

    private AntikumaLauncher() {
    }

    /**
     * Player entry point. Feedback is on, so the holder or source sees a charge message.
     */
    public static void tryLaunch(ServerPlayer player) {
        tryLaunch(player, true);
    }

    /**
     * Mob entry point with no messages. Returns whether a launch was actually scheduled.
     */
    public static boolean tryLaunchMob(LivingEntity holder) {
        return tryLaunch(holder, false);
    }

    /**
     * Masks are refreshed first, so pairs that died are cleaned before pending launches are
     * checked. Fallback holders are collected and scheduled only after the loop, because
     * scheduleFallbackLaunch edits PENDING_LAUNCHES and would break the live iterator.
     */
    public static void tick(MinecraftServer server) {
        if (server == null) {
            return;
        }

        // Process each game tick only once.
        long now = server.m_129783_().m_46467_();
        if (now == lastProcessedGameTime) {
            return;
        }
        lastProcessedGameTime = now;
        refreshActiveMasks(server);

        Iterator<PendingLaunch> iterator = PENDING_LAUNCHES.iterator();
        List<LivingEntity> fallbackHolders = new ArrayList<>();
        while (iterator.hasNext()) {
            PendingLaunch pending = iterator.next();
            LivingEntity holder = NastiaCompat.findLivingEntity(server, pending.holderId()).orElse(null);
            LivingEntity source = NastiaCompat.findLivingEntity(server, pending.sourceId()).orElse(null);
            if (holder == null || source == null || !NastiaCompat.isButterflyHolderActive(holder)
                    || !isValidLaunchSource(holder, source)) {
                iterator.remove();
                cleanupMaskIfIdle(server, pending.key());
                // Link data is cleared only for a separate source; a self-launch has no link to
                // clear.
                if (holder != null && source != null && !holder.m_20148_().equals(source.m_20148_())) {
                    NastiaCompat.clearAkumaLinkDataIfOwnedBy(holder, source);
                }
                // A holder that is still active gets a self-launch in place of the lost one.
                if (holder != null && NastiaCompat.isButterflyHolderActive(holder)) {
                    fallbackHolders.add(holder);
                }
                continue;
            }

            // Entries not yet due stay in the list and keep their mask alive.
            if (now < pending.launchAt()) {
                continue;
            }

            // The entry is removed before cleanup. cleanupMaskIfIdle then discards the mask unless
            // another entry still shares the key.
            iterator.remove();
            if (NastiaCompat.isButterflyHolderActive(holder) && isValidLaunchSource(holder, source)) {
                launchFromMaskSource(holder, source);
                cleanupMaskIfIdle(server, pending.key());
            } else {
                cleanupMaskIfIdle(server, pending.key());
                if (!holder.m_20148_().equals(source.m_20148_())) {
                    NastiaCompat.clearAkumaLinkDataIfOwnedBy(holder, source);
                }
                if (NastiaCompat.isButterflyHolderActive(holder)) {
                    fallbackHolders.add(holder);
                }
            }
        }

        for (LivingEntity holder : fallbackHolders) {
            scheduleFallbackLaunch(holder);
        }
    }

    /**
     * Runs only on a server level, for non-player mob holders, and only when f_19797_ is a
     * multiple of 20. The cooldown is written whether or not the launch succeeds, so a mob under
     * steady pressure does not retry every second.
     */
    public static void tickMobAi(LivingEntity holder) {
        if (!(holder.m_9236_() instanceof ServerLevel level)
                || holder instanceof ServerPlayer
                || !NastiaCompat.isAntikumaMobHolder(holder)
                || (holder.f_19797_ % 20) != 0) {
            return;
        }

        long now = level.m_46467_();
        Long cooldownUntil = MOB_LAUNCH_COOLDOWNS.get(holder.m_20148_());
        if (cooldownUntil != null && now < cooldownUntil) {
            return;
        }

        if (!hasCombatPressure(holder)) {
            return;
        }

        boolean launched = tryLaunchMob(holder);
        // Example: at now 1000, a failed attempt waits until 1160, while a successful one waits
        // until somewhere between 1120 and 1164.
        int extra = launched ? level.m_213780_().m_188503_(45) : 40;
        MOB_LAUNCH_COOLDOWNS.put(holder.m_20148_(), now + MOB_LAUNCH_COOLDOWN_TICKS + extra);
    }

    /**
     * A deprived holder is blocked before any other check, unless that check ends the
     * disruption, and a Scarlet holder cannot launch. Without a linked akumatised entity, the
     * holder is its own source.
     */
    private static boolean tryLaunch(LivingEntity holder, boolean feedback) {
        // blockPowerUse is reached only for a deprived holder, because && stops early otherwise.
        if (AntikumaHit.isDeprived(holder) && AntikumaHit.blockPowerUse(holder)) {
            return false;
        }
        if (!NastiaCompat.isButterflyHolderActive(holder)) {
            return false;
        }
        if (ScarletPower.isScarletHolderActive(holder)) {
            return false;
        }

        LivingEntity source = NastiaCompat.findLinkedAkumatisedEntity(holder).orElse(holder);
        return scheduleLaunch(holder, source, feedback);
    }

    private static boolean scheduleLaunch(LivingEntity holder, LivingEntity source, boolean feedback) {
        return scheduleLaunch(holder, source, feedback, false);
    }

    /**
     * replacingInvalidSource is true only for fallback launches; it lets a holder restart at once
     * after its linked source was lost. The start cooldown is recorded only after the mask exists,
     * so a failed spawn leaves the holder free to try again.
     */
    private static boolean scheduleLaunch(LivingEntity holder, LivingEntity source, boolean feedback, boolean replacingInvalidSource) {
        if (!(source.m_9236_() instanceof ServerLevel level)) {
            return false;
        }

        long now = level.m_46467_();
        // The key pairs holder and source. A self-launch uses the holder's UUID twice.
        LaunchKey key = new LaunchKey(holder.m_20148_(), source.m_20148_());
        Long cooldownUntil = LAUNCH_START_COOLDOWNS.get(holder.m_20148_());
        if (!isValidLaunchSource(holder, source)
                || (!replacingInvalidSource && cooldownUntil != null && now < cooldownUntil)) {
            return false;
        }

        long launchAt = now + MASK_CHARGE_TICKS;
        PENDING_LAUNCHES.add(new PendingLaunch(holder.m_20148_(), source.m_20148_(), key, launchAt));
        ActiveMask mask = getOrCreateMask(holder, source, key);
        if (mask == null) {
            // Rolls back the entry just added, matched by holder, source and launchAt, so no
            // launch fires without a mask.
            PENDING_LAUNCHES.removeIf(pending -> pending.holderId().equals(holder.m_20148_())
                    && pending.sourceId().equals(source.m_20148_())
                    && pending.launchAt() == launchAt);
            return false;
        }
        LAUNCH_START_COOLDOWNS.put(holder.m_20148_(), now + LAUNCH_START_COOLDOWN_TICKS);
        if (feedback) {
            displayChargeMessage(holder, source);
        }
        if (holder instanceof ServerPlayer player) {
            // The window is counted from the player's own level time.
            SERVER_ACTION1_SUPPRESS_UNTIL.put(holder.m_20148_(), player.m_284548_().m_46467_() + ACTION1_SUPPRESSION_TICKS);
        }
        return true;
    }

    /**
     * Reuses the stored mask if its entity can still be found, re-holding it and moving it to the
     * source. Otherwise it spawns a new mask and replaces the map entry. Returns null only when
     * spawning fails.
     */
    private static ActiveMask getOrCreateMask(LivingEntity holder, LivingEntity source, LaunchKey key) {
        ActiveMask activeMask = ACTIVE_MASKS.get(key);
        Entity existing = getMaskEntity(holder.m_20194_(), activeMask);
        if (existing != null) {
            NastiaCompat.holdMask(existing);
            NastiaCompat.positionMaskLikeAkumatization(existing, source);
            return activeMask;
        }

        Optional<Entity> spawnedMask = NastiaCompat.spawnButterflyMaskEffect(holder, source);
        if (spawnedMask.isEmpty()) {
            return null;
        }

        // The source's dimension is stored, since getMaskEntity looks the mask up in that level
        // only.
        ActiveMask newMask = new ActiveMask(spawnedMask.get().m_20148_(), source.m_9236_().m_46472_());
        ACTIVE_MASKS.put(key, newMask);
        return newMask;
    }

    /**
     * Handles each mask entry in one of four ways. It discards masks with no pending launch. It
     * discards masks whose holder or source is gone or invalid, and drops their launches. It
     * respawns a mask whose entity vanished. Otherwise it holds the mask and moves it to the
     * source.
     */
    private static void refreshActiveMasks(MinecraftServer server) {
        Iterator<Map.Entry<LaunchKey, ActiveMask>> iterator = ACTIVE_MASKS.entrySet().iterator();
        List<LivingEntity> fallbackHolders = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<LaunchKey, ActiveMask> entry = iterator.next();
            LaunchKey key = entry.getKey();
            ActiveMask activeMask = entry.getValue();
            if (!hasPendingLaunch(key)) {
                discardMask(server, activeMask);
                iterator.remove();
                continue;
            }

            LivingEntity holder = NastiaCompat.findLivingEntity(server, key.holderId()).orElse(null);
            LivingEntity source = NastiaCompat.findLivingEntity(server, key.sourceId()).orElse(null);
            if (holder == null || source == null || !isValidLaunchSource(holder, source)) {
                discardMask(server, activeMask);
                removePendingLaunches(key);
                iterator.remove();
                if (holder != null && source != null && !holder.m_20148_().equals(source.m_20148_())) {
                    NastiaCompat.clearAkumaLinkDataIfOwnedBy(holder, source);
                }
                if (holder != null && NastiaCompat.isButterflyHolderActive(holder)) {
                    fallbackHolders.add(holder);
                }
                continue;
            }

            Entity mask = getMaskEntity(server, activeMask);
            if (mask == null) {
                Optional<Entity> respawned = NastiaCompat.spawnButterflyMaskEffect(holder, source);
                // If the respawn fails, the entry keeps its stale id, so the next tick finds no
                // entity and tries again.
                respawned.ifPresent(entity -> entry.setValue(new ActiveMask(entity.m_20148_(), entity.m_9236_().m_46472_())));
            } else {
                NastiaCompat.holdMask(mask);
                NastiaCompat.positionMaskLikeAkumatization(mask, source);
            }
        }

        for (LivingEntity holder : fallbackHolders) {
            scheduleFallbackLaunch(holder);
        }
    }

    /**
     * Fires from the source, not the holder. The vector from m_20154_ falls back to +Z when its
     * m_82556_ is under 0.001, then is normalised. The spawn point is 0.85 along it from m_146892_
     * and 0.12 lower. Example: facing +X from (0, 65.6, 0) gives (0.85, 65.48, 0).
     */
    private static void launchFromMaskSource(LivingEntity holder, LivingEntity source) {
        if (!(source.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        Vec3 direction = source.m_20154_();
        if (direction.m_82556_() < 0.001) {
            direction = new Vec3(0.0, 0.0, 1.0);
        }
        direction = direction.m_82541_();
        Vec3 spawnPos = source.m_146892_()
                .m_82549_(direction.m_82490_(0.85))
                .m_82520_(0.0, -0.12, 0.0);

        AntikumaEntity antikuma = AntikumaEntities.ANTIKUMA.get().m_20615_(level);
        // If creation fails, nothing spawns and no sound plays.
        if (antikuma == null) {
            return;
        }
        antikuma.m_6027_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        // The skin comes from the holder even when another entity is the source.
        antikuma.launch(holder.m_20148_(), source.m_20148_(), direction, AntikumaSkins.get(holder));
        level.m_7967_(antikuma);
        level.m_5594_(null, source.m_20183_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 0.9F, 1.35F);
        level.m_5594_(null, source.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.35F, 1.6F);
    }

    /**
     * A self-launch needs a living, active holder. A separate source is judged by NastiaCompat,
     * with the source passed first.
     */
    private static boolean isValidLaunchSource(LivingEntity holder, LivingEntity source) {
        if (holder.m_20148_().equals(source.m_20148_())) {
            return holder.m_6084_() && !holder.m_213877_() && NastiaCompat.isButterflyHolderActive(holder);
        }
        return NastiaCompat.isValidAkumatisedLaunchSource(source, holder);
    }

    /**
     * Checks three things in order: a live entity from m_21188_, a live mob target, and any live
     * Enemy other than the holder within the bounding box grown by 12 on every side.
     */
    private static boolean hasCombatPressure(LivingEntity holder) {
        if (holder.m_21188_() != null && holder.m_21188_().m_6084_()) {
            return true;
        }
        if (holder instanceof Mob mob && mob.m_5448_() != null && mob.m_5448_().m_6084_()) {
            return true;
        }
        if (holder.m_9236_() instanceof ServerLevel level) {
            return !level.m_6443_(
                    LivingEntity.class,
                    holder.m_20191_().m_82400_(12.0),
                    entity -> entity != holder && entity.m_6084_() && entity instanceof Enemy
            ).isEmpty();
        }
        return false;
    }

    /**
     * Leaves the mask alone while any pending launch still uses the same key.
     */
    private static void cleanupMaskIfIdle(MinecraftServer server, LaunchKey key) {
        if (hasPendingLaunch(key)) {
            return;
        }
        ActiveMask mask = ACTIVE_MASKS.remove(key);
        if (mask != null) {
            discardMask(server, mask);
        }
    }

    private static void removePendingLaunches(LaunchKey key) {
        PENDING_LAUNCHES.removeIf(pending -> pending.key().equals(key));
    }

    /**
     * Holder ids are gathered before removal, because removal loses them. Self-launches through
     * this entity are excluded, but their entries are still removed. distinct gives each holder a
     * single fallback, and only still-active holders get one.
     */
    public static void clearLaunchesThrough(LivingEntity source) {
        MinecraftServer server = source.m_20194_();
        if (server == null) {
            return;
        }

        UUID sourceId = source.m_20148_();
        List<UUID> fallbackHolderIds = PENDING_LAUNCHES.stream()
                .filter(pending -> pending.sourceId().equals(sourceId) && !pending.holderId().equals(sourceId))
                .map(PendingLaunch::holderId)
                .distinct()
                .toList();
        PENDING_LAUNCHES.removeIf(pending -> pending.sourceId().equals(sourceId));

        Iterator<Map.Entry<LaunchKey, ActiveMask>> iterator = ACTIVE_MASKS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<LaunchKey, ActiveMask> entry = iterator.next();
            if (entry.getKey().sourceId().equals(sourceId)) {
                discardMask(server, entry.getValue());
                iterator.remove();
            }
        }

        for (UUID holderId : fallbackHolderIds) {
            NastiaCompat.findLivingEntity(server, holderId)
                    .filter(NastiaCompat::isButterflyHolderActive)
                    .ifPresent(AntikumaLauncher::scheduleFallbackLaunch);
        }
    }

    /**
     * Removes every pending launch of the holder, whatever its source, so only the self-launch
     * remains. Masks left without entries are discarded by the next refreshActiveMasks.
     */
    private static void scheduleFallbackLaunch(LivingEntity holder) {
        if (!NastiaCompat.isButterflyHolderActive(holder)) {
            return;
        }
        PENDING_LAUNCHES.removeIf(pending -> pending.holderId().equals(holder.m_20148_()));
        scheduleLaunch(holder, holder, false, true);
    }

    private static boolean hasPendingLaunch(LaunchKey key) {
        return PENDING_LAUNCHES.stream().anyMatch(pending -> pending.key().equals(key));
    }

    /**
     * Returns null when the server, the record or its level is missing, and otherwise looks up the
     * mask id in the stored level.
     */
    private static Entity getMaskEntity(MinecraftServer server, ActiveMask mask) {
        if (server == null || mask == null) {
            return null;
        }
        ServerLevel level = server.m_129880_(mask.levelKey());
        if (level == null) {
            return null;
        }
        return level.m_8791_(mask.maskId());
    }

    /**
     * Releases the hold before removing the entity.
     */
    private static void discardMask(MinecraftServer server, ActiveMask mask) {
        Entity entity = getMaskEntity(server, mask);
        if (entity != null) {
            NastiaCompat.releaseHeldMask(entity);
            entity.m_146870_();
        }
    }

    /**
     * Only players see messages; for other entities the call does nothing.
     */
    private static void display(LivingEntity entity, String message, ChatFormatting color) {
        if (entity instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237113_(message).m_130940_(color), true);
        }
    }

    /**
     * A linked launch tells the source to stand still if it is a player, otherwise the holder.
     */
    private static void displayChargeMessage(LivingEntity holder, LivingEntity source) {
        if (holder.m_20148_().equals(source.m_20148_())) {
            display(holder, "Launching antikuma...", ChatFormatting.LIGHT_PURPLE);
            return;
        }

        LivingEntity recipient = source instanceof ServerPlayer ? source : holder;
        display(recipient, "Stand still...", ChatFormatting.LIGHT_PURPLE);
    }

    /**
     * Math.max keeps a later deadline: with 110 stored, a call at 100 yields max(110, 108) = 110.
     */
    public static void suppressClientAction1(long gameTime) {
        clientAction1SuppressUntil = Math.max(clientAction1SuppressUntil, gameTime + ACTION1_SUPPRESSION_TICKS);
    }

    /**
     * On the server the stored entry is removed on every read, so at most one action1 is swallowed
     * per launch. The client branch runs when the level has f_46443_ set; it resets the deadline
     * to 0 after a hit, and a null entity returns false.
     */
    public static boolean consumeSuppressedAction1(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            long now = player.m_284548_().m_46467_();
            Long until = SERVER_ACTION1_SUPPRESS_UNTIL.get(player.m_20148_());
            if (until != null && now <= until) {
                SERVER_ACTION1_SUPPRESS_UNTIL.remove(player.m_20148_());
                return true;
            }
            if (until != null) {
                SERVER_ACTION1_SUPPRESS_UNTIL.remove(player.m_20148_());
            }
            return false;
        }

        if (entity != null && entity.m_9236_().f_46443_) {
            long now = entity.m_9236_().m_46467_();
            if (now <= clientAction1SuppressUntil) {
                clientAction1SuppressUntil = 0L;
                return true;
            }
        }
        return false;
    }

    /**
     * The entry keeps its key so removal and lookup can compare one record.
     */
    private record PendingLaunch(UUID holderId, UUID sourceId, LaunchKey key, long launchAt) {
    }

    private record ActiveMask(UUID maskId, ResourceKey<Level> levelKey) {
    }

    /**
     * Record equality on both UUIDs makes this a usable map key.
     */
    private record LaunchKey(UUID holderId, UUID sourceId) {
    }
}
