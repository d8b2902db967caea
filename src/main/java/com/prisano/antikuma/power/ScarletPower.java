/*
 * Manages a "scarlet" status on entities, kept as flags and UUIDs in each entity's persistent
 * data. A catalyst player makes a nearby butterfly holder a scarlet holder. Akumas tied to that
 * holder are marked as scarlet akumas and steered toward targets. Entities those akumas reach
 * become scarlet akumatized. tick() is the per-entity driver: it drops states whose preconditions
 * no longer hold, re-marks gear and runs akuma tracking, while the other public methods are entry
 * points for catalyst use, butterfly hits, akuma use and inheritance. Each state change goes
 * through sync, which keeps the static SCARLET_IDS set and broadcasts a SyncScarletPacket.
 * PENDING_RESULTS holds positions where an akumatization result is still awaited.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SyncScarletPacket;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only static members and has a private constructor, so all state lives in the static
 * collections and in entity persistent data rather than in instances.
 */
public final class ScarletPower {
    /**
     * Amount by which findButterflyHolder inflates the catalyst's bounding box when searching for
     * a holder to empower.
     */
    private static final double RANGE = 3.0D;
    /**
     * An entity type in any of these three tags counts as an akuma in isAkumaEntity, before the
     * registry-name fallback is tried.
     */
    private static final TagKey<EntityType<?>> AKUMA_MASKS =
            TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "akuma_mask"));
    private static final TagKey<EntityType<?>> AKUMAS =
            TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "akumas"));
    private static final TagKey<EntityType<?>> MEGA_AKUMAS =
            TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "mega_akumas"));

    /**
     * UUIDs most recently synced with scarlet=true; syncAllTo replays them to a receiver, and an
     * id leaves the set only through a sync call with false.
     */
    private static final Set<UUID> SCARLET_IDS = new HashSet<>();
    /**
     * Keyed by the UUID of the entity that was hit, so a second watch on the same entity replaces
     * its earlier entry; entries leave on expiry, when applied, or when markScarletAkumatizedNear
     * finds a result.
     */
    private static final Map<UUID, PendingScarletResult> PENDING_RESULTS = new HashMap<>();

    private ScarletPower() {
    }

    /**
     * Returns false only when the player fails isCatalyst; true means the call was handled as a
     * catalyst use, even when no holder was found or the holder was already scarlet.
     */
    public static boolean tryUse(ServerPlayer catalyst) {
        if (!isCatalyst(catalyst)) {
            return false;
        }

        LivingEntity holder = findButterflyHolder(catalyst);
        if (holder == null) {
            return true;
        }

        // The guard keeps a second use from calling applyScarletHolder again, which would
        // overwrite the stored catalyst UUID and restart the 40-step transform countdown.
        if (!isScarletHolder(holder)) {
            applyScarletHolder(holder, catalyst);
        }

        return true;
    }

    public static void tick(LivingEntity entity) {
        // Runs before the state checks so a freshly created entity can gain the akumatized flag in
        // this same call and be handled by the branch below.
        tryApplyPendingScarletResult(entity);

        if (isScarletHolder(entity)) {
            // Any failed condition ends holder status, including the catalyst logging off or
            // losing its armor or effect (see hasActiveCatalyst); the return skips the akumatized
            // branch and akuma tracking for this call.
            if (!entity.m_6084_() || entity.m_213877_() || !NastiaCompat.isButterflyHolderActive(entity) || !hasActiveCatalyst(entity)) {
                clearScarletHolder(entity);
                return;
            } else {
                // Gear is re-marked on every call, so items picked up or equipped after the holder
                // was applied are converted too.
                updateScarletGear(entity, true);
                tickScarletTransform(entity);
                if (entity instanceof ServerPlayer player) {
                    resetScarletAkumaLimit(player);
                }
                // sync broadcasts to every player each time, so an active holder sends one packet
                // per tick() call.
                sync(entity, true);

                // Particles appear only on calls where f_19797_ is a multiple of 40, which thins
                // them compared with the per-call gear and sync work.
                if (entity.f_19797_ % 40 == 0 && entity.m_9236_() instanceof ServerLevel level) {
                    spawnScarletParticles(level, entity);
                }
            }
        }

        if (isScarletAkumatized(entity)) {
            // A player without the base akumatization state gets a grace countdown instead of
            // losing the flag at once. Example: applyScarletAkumatized stores 80, each call lowers
            // it by one, and once it reads 0 the next call clears the state, so the 81st call
            // after applying ends it.
            if (entity instanceof Player && !NastiaCompat.hasBaseAkumatizationState(entity)) {
                int pendingTicks = entity.getPersistentData().m_128451_("NastiasCompletedScarletAkumatizedPendingTicks");
                if (pendingTicks <= 0) {
                    clearScarletAkumatized(entity);
                } else {
                    entity.getPersistentData().m_128405_("NastiasCompletedScarletAkumatizedPendingTicks", pendingTicks - 1);
                    updateScarletGear(entity, true);
                    sync(entity, true);
                }
                // Returning here skips trackAkumaEntity for such players while the grace countdown
                // runs or expires.
                return;
            } else {
                // With the base state present, or for non-players, the countdown key is dropped; a
                // player who later loses the base state then meets the clearing condition shown
                // above.
                entity.getPersistentData().m_128473_("NastiasCompletedScarletAkumatizedPendingTicks");
                updateScarletGear(entity, true);
                sync(entity, true);
            }
        }

        // Runs for every entity that reaches this point, holders included; trackAkumaEntity itself
        // filters for akumas.
        trackAkumaEntity(entity);
    }

    /**
     * Only works when the level's f_46443_ flag is unset, and only on akuma entities. A scarlet
     * akuma is steered while its owner still qualifies and is turned back into a butterfly
     * otherwise; an unmarked akuma whose tame owner is a holder gets marked here.
     */
    public static void trackAkumaEntity(Entity entity) {
        if (entity == null || entity.m_9236_().f_46443_) {
            return;
        }

        if (!isAkumaEntity(entity)) {
            return;
        }

        if (isScarletAkuma(entity)) {
            if (hasActiveScarletOwner(entity)) {
                tickScarletAkumaAi(entity);
                sync(entity, true);
            } else {
                turnScarletAkumaIntoButterfly(entity);
            }
            return;
        }

        // Only a TamableAnimal exposes an owner here; other akuma types are never marked through
        // this path and rely on markAkumaFromOwner or the nearby sweeps.
        LivingEntity owner = entity instanceof TamableAnimal tame ? tame.m_269323_() : null;
        if (owner != null && isScarletHolder(owner)) {
            markScarletAkuma(entity, owner);
        }
    }

    /**
     * Explicit marking path for callers that already know the owner; it is ignored unless the
     * owner currently carries the holder flag.
     */
    public static void markAkumaFromOwner(Entity akuma, LivingEntity owner) {
        if (akuma == null || owner == null || !isScarletHolder(owner)) {
            return;
        }

        markScarletAkuma(akuma, owner);
    }

    /**
     * Replaces a butterfly entity with an akuma of the holder's preferred type. Position, rotation
     * and motion are copied, the akuma is tamed to the holder and marked scarlet, and the
     * butterfly is discarded. Returns false, leaving the target untouched, when any precondition
     * fails or the spawn yields null.
     */
    public static boolean tryScarletizeButterfly(ServerPlayer holder, Entity target) {
        if (holder == null || target == null || holder.m_9236_().f_46443_ || target.m_213877_()) {
            return false;
        }

        if (!isScarletHolder(holder) || !isButterflyEntity(target) || !isHeldButterflyWeapon(holder.m_21205_())) {
            return false;
        }

        // The spawn call takes a block position, so the exact coordinates and rotation are copied
        // just below.
        Entity akuma = selectedAkumaType(holder).m_262496_(holder.m_284548_(), target.m_20183_(), MobSpawnType.MOB_SUMMONED);
        if (akuma == null) {
            return false;
        }

        akuma.m_7678_(target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_146908_(), target.m_146909_());
        akuma.m_20256_(target.m_20184_());
        if (akuma instanceof TamableAnimal tame) {
            tame.m_21828_(holder);
        }

        // Marking happens before the butterfly is discarded, so the new akuma already carries the
        // holder UUID (and catalyst UUID, if stored) when the next tracking pass sees it.
        markScarletAkuma(akuma, holder);

        ServerLevel level = holder.m_284548_();
        // A burst of 12 sparks at the target's mid-height, spread by 0.35 of its width and height
        // with speed 0.02.
        level.m_8767_(NastyasMiracleStonesModModParticleTypes.REDSPARK.get(), target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                12, target.m_20205_() * 0.35, target.m_20206_() * 0.35, target.m_20205_() * 0.35, 0.02);
        target.m_146870_();

        return true;
    }

    /**
     * Marks akumas near the holder now and again in queued work after delays of 1, 5 and 20, so
     * akumas that appear shortly after this call are caught. Each queued pass looks the holder up
     * by UUID, so one that is gone by then is skipped.
     */
    public static void markFreshAkumasFromHolder(LivingEntity holder) {
        if (holder == null || holder.m_9236_().f_46443_) {
            return;
        }

        if (!isScarletHolder(holder)) {
            return;
        }

        markNearbyAkumasFromHolder(holder);

        MinecraftServer server = holder.m_20194_();
        if (server != null) {
            UUID holderId = holder.m_20148_();
            NastyasMiracleStonesModMod.queueServerWork(1, () -> NastiaCompat.findLivingEntity(server, holderId).ifPresent(ScarletPower::markNearbyAkumasFromHolder));
            NastyasMiracleStonesModMod.queueServerWork(5, () -> NastiaCompat.findLivingEntity(server, holderId).ifPresent(ScarletPower::markNearbyAkumasFromHolder));
            NastyasMiracleStonesModMod.queueServerWork(20, () -> NastiaCompat.findLivingEntity(server, holderId).ifPresent(ScarletPower::markNearbyAkumasFromHolder));
        }
    }

    /**
     * Unlike finishScarletAkumaUse this does not check the holder flag: a player gets its akuma
     * use reset, and any other non-null entity gets its gear marked scarlet.
     */
    public static void prepareScarletAkumaUse(LivingEntity holder) {
        if (holder instanceof ServerPlayer player) {
            resetScarletAkumaLimit(player);
        } else if (holder != null) {
            updateScarletGear(holder, true);
        }
    }

    /**
     * Refreshes gear and the akuma use limit after use, then starts the delayed sweeps that mark
     * newly released akumas as scarlet.
     */
    public static void finishScarletAkumaUse(LivingEntity holder) {
        if (holder == null || holder.m_9236_().f_46443_) {
            return;
        }

        if (!isScarletHolder(holder)) {
            return;
        }

        updateScarletGear(holder, true);
        if (holder instanceof ServerPlayer player) {
            resetScarletAkumaLimit(player);
            // Same two inventory update calls that resetScarletAkumaLimit already made;
            // finishScarletAkumaUse repeats them after the gear pass.
            player.m_150109_().m_6596_();
            player.f_36095_.m_38946_();
        }

        markFreshAkumasFromHolder(holder);
    }

    public static boolean canScarletAkumatize(Entity akuma, LivingEntity owner) {
        // && binds tighter than ||, so either a scarlet akuma or a scarlet holder as owner is
        // enough on its own; both null gives false.
        return akuma != null && isScarletAkuma(akuma) || owner != null && isScarletHolder(owner);
    }

    /**
     * If the target already shows the base akumatization state it is flagged at once; otherwise
     * the result may appear later or as another entity, so the hit position is watched instead.
     */
    public static void inheritFromAkuma(Entity akuma, LivingEntity owner, LivingEntity target) {
        if (target == null) {
            return;
        }

        if (!canScarletAkumatize(akuma, owner)) {
            return;
        }

        if (NastiaCompat.hasBaseAkumatizationState(target)) {
            applyScarletAkumatized(target);
            NastiaCompat.clearButterflyControlFor(target);
        } else {
            watchScarletAkumatizationResult(target);
        }
    }

    /**
     * Same test as the expired-countdown branch in tick(), exposed so the flag can be cleared from
     * outside the tick path.
     */
    public static void clearAkumatizedIfInactive(LivingEntity entity) {
        if (entity instanceof Player && isScarletAkumatized(entity) && !NastiaCompat.hasBaseAkumatizationState(entity)
                && entity.getPersistentData().m_128451_("NastiasCompletedScarletAkumatizedPendingTicks") <= 0) {
            clearScarletAkumatized(entity);
        }
    }

    /**
     * Lets a newly appearing entity claim a pending akumatization result. It must be in villager
     * or pillager miraculous form, have f_19797_ no higher than 280, and stand in the recorded
     * dimension within 144.0 of the recorded point by m_20275_.
     */
    public static void tryApplyPendingScarletResult(Entity entity) {
        if (!(entity instanceof LivingEntity living) || living.m_9236_().f_46443_ || !(living.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        long gameTime = level.m_46467_();
        // Expired entries are pruned on every call that reaches here, before any early exit.
        // Example: an entry made at game time 1000 expires at 1280 and is removed when the game
        // time reads 1281.
        PENDING_RESULTS.entrySet().removeIf(entry -> entry.getValue().expiresAt < gameTime);
        // Already akumatized entities are skipped, so one entity never consumes a second pending
        // entry.
        if (PENDING_RESULTS.isEmpty() || isScarletAkumatized(living)) {
            return;
        }

        if (!NastiaCompat.isMiraculousVillagerOrPillagerForm(living) || living.f_19797_ > 280) {
            return;
        }

        Iterator<Map.Entry<UUID, PendingScarletResult>> iterator = PENDING_RESULTS.entrySet().iterator();
        while (iterator.hasNext()) {
            PendingScarletResult pending = iterator.next().getValue();
            if (!pending.dimension.equals(level.m_46472_()) || living.m_20275_(pending.x, pending.y, pending.z) > 144.0D) {
                continue;
            }

            applyScarletAkumatized(living);
            NastiaCompat.clearButterflyControlFor(living);
            // Removing the entry before returning makes each pending result apply to at most one
            // entity through this path.
            iterator.remove();
            return;
        }
    }

    /**
     * Each clear syncs only if its own flag was set, so calling this on an unaffected entity sends
     * no packets.
     */
    public static void clearAll(LivingEntity entity) {
        clearScarletHolder(entity);
        clearScarletAkumatized(entity);
    }

    /**
     * True from any of the three persistent flags or from the ClientState id set, so it still
     * answers when only the synced set knows the entity.
     */
    public static boolean isScarletVisual(Entity entity) {
        return entity != null && (entity.getPersistentData().m_128471_("NastiasCompletedScarletHolder")
                || entity.getPersistentData().m_128471_("NastiasCompletedScarletAkuma")
                || entity.getPersistentData().m_128471_("NastiasCompletedScarletAkumatized")
                || ClientState.isScarlet(entity.m_20148_()));
    }

    /**
     * Requires a non-empty stack and a check on its tag before the NastiasCompletedScarletGear key
     * is read.
     */
    public static boolean isScarletGear(ItemStack stack) {
        return stack != null && !stack.m_41619_() && stack.m_41782_()
                && stack.m_41784_().m_128471_("NastiasCompletedScarletGear");
    }

    /**
     * Public alias of the private holder-flag check.
     */
    public static boolean isScarletHolderActive(Entity entity) {
        return isScarletHolder(entity);
    }

    public static boolean hasScarletState(Entity entity) {
        return isScarletHolder(entity) || isScarletAkuma(entity) || isScarletAkumatized(entity);
    }

    /**
     * A stack counts as scarlet if it is a scarlet catalyst item or carries the gear mark; akuma
     * stacks are excluded in both cases.
     */
    public static boolean isScarletStack(ItemStack stack) {
        return CatalystItems.isScarletItem(stack) && !isAkumaStack(stack)
                || isScarletGear(stack) && !isAkumaStack(stack);
    }

    /**
     * Sends only true packets, one per id in SCARLET_IDS; ids not in the set get no packet.
     */
    public static void syncAllTo(ServerPlayer receiver) {
        for (UUID id : SCARLET_IDS) {
            AntikumaNetwork.sendToPlayer(receiver, new SyncScarletPacket(id, true));
        }
    }

    private static boolean isScarletHolder(Entity entity) {
        return entity != null && entity.getPersistentData().m_128471_("NastiasCompletedScarletHolder");
    }

    private static boolean isScarletAkumatized(Entity entity) {
        return entity != null && entity.getPersistentData().m_128471_("NastiasCompletedScarletAkumatized");
    }

    private static boolean isScarletAkuma(Entity entity) {
        return entity != null && entity.getPersistentData().m_128471_("NastiasCompletedScarletAkuma");
    }

    /**
     * Not null-safe; its only caller has already rejected a null target.
     */
    private static boolean isButterflyEntity(Entity entity) {
        return entity.m_6095_() == NastyasMiracleStonesModModEntities.BUTTERFLY.get();
    }

    /**
     * Accepts either a base butterfly weapon or a converted stack whose base form is one.
     */
    private static boolean isHeldButterflyWeapon(ItemStack stack) {
        if (CatalystItems.isBaseButterflyWeapon(stack)) {
            return true;
        }

        ItemStack base = CatalystItems.toBase(stack);
        return !base.m_41619_() && CatalystItems.isBaseButterflyWeapon(base);
    }

    /**
     * Maps the holder's preference string to an entity type, with "morpho" as an alias for AOGAMI
     * and "blanca" for BLANCO; any other string falls back to AKUMA.
     */
    private static EntityType<?> selectedAkumaType(LivingEntity holder) {
        return switch (NastiaCompat.butterflyAkumaPreference(holder)) {
            case "kamiko" -> NastyasMiracleStonesModModEntities.KAMIKO.get();
            case "aogami", "morpho" -> NastyasMiracleStonesModModEntities.AOGAMI.get();
            case "celesto" -> NastyasMiracleStonesModModEntities.CELESTO.get();
            case "blanco", "blanca" -> NastyasMiracleStonesModModEntities.BLANCO.get();
            default -> NastyasMiracleStonesModModEntities.AKUMA.get();
        };
    }

    /**
     * The stored catalyst UUID is what hasActiveCatalyst later checks each tick(), and the
     * transform counter of 40 is consumed by tickScarletTransform.
     */
    private static void applyScarletHolder(LivingEntity holder, LivingEntity catalyst) {
        holder.getPersistentData().m_128379_("NastiasCompletedScarletHolder", true);
        holder.getPersistentData().m_128362_("NastiasCompletedScarletCatalystUuid", catalyst.m_20148_());
        holder.getPersistentData().m_128405_("NastiasCompletedScarletTransformTicks", 40);
        updateScarletGear(holder, true);
        if (holder instanceof ServerPlayer player) {
            resetScarletAkumaLimit(player);
        }
        sync(holder, true);
    }

    /**
     * The flag is read before removal so the sync below only fires on a real change. Owned scarlet
     * akumas are turned back into butterflies, and gear stays scarlet only if the entity is still
     * akumatized.
     */
    private static void clearScarletHolder(LivingEntity holder) {
        boolean changed = holder.getPersistentData().m_128471_("NastiasCompletedScarletHolder");
        holder.getPersistentData().m_128473_("NastiasCompletedScarletHolder");
        holder.getPersistentData().m_128473_("NastiasCompletedScarletCatalystUuid");
        holder.getPersistentData().m_128473_("NastiasCompletedScarletTransformTicks");
        clearScarletAkumasOwnedBy(holder);
        updateScarletGear(holder, isScarletAkumatized(holder));
        // Restores the player's akuma-created state from whether a linked akumatised entity still
        // exists, replacing the reset made while it was a holder.
        restoreNormalAkumaLimit(holder);

        if (changed) {
            sync(holder, isScarletAkumatized(holder));
        }
    }

    /**
     * A target without the base state gets the 80-count grace period used by tick(). Queued checks
     * after delays of 20 and 60 reassert gear, clear butterfly control and resync if the base
     * state has appeared by then; they capture the entity itself, not its UUID.
     */
    private static void applyScarletAkumatized(LivingEntity target) {
        target.getPersistentData().m_128379_("NastiasCompletedScarletAkumatized", true);
        if (!NastiaCompat.hasBaseAkumatizationState(target)) {
            target.getPersistentData().m_128405_("NastiasCompletedScarletAkumatizedPendingTicks", 80);
        } else {
            target.getPersistentData().m_128473_("NastiasCompletedScarletAkumatizedPendingTicks");
        }
        updateScarletGear(target, true);
        sync(target, true);

        MinecraftServer server = target.m_20194_();
        if (server != null) {
            NastyasMiracleStonesModMod.queueServerWork(20, () -> {
                if (target.m_6084_() && NastiaCompat.hasBaseAkumatizationState(target)) {
                    updateScarletGear(target, true);
                    NastiaCompat.clearButterflyControlFor(target);
                    sync(target, true);
                }
            });
            NastyasMiracleStonesModMod.queueServerWork(60, () -> {
                if (target.m_6084_() && NastiaCompat.hasBaseAkumatizationState(target)) {
                    updateScarletGear(target, true);
                    NastiaCompat.clearButterflyControlFor(target);
                    sync(target, true);
                }
            });
        }
    }

    /**
     * Gear stays scarlet if the entity is still a holder, and the sync value reflects that
     * remaining state rather than always sending false.
     */
    private static void clearScarletAkumatized(LivingEntity target) {
        boolean changed = target.getPersistentData().m_128471_("NastiasCompletedScarletAkumatized");
        target.getPersistentData().m_128473_("NastiasCompletedScarletAkumatized");
        target.getPersistentData().m_128473_("NastiasCompletedScarletAkumatizedPendingTicks");
        updateScarletGear(target, isScarletHolder(target));

        if (changed) {
            sync(target, isScarletHolder(target));
        }
    }

    /**
     * Copies the owner's UUID and, when present, its catalyst UUID onto the akuma, so
     * hasActiveScarletOwner can find the owner later. Any previous target lock is dropped, and the
     * akuma is synced as scarlet on every call.
     */
    private static void markScarletAkuma(Entity akuma, LivingEntity owner) {
        akuma.getPersistentData().m_128379_("NastiasCompletedScarletAkuma", true);
        akuma.getPersistentData().m_128362_("NastiasCompletedScarletHolderUuid", owner.m_20148_());
        if (owner.getPersistentData().m_128403_("NastiasCompletedScarletCatalystUuid")) {
            akuma.getPersistentData().m_128362_("NastiasCompletedScarletCatalystUuid",
                    owner.getPersistentData().m_128342_("NastiasCompletedScarletCatalystUuid"));
        }
        clearScarletTarget(akuma);
        sync(akuma, true);
    }

    /**
     * Removes the flag and both stored UUIDs plus the target lock; a packet is sent only if the
     * flag was actually set.
     */
    private static void clearScarletAkuma(Entity akuma) {
        boolean changed = akuma.getPersistentData().m_128471_("NastiasCompletedScarletAkuma");
        akuma.getPersistentData().m_128473_("NastiasCompletedScarletAkuma");
        akuma.getPersistentData().m_128473_("NastiasCompletedScarletHolderUuid");
        akuma.getPersistentData().m_128473_("NastiasCompletedScarletCatalystUuid");
        clearScarletTarget(akuma);

        if (changed) {
            sync(akuma, false);
        }
    }

    /**
     * If the akuma is not in a ServerLevel or is already removed, only its flags are cleared.
     * Otherwise a butterfly is spawned with the akuma's exact position, rotation and motion, and
     * the akuma is cleared and discarded; the discard happens even if the spawn returned null.
     */
    private static void turnScarletAkumaIntoButterfly(Entity akuma) {
        if (!(akuma.m_9236_() instanceof ServerLevel level) || akuma.m_213877_()) {
            clearScarletAkuma(akuma);
            return;
        }

        Entity butterfly = NastyasMiracleStonesModModEntities.BUTTERFLY.get().m_262496_(level, akuma.m_20183_(), MobSpawnType.MOB_SUMMONED);
        if (butterfly != null) {
            butterfly.m_7678_(akuma.m_20185_(), akuma.m_20186_(), akuma.m_20189_(), akuma.m_146908_(), akuma.m_146909_());
            butterfly.m_20256_(akuma.m_20184_());
        }

        clearScarletAkuma(akuma);
        akuma.m_146870_();
    }

    private static void restoreNormalAkumaLimit(LivingEntity holder) {
        if (!(holder instanceof ServerPlayer player)) {
            return;
        }

        NastiaCompat.setAkumaCreated(player, NastiaCompat.findLinkedAkumatisedEntity(holder).isPresent());
    }

    /**
     * Resets the player's akuma use, then runs two inventory update calls so the changed items are
     * sent out.
     */
    private static void resetScarletAkumaLimit(ServerPlayer player) {
        NastiaCompat.resetAkumaUse(player);
        player.m_150109_().m_6596_();
        player.f_36095_.m_38946_();
    }

    /**
     * Runs updateStack over every equipment slot and, for players, over the inventory lists; a
     * slot is written only when updateStack returns a different stack instance.
     */
    private static void updateScarletGear(LivingEntity entity, boolean value) {
        if (entity instanceof Player player) {
            updatePlayerInventory(player, value);
        }

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = entity.m_6844_(slot);
            if (stack.m_41619_()) {
                continue;
            }

            ItemStack updated = updateStack(stack, value);
            if (updated != stack) {
                entity.m_8061_(slot, updated);
            }
        }
    }

    /**
     * Walks the three inventory lists the same way and replaces entries only when updateStack
     * returns a new instance; the final call runs even when nothing changed.
     */
    private static void updatePlayerInventory(Player player, boolean value) {
        for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            ItemStack updated = updateStack(stack, value);
            if (updated != stack) {
                player.m_150109_().f_35974_.set(i, updated);
            }
        }

        for (int i = 0; i < player.m_150109_().f_35976_.size(); i++) {
            ItemStack stack = player.m_150109_().f_35976_.get(i);
            ItemStack updated = updateStack(stack, value);
            if (updated != stack) {
                player.m_150109_().f_35976_.set(i, updated);
            }
        }

        for (int i = 0; i < player.m_150109_().f_35975_.size(); i++) {
            ItemStack stack = player.m_150109_().f_35975_.get(i);
            ItemStack updated = updateStack(stack, value);
            if (updated != stack) {
                player.m_150109_().f_35975_.set(i, updated);
            }
        }

        player.m_150109_().m_6596_();
    }

    /**
     * Decides the replacement for one stack. A converted stack (non-empty toBase) always comes
     * back in base form, unless it is an akuma item and value is true. Example: a converted akuma
     * stack with value true becomes the marked scarlet variant from scarletAkumaForBase; with
     * value false, or if that variant is empty, it reverts to the unmarked base.
     */
    private static ItemStack updateStack(ItemStack stack, boolean value) {
        if (stack.m_41619_()) {
            return stack;
        }

        ItemStack base = CatalystItems.toBase(stack);
        if (!base.m_41619_()) {
            if (isAkumaStack(base)) {
                if (value) {
                    ItemStack scarletAkuma = CatalystItems.scarletAkumaForBase(base);
                    if (!scarletAkuma.m_41619_()) {
                        markStack(scarletAkuma, true);
                        return scarletAkuma;
                    }
                }
                markStack(base, false);
                return base;
            }
            // A converted non-akuma stack returns its base form, marked only when value is true
            // and the item qualifies for tinting; with value false the base is returned without
            // marking changes.
            if (value && shouldTintStack(base)) {
                markStack(base, true);
            }
            return base;
        }

        // A plain akuma stack is swapped for its scarlet variant when value is true and one
        // exists; otherwise the stack itself is marked or unmarked according to value.
        if (isAkumaStack(stack)) {
            if (value) {
                ItemStack scarletAkuma = CatalystItems.scarletAkumaForBase(stack);
                if (!scarletAkuma.m_41619_()) {
                    markStack(scarletAkuma, true);
                    return scarletAkuma;
                }
            }
            markStack(stack, value);
            return stack;
        }

        // For other plain stacks only tintable items get the mark, and every other case clears it,
        // so untintable items never keep a stale mark.
        if (value) {
            if (shouldTintStack(stack)) {
                markStack(stack, true);
            } else {
                markStack(stack, false);
            }
            return stack;
        }

        markStack(stack, false);
        return stack;
    }

    /**
     * Empty stacks are ignored so no mark is written onto them.
     */
    private static void markStack(ItemStack stack, boolean value) {
        if (stack.m_41619_()) {
            return;
        }

        if (value) {
            CatalystItems.markScarlet(stack);
        } else {
            CatalystItems.clearScarletMark(stack);
        }
    }

    /**
     * Tintable means miraculous armor, weapon or tool, a scarlet catalyst item, or a base
     * butterfly weapon.
     */
    private static boolean shouldTintStack(ItemStack stack) {
        return NastiaCompat.isMiraculousArmor(stack)
                || NastiaCompat.isMiraculousWeaponOrTool(stack)
                || CatalystItems.isScarletItem(stack)
                || CatalystItems.isBaseButterflyWeapon(stack);
    }

    /**
     * Checks the known akuma item sets first, then falls back to registry names in the
     * nastyas_miracle_stones_mod namespace. Example: an item path containing "kamiko" in that
     * namespace counts as an akuma stack, while the same path in any other namespace does not.
     */
    private static boolean isAkumaStack(ItemStack stack) {
        if (CatalystItems.isBaseAkumaItem(stack) || CatalystItems.isScarletAkumaItem(stack)) {
            return true;
        }

        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null || !"nastyas_miracle_stones_mod".equals(id.m_135827_())) {
            return false;
        }

        String path = id.m_135815_();
        return path.contains("akuma") || path.contains("kamiko") || path.contains("aogami")
                || path.contains("celesto") || path.contains("morpho") || path.contains("blanca");
    }

    /**
     * The catalyst must be found as a ServerPlayer and still pass isCatalyst, so a catalyst that
     * logs off, dies or removes its armor ends the holder's status on the holder's next tick().
     */
    private static boolean hasActiveCatalyst(LivingEntity holder) {
        if (!holder.getPersistentData().m_128403_("NastiasCompletedScarletCatalystUuid")) {
            return false;
        }

        MinecraftServer server = holder.m_20194_();
        if (server == null) {
            return false;
        }

        UUID catalystId = holder.getPersistentData().m_128342_("NastiasCompletedScarletCatalystUuid");
        return NastiaCompat.findLivingEntity(server, catalystId)
                .filter(ServerPlayer.class::isInstance)
                .map(ServerPlayer.class::cast)
                .filter(ScarletPower::isCatalyst)
                .isPresent();
    }

    /**
     * A stored holder UUID is decisive: if that entity cannot be found the result is false with no
     * fallback. Only an akuma without the UUID falls back to its tame owner, then to the nearest
     * active holder within 8.0 of its box.
     */
    private static boolean hasActiveScarletOwner(Entity entity) {
        MinecraftServer server = entity.m_20194_();
        if (server == null) {
            return false;
        }

        if (entity.getPersistentData().m_128403_("NastiasCompletedScarletHolderUuid")) {
            UUID ownerId = entity.getPersistentData().m_128342_("NastiasCompletedScarletHolderUuid");
            Optional<LivingEntity> owner = NastiaCompat.findLivingEntity(server, ownerId);
            if (owner.isPresent()) {
                return owner
                        .filter(ScarletPower::isScarletHolder)
                        .filter(NastiaCompat::isButterflyHolderActive)
                        .filter(ScarletPower::hasActiveCatalyst)
                        .isPresent();
            }
            return false;
        }

        LivingEntity owner = entity instanceof TamableAnimal tame ? tame.m_269323_() : null;
        if (owner == null) {
            owner = findNearbyScarletHolder(entity);
        }
        return owner != null && isScarletHolder(owner) && NastiaCompat.isButterflyHolderActive(owner) && hasActiveCatalyst(owner);
    }

    /**
     * Sweeps akumas within 18.0 of the holder's box whose f_19797_ is below 220, pulling each one
     * close to the holder if fresh enough and then marking it with this holder as owner.
     */
    private static void markNearbyAkumasFromHolder(LivingEntity holder) {
        if (!isScarletHolder(holder) || !(holder.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        AABB box = holder.m_20191_().m_82400_(18.0D);
        for (Entity akuma : level.m_6249_(holder, box, candidate -> isAkumaEntity(candidate)
                && !candidate.m_213877_()
                && candidate.f_19797_ < 220)) {
            spreadFreshAkuma(holder, akuma);
            markScarletAkuma(akuma, holder);
        }
    }

    /**
     * Picks the candidate with the lowest m_20280_ to the akuma; returns null outside a
     * ServerLevel or when none qualify.
     */
    private static LivingEntity findNearbyScarletHolder(Entity akuma) {
        if (akuma.m_9236_() instanceof ServerLevel level) {
            return level.m_6443_(LivingEntity.class, akuma.m_20191_().m_82400_(8.0D), candidate ->
                            candidate.m_6084_() && !candidate.m_213877_() && isScarletHolder(candidate) && NastiaCompat.isButterflyHolderActive(candidate))
                    .stream()
                    .min((a, b) -> Double.compare(a.m_20280_(akuma), b.m_20280_(akuma)))
                    .orElse(null);
        }
        return null;
    }

    /**
     * Runs only on calls where f_19797_ is a multiple of 5. It follows a locked target or picks a
     * new one and steers straight at it by setting motion and rotation directly, so the step
     * lengths below are per AI pass.
     */
    private static void tickScarletAkumaAi(Entity akuma) {
        if (!(akuma.m_9236_() instanceof ServerLevel level) || akuma.f_19797_ % 5 != 0) {
            return;
        }

        // When the NastiasCompletedNcAkumaTarget key is present, scarlet steering stands down and
        // its own lock is dropped.
        if (akuma.getPersistentData().m_128403_("NastiasCompletedNcAkumaTarget")) {
            clearScarletTarget(akuma);
            return;
        }

        LivingEntity target = lockedScarletTarget(akuma);
        if (target == null) {
            target = findScarletAkumaTarget(level, akuma);
            if (target == null) {
                clearScarletTarget(akuma);
                return;
            }
            // A new lock starts its close-range counter at 0, so time spent near an earlier target
            // never carries over.
            akuma.getPersistentData().m_128362_("NastiasCompletedScarletAkumaTargetUuid", target.m_20148_());
            akuma.getPersistentData().m_128405_("NastiasCompletedScarletAkumaTargetCloseTicks", 0);
        } else if (shouldDropFailedScarletTarget(akuma, target)) {
            turnScarletAkumaIntoButterfly(akuma);
            return;
        }

        // Aims at 0.55 of the target's height above its base, relative to the akuma's own
        // position.
        Vec3 aim = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55, target.m_20189_())
                .m_82546_(akuma.m_20182_());
        // When the akuma is already almost exactly on the aim point, this pass leaves its motion
        // unchanged.
        if (aim.m_82556_() < 0.0001D) {
            return;
        }

        // Speed starts from the akuma's current motion length plus 0.035 and is passed to m_14008_
        // with the values 0.32 and 0.72, then applied along the aim direction.
        double speed = Mth.m_14008_(akuma.m_20184_().m_82553_() + 0.035D, 0.32D, 0.72D);
        Vec3 motion = aim.m_82541_().m_82490_(speed);
        akuma.m_20256_(motion);
        akuma.m_146922_((float) (Mth.m_14136_(motion.f_82481_, motion.f_82479_) * (180.0F / (float) Math.PI)) - 90.0F);
        akuma.m_146926_((float) -(Mth.m_14136_(motion.f_82480_, Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_)) * (180.0F / (float) Math.PI)));
        akuma.f_19812_ = true;
        if (akuma instanceof Mob mob) {
            // Mob akumas also get the target through m_6710_, alongside the direct motion set
            // above.
            mob.m_6710_(target);
        }
    }

    /**
     * Returns the stored target only if it is found and still valid; otherwise the lock and its
     * counter are cleared so the next pass searches again.
     */
    private static LivingEntity lockedScarletTarget(Entity akuma) {
        if (!akuma.getPersistentData().m_128403_("NastiasCompletedScarletAkumaTargetUuid")) {
            return null;
        }

        MinecraftServer server = akuma.m_20194_();
        if (server == null) {
            return null;
        }

        UUID targetId = akuma.getPersistentData().m_128342_("NastiasCompletedScarletAkumaTargetUuid");
        Optional<LivingEntity> target = NastiaCompat.findLivingEntity(server, targetId);
        if (target.isPresent() && isValidScarletAkumaTarget(target.get(), akuma)) {
            return target.get();
        }

        clearScarletTarget(akuma);
        return null;
    }

    /**
     * Players are considered only when the player list's m_11309_ exceeds 1, and the nearest valid
     * one in the same level wins. Otherwise the nearest valid mob is chosen from a full scan of
     * m_8583_ entities, with no distance limit.
     */
    private static LivingEntity findScarletAkumaTarget(ServerLevel level, Entity akuma) {
        MinecraftServer server = level.m_7654_();
        if (server.m_6846_().m_11309_() > 1) {
            LivingEntity playerTarget = server.m_6846_().m_11314_().stream()
                    .filter(player -> player.m_9236_() == level)
                    .filter(player -> isValidScarletPlayerTarget(player, akuma))
                    .min((a, b) -> Double.compare(a.m_20280_(akuma), b.m_20280_(akuma)))
                    .orElse(null);
            if (playerTarget != null) {
                return playerTarget;
            }
        }

        LivingEntity nearestMob = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof LivingEntity living) || !isValidScarletMobTarget(living, akuma)) {
                continue;
            }

            double distance = living.m_20280_(akuma);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestMob = living;
            }
        }

        return nearestMob;
    }

    /**
     * Routes to the player or mob rules so a locked target is rechecked with the same rules that
     * selected it.
     */
    private static boolean isValidScarletAkumaTarget(LivingEntity target, Entity akuma) {
        if (target instanceof ServerPlayer player) {
            return isValidScarletPlayerTarget(player, akuma);
        }

        return isValidScarletMobTarget(target, akuma);
    }

    /**
     * Excludes spectators and any player already akumatized, holding scarlet state, or acting as
     * an active butterfly holder.
     */
    private static boolean isValidScarletPlayerTarget(ServerPlayer player, Entity akuma) {
        return player.m_9236_() == akuma.m_9236_()
                && player.m_6084_()
                && !player.m_213877_()
                && !player.m_5833_()
                && !NastiaCompat.hasBaseAkumatizationState(player)
                && !hasScarletState(player)
                && !NastiaCompat.isButterflyHolderActive(player);
    }

    /**
     * Non-player living entities in the akuma's level qualify only if already akumatized, linked
     * to an akuma, or in villager or pillager miraculous form.
     */
    private static boolean isValidScarletMobTarget(LivingEntity entity, Entity akuma) {
        return entity.m_9236_() == akuma.m_9236_()
                && entity != akuma
                && !(entity instanceof Player)
                && entity.m_6084_()
                && !entity.m_213877_()
                && (NastiaCompat.hasBaseAkumatizationState(entity)
                || NastiaCompat.hasTrackedAkumaLink(entity)
                || NastiaCompat.isMiraculousVillagerOrPillagerForm(entity));
    }

    /**
     * Runs at most once per akuma, guarded by a flag, and only while its f_19797_ is at most 30
     * and its m_20280_ to the holder is at most 9.0.
     */
    private static void spreadFreshAkuma(LivingEntity holder, Entity akuma) {
        if (akuma.getPersistentData().m_128471_("NastiasCompletedScarletAkumaSpread")
                || akuma.f_19797_ > 30
                || akuma.m_20280_(holder) > 9.0D) {
            return;
        }

        // Place the akuma on a ring around the holder, with angle and radius derived from its UUID.
        long seed = akuma.m_20148_().getMostSignificantBits() ^ akuma.m_20148_().getLeastSignificantBits();
        // The low 16 bits give the angle and bits 16 to 18 the radius, from 0.55 up to 0.55 + 7 *
        // 0.045 = 0.865, so each UUID always gets the same slot. Example: low bits 0x4000 give
        // 16384 / 65535, about 0.25 of a turn, which is an angle near pi/2.
        double angle = ((seed & 0xFFFFL) / 65535.0D) * Math.PI * 2.0D;
        double radius = 0.55D + (((seed >>> 16) & 7L) * 0.045D);
        double x = holder.m_20185_() + Math.cos(angle) * radius;
        // Height is capped at 1.15 above the holder's base. Example: a holder with m_20206_ of 1.8
        // gives min(1.15, 1.116) = 1.116.
        double y = holder.m_20186_() + Math.min(1.15D, holder.m_20206_() * 0.62D);
        double z = holder.m_20189_() + Math.sin(angle) * radius;

        akuma.getPersistentData().m_128379_("NastiasCompletedScarletAkumaSpread", true);
        akuma.m_7678_(x, y, z, akuma.m_146908_(), akuma.m_146909_());
        // Gives an outward push of 0.08 along the same angle plus 0.03 upward, so the akumas fan
        // out from the placed ring.
        akuma.m_20334_(Math.cos(angle) * 0.08D, 0.03D, Math.sin(angle) * 0.08D);
        akuma.f_19812_ = true;
    }

    /**
     * Records the hit position with an expiry 280 game-time units ahead, then queues six searches
     * at delays 1, 5, 20, 60, 100 and 160. All of them use the coordinates captured at call time,
     * not wherever the entity moves later.
     */
    private static void watchScarletAkumatizationResult(LivingEntity target) {
        if (!(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        UUID originalId = target.m_20148_();
        double x = target.m_20185_();
        double y = target.m_20186_();
        double z = target.m_20189_();

        PENDING_RESULTS.put(originalId, new PendingScarletResult(level.m_46472_(), x, y, z, level.m_46467_() + 280L));

        for (int delay : new int[]{1, 5, 20, 60, 100, 160}) {
            NastyasMiracleStonesModMod.queueServerWork(delay, () -> markScarletAkumatizedNear(level, originalId, x, y, z));
        }
    }

    /**
     * Searches a box 12 wide each way horizontally, 6 below and 8 above the recorded point for the
     * nearest living entity that is not already scarlet akumatized. It must show the base state or
     * the miraculous form and be either the original entity or one whose f_19797_ is below 280. A
     * match is flagged and its pending entry removed.
     */
    private static void markScarletAkumatizedNear(ServerLevel level, UUID originalId, double x, double y, double z) {
        LivingEntity result = null;
        double nearestDistance = Double.MAX_VALUE;
        AABB box = new AABB(x - 12.0D, y - 6.0D, z - 12.0D, x + 12.0D, y + 8.0D, z + 12.0D);
        for (LivingEntity candidate : level.m_6443_(LivingEntity.class, box, entity ->
                entity.m_6084_()
                        && !entity.m_213877_()
                        && !isScarletAkumatized(entity)
                        && (NastiaCompat.hasBaseAkumatizationState(entity) || NastiaCompat.isMiraculousVillagerOrPillagerForm(entity))
                        && (entity.m_20148_().equals(originalId) || entity.f_19797_ < 280))) {
            double distance = candidate.m_20275_(x, y, z);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                result = candidate;
            }
        }

        if (result != null) {
            applyScarletAkumatized(result);
            NastiaCompat.clearButterflyControlFor(result);
            PENDING_RESULTS.remove(originalId);
        }
    }

    /**
     * Counts time spent close to a target that has not turned. An akumatized target resets the
     * counter; beyond 16.0 by m_20280_ the counter is held. Within range it adds 5 per AI pass,
     * matching the every-5th-call cadence. Example: 0, 5, 10 up to 100 takes 20 passes, and the
     * akuma is then turned back into a butterfly.
     */
    private static boolean shouldDropFailedScarletTarget(Entity akuma, LivingEntity target) {
        if (NastiaCompat.hasBaseAkumatizationState(target) || isScarletAkumatized(target)) {
            akuma.getPersistentData().m_128473_("NastiasCompletedScarletAkumaTargetCloseTicks");
            return false;
        }

        if (akuma.m_20280_(target) > 16.0D) {
            return false;
        }

        int closeTicks = akuma.getPersistentData().m_128451_("NastiasCompletedScarletAkumaTargetCloseTicks") + 5;
        akuma.getPersistentData().m_128405_("NastiasCompletedScarletAkumaTargetCloseTicks", closeTicks);
        return closeTicks >= 100;
    }

    private static void clearScarletTarget(Entity akuma) {
        akuma.getPersistentData().m_128473_("NastiasCompletedScarletAkumaTargetUuid");
        akuma.getPersistentData().m_128473_("NastiasCompletedScarletAkumaTargetCloseTicks");
    }

    /**
     * Scans every entity in every server level for scarlet akumas whose stored holder UUID
     * matches, and turns each match back into a butterfly; markScarletAkuma always stores that
     * UUID.
     */
    private static void clearScarletAkumasOwnedBy(LivingEntity holder) {
        MinecraftServer server = holder.m_20194_();
        if (server == null) {
            return;
        }

        UUID holderId = holder.m_20148_();
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (!isScarletAkuma(entity) || !entity.getPersistentData().m_128403_("NastiasCompletedScarletHolderUuid")) {
                    continue;
                }

                if (holderId.equals(entity.getPersistentData().m_128342_("NastiasCompletedScarletHolderUuid"))) {
                    turnScarletAkumaIntoButterfly(entity);
                }
            }
        }
    }

    /**
     * Only other living server players inside the catalyst's box inflated by RANGE qualify, and
     * the nearest by m_20280_ is returned, or null when none match.
     */
    private static LivingEntity findButterflyHolder(ServerPlayer catalyst) {
        AABB box = catalyst.m_20191_().m_82400_(RANGE);
        return catalyst.m_284548_().m_6443_(LivingEntity.class, box, candidate ->
                        candidate != catalyst
                                && candidate instanceof ServerPlayer
                                && candidate.m_6084_()
                                && !candidate.m_213877_()
                                && NastiaCompat.isButterflyHolderActive(candidate))
                .stream()
                .min((a, b) -> Double.compare(a.m_20280_(catalyst), b.m_20280_(catalyst)))
                .orElse(null);
    }

    /**
     * Needs the AKUMATIZATION effect plus at least one catalyst armor piece in its matching slot;
     * the other three slots may hold anything.
     */
    private static boolean isCatalyst(ServerPlayer player) {
        return player.m_6084_()
                && !player.m_5833_()
                && player.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get())
                && (player.m_6844_(EquipmentSlot.HEAD).m_150930_(CatalystItems.CATALYST_HELMET.get())
                || player.m_6844_(EquipmentSlot.CHEST).m_150930_(CatalystItems.CATALYST_CHESTPLATE.get())
                || player.m_6844_(EquipmentSlot.LEGS).m_150930_(CatalystItems.CATALYST_LEGGINGS.get())
                || player.m_6844_(EquipmentSlot.FEET).m_150930_(CatalystItems.CATALYST_BOOTS.get()));
    }

    /**
     * Tags are checked first, then registry names in the nastyas_miracle_stones_mod namespace
     * containing one of six substrings, the same list that isAkumaStack uses.
     */
    private static boolean isAkumaEntity(Entity entity) {
        if (entity.m_6095_().m_204039_(AKUMA_MASKS) || entity.m_6095_().m_204039_(AKUMAS) || entity.m_6095_().m_204039_(MEGA_AKUMAS)) {
            return true;
        }

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null || !"nastyas_miracle_stones_mod".equals(id.m_135827_())) {
            return false;
        }

        String path = id.m_135815_();
        return path.contains("akuma") || path.contains("kamiko") || path.contains("aogami")
                || path.contains("celesto") || path.contains("morpho") || path.contains("blanca");
    }

    /**
     * One REDSPARK at a position offset from the entity by level random draws scaled with its
     * width, a small spread and zero speed.
     */
    private static void spawnScarletParticles(ServerLevel level, LivingEntity entity) {
        double x = entity.m_20185_() + (level.f_46441_.m_188500_() - 0.5D) * entity.m_20205_() * 0.45D;
        double y = entity.m_20186_() + 0.25D + level.f_46441_.m_188500_() * 0.35D;
        double z = entity.m_20189_() + (level.f_46441_.m_188500_() - 0.5D) * entity.m_20205_() * 0.45D;
        level.m_8767_(NastyasMiracleStonesModModParticleTypes.REDSPARK.get(), x, y, z, 1, 0.01D, 0.01D, 0.01D, 0.0D);
    }

    /**
     * The counter is read before it is lowered, so a start of 40 runs through the values 40 down
     * to 1 and then removes the key. Across that run sparks fire at 40, 32, 24, 16 and 8, and
     * butterfly particles only at 30.
     */
    private static void tickScarletTransform(LivingEntity entity) {
        int ticks = entity.getPersistentData().m_128451_("NastiasCompletedScarletTransformTicks");
        if (ticks <= 0) {
            entity.getPersistentData().m_128473_("NastiasCompletedScarletTransformTicks");
            return;
        }

        entity.getPersistentData().m_128405_("NastiasCompletedScarletTransformTicks", ticks - 1);
        if (entity.m_9236_() instanceof ServerLevel level) {
            if (ticks % 30 == 0) {
                spawnScarletButterflyParticles(level, entity, 1);
            }
            if (ticks % 8 == 0) {
                spawnScarletParticles(level, entity);
            }
        }
    }

    /**
     * With count 1, as passed from tickScarletTransform, the second burst still gets one spark
     * because of Math.max(1, count / 2).
     */
    private static void spawnScarletButterflyParticles(ServerLevel level, LivingEntity entity, int count) {
        SimpleParticleType particle = scarletParticleFor(entity);
        level.m_8767_(particle, entity.m_20185_(), entity.m_20186_() + 0.45D, entity.m_20189_(),
                count, entity.m_20205_() * 0.04D, 0.04D, entity.m_20205_() * 0.04D, 0.0D);
        level.m_8767_(NastyasMiracleStonesModModParticleTypes.REDSPARK.get(), entity.m_20185_(), entity.m_20186_() + 0.35D, entity.m_20189_(),
                Math.max(1, count / 2), entity.m_20205_() * 0.04D, 0.04D, entity.m_20205_() * 0.04D, 0.0D);
    }

    /**
     * Every branch, default included, returns REDSPARK, so the preference value does not change
     * the result.
     */
    private static SimpleParticleType scarletParticleFor(LivingEntity entity) {
        return switch (NastiaCompat.butterflyParticlePreference(entity)) {
            case 5, 6, 7 -> NastyasMiracleStonesModModParticleTypes.REDSPARK.get();
            case 8, 9, 10, 52, 53 -> NastyasMiracleStonesModModParticleTypes.REDSPARK.get();
            default -> NastyasMiracleStonesModModParticleTypes.REDSPARK.get();
        };
    }

    /**
     * Updates SCARLET_IDS before broadcasting, so syncAllTo replays the same state that was last
     * sent for each id.
     */
    private static void sync(Entity entity, boolean scarlet) {
        if (scarlet) {
            SCARLET_IDS.add(entity.m_20148_());
        } else {
            SCARLET_IDS.remove(entity.m_20148_());
        }
        AntikumaNetwork.sendToAll(new SyncScarletPacket(entity.m_20148_(), scarlet));
    }

    /**
     * A separate id set written only by setScarlet and emptied by clear; isScarletVisual reads it
     * alongside the persistent flags.
     */
    public static final class ClientState {
        private static final Set<UUID> SCARLET = new HashSet<>();

        private ClientState() {
        }

        public static boolean isScarlet(UUID id) {
            return SCARLET.contains(id);
        }

        public static void setScarlet(UUID id, boolean value) {
            if (value) {
                SCARLET.add(id);
            } else {
                SCARLET.remove(id);
            }
        }

        public static void clear() {
            SCARLET.clear();
        }
    }

    /**
     * Position and dimension of a watched hit, with expiresAt compared against level game time in
     * tryApplyPendingScarletResult.
     */
    private record PendingScarletResult(ResourceKey<Level> dimension, double x, double y, double z, long expiresAt) {
    }
}
