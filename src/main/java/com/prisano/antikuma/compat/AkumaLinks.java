/*
 * Finds and maintains the link between a butterfly holder and the entity it has akumatised. The
 * link is stored as UUID and name tags in both entities' persistent data, plus the sentiplayer
 * UUID strings in the mod's player variables. findLinkedAkumatisedEntity first clears stale tags
 * on the holder. It then tries, in order, the holder's own tracked-target UUID, the two
 * player-variable UUIDs, every online player and finally nearby living entities, and returns the
 * first candidate that isValidLaunchSource approves. Each approval rewrites the owner tags through
 * rememberOwner, so later lookups succeed on the tracked-target path. Clearing removes the
 * target's owner tags, then the matching references held by the owner player or by any holder.
 */
package com.prisano.antikuma.compat;

import java.util.Optional;
import java.util.UUID;

import net.mcreator.nastyasmiraclestonesmod.entity.VillagerAkumaEntity;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * Holds only static helpers and keeps no fields of its own state; all link state lives in entity
 * persistent data and the mod's player variables.
 */
final class AkumaLinks {
    /**
     * Radius used with the holder's bounding box for the last-resort area search in
     * findLinkedAkumatisedEntity.
     */
    private static final double LINK_SEARCH_RADIUS = 256.0D;
    // Spans the whole world border so every loaded entity in a level is checked.
    private static final AABB ALL_ENTITIES = new AABB(-30_000_000.0D, -2048.0D, -30_000_000.0D,
            30_000_000.0D, 2048.0D, 30_000_000.0D);

    private AkumaLinks() {}

    /**
     * Order matters: the stored UUIDs are checked before the full player scan and the area query.
     * Every candidate passes through isLinked, which can rewrite owner tags as a side effect.
     * Returns empty when no source yields a linked entity, or when the holder has no server and is
     * not in a ServerLevel.
     */
    static Optional<LivingEntity> findLinkedAkumatisedEntity(LivingEntity holder) {
        // Drops owner tags left on the holder itself once it has no base akumatised state; clear
        // then also wipes other entities' references to the holder.
        cleanupStaleLink(holder);

        var holderTracked = findHolderTrackedTarget(holder);
        if (holderTracked.isPresent()) {
            return holderTracked;
        }

        // The UUID string comes from the holder's own variables; a blank or unparsable string
        // yields empty instead of throwing.
        var selected = NastiaState.variables(holder)
                .flatMap(vars -> findLivingEntity(holder, vars.selected_sentiplyer_uuid))
                .filter(target -> isLinked(holder, target));
        if (selected.isPresent()) {
            return selected;
        }

        var akumatized = NastiaState.variables(holder)
                .flatMap(vars -> findLivingEntity(holder, vars.akumatized_sentiplayer_uuid))
                .filter(target -> isLinked(holder, target));
        if (akumatized.isPresent()) {
            return akumatized;
        }

        // Reached only when the stored UUIDs fail; players are scanned in list order, so if
        // several are linked the first one listed wins.
        MinecraftServer server = holder.m_20194_();
        if (server != null) {
            var playerTarget = server.m_6846_().m_11314_().stream()
                    .filter(target -> isLinked(holder, target))
                    .map(target -> (LivingEntity) target)
                    .findFirst();
            if (playerTarget.isPresent()) {
                return playerTarget;
            }
        }

        // Last resort for targets near the holder; an entity outside the searched box is not found
        // here even if it is linked.
        if (holder.m_9236_() instanceof ServerLevel level) {
            AABB area = holder.m_20191_().m_82400_(LINK_SEARCH_RADIUS);
            return level.m_6443_(LivingEntity.class, area, target -> isLinked(holder, target)).stream()
                    .findFirst();
        }

        return Optional.empty();
    }

    /**
     * A missing server, a blank value and a malformed UUID all count as not found; the
     * IllegalArgumentException from UUID.fromString is caught for the malformed case.
     */
    static Optional<LivingEntity> findLivingEntity(LivingEntity context, String uuidValue) {
        if (context.m_20194_() == null) {
            return Optional.empty();
        }
        try {
            String raw = NastiaState.safe(uuidValue);
            if (raw.isBlank()) {
                return Optional.empty();
            }
            return findLivingEntity(context.m_20194_(), UUID.fromString(raw));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }

    /**
     * The player lookup comes first; otherwise each level is searched in server order and the
     * first LivingEntity hit is returned. A non-living entity with that UUID in one level does not
     * stop the search of the next level.
     */
    static Optional<LivingEntity> findLivingEntity(MinecraftServer server, UUID id) {
        if (server == null || id == null) {
            return Optional.empty();
        }

        ServerPlayer player = server.m_6846_().m_11259_(id);
        if (player != null) {
            return Optional.of(player);
        }

        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_8791_(id);
            if (entity instanceof LivingEntity living) {
                return Optional.of(living);
            }
        }
        return Optional.empty();
    }

    /**
     * Same check as isValidLaunchSource with the arguments swapped: this one takes the holder
     * first, that one the target first.
     */
    static boolean isLinked(LivingEntity holder, LivingEntity target) {
        return isValidLaunchSource(target, holder);
    }

    /**
     * Not a pure query: it clears tags from a target that lost base state, and it calls
     * rememberOwner on every accepted match. Ownership comes from the first source present, in
     * order: a stored owner UUID, which must equal the holder's UUID; the stored owner name; then
     * the target's villain_owner variable.
     */
    static boolean isValidLaunchSource(LivingEntity target, LivingEntity holder) {
        // Rejects null arguments, a target with the holder's own UUID, a holder for which
        // NastiaCompat.isButterflyHolderActive is false, and the other per-entity state checks on
        // both sides.
        if (target == null
                || holder == null
                || holder.m_20148_().equals(target.m_20148_())
                || !holder.m_6084_()
                || holder.m_213877_()
                || !NastiaCompat.isButterflyHolderActive(holder)
                || !target.m_6084_()
                || target.m_213877_()
                || target instanceof ServerPlayer serverPlayer && serverPlayer.m_5833_()) {
            return false;
        }

        // A target with leftover tags but no base state is cleared here, so the false result also
        // repairs stale data.
        if (!hasBaseState(target)) {
            if (hasTrackedLink(target)) {
                clear(target);
            }
            return false;
        }

        Optional<UUID> storedOwner = ownerUuid(target);
        // A stored UUID is decisive: on a mismatch the method returns false without trying the
        // name checks. So another holder whose name matches cannot take over a UUID-tagged target.
        if (storedOwner.isPresent()) {
            if (!holder.m_20148_().equals(storedOwner.get())) {
                return false;
            }
            rememberOwner(holder, target);
            return true;
        }

        // Consulted only when neither owner UUID key exists.
        String ownerName = target.getPersistentData().m_128461_("AntikumaOwnerName");
        if (matchesOwner(ownerName, holder)) {
            rememberOwner(holder, target);
            return true;
        }

        boolean variableOwnerMatches = NastiaState.variables(target)
                .map(vars -> matchesOwner(vars.villain_owner, holder))
                .orElse(false);
        if (variableOwnerMatches) {
            rememberOwner(holder, target);
        }
        return variableOwnerMatches;
    }

    /**
     * Writes the holder's UUID under both owner keys and its display name on the target. The
     * holder keeps a single tracked-target key, so linking a second target overwrites the first.
     */
    static void rememberOwner(LivingEntity holder, LivingEntity target) {
        target.getPersistentData().m_128362_("butterflyOwnerUUID", holder.m_20148_());
        target.getPersistentData().m_128362_("AntikumaOwnerUuid", holder.m_20148_());
        target.getPersistentData().m_128359_("AntikumaOwnerName", holder.m_7755_().getString());
        holder.getPersistentData().m_128362_("AntikumaAkumatizedTargetUuid", target.m_20148_());
    }

    /**
     * Leaves the target alone when its stored UUID names another holder. It also does nothing when
     * no UUID is stored and neither the name tag nor villain_owner matches; missing player
     * variables count as no match. Otherwise the target is cleared.
     */
    static void clearIfOwnedBy(LivingEntity holder, LivingEntity target) {
        Optional<UUID> storedOwner = ownerUuid(target);
        if (storedOwner.isPresent() && !storedOwner.get().equals(holder.m_20148_())) {
            return;
        }

        if (storedOwner.isEmpty()
                && !matchesOwner(target.getPersistentData().m_128461_("AntikumaOwnerName"), holder)
                && NastiaState.variables(target)
                .map(vars -> !matchesOwner(vars.villain_owner, holder))
                .orElse(true)) {
            return;
        }

        clear(target);
    }

    static boolean isAkumatised(LivingEntity entity) {
        return hasBaseState(entity);
    }

    /**
     * True for a VillagerAkumaEntity, an entity with the AKUMATIZATION effect, or one with a
     * meaningful villain_owner. The tags written by rememberOwner do not count, which is how stale
     * tags are told apart.
     */
    static boolean hasBaseState(LivingEntity entity) {
        if (entity instanceof VillagerAkumaEntity) {
            return true;
        }
        if (entity.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get())) {
            return true;
        }
        return hasActiveVariableOwner(entity);
    }

    /**
     * Any of the three owner tags, or a meaningful villain_owner, counts; a blank name tag does
     * not.
     */
    static boolean hasTrackedLink(LivingEntity entity) {
        return entity.getPersistentData().m_128403_("butterflyOwnerUUID")
                || entity.getPersistentData().m_128403_("AntikumaOwnerUuid")
                || !entity.getPersistentData().m_128461_("AntikumaOwnerName").isBlank()
                || hasActiveVariableOwner(entity);
    }

    /**
     * Clears only an entity that still carries link data but has lost every base-state source.
     */
    static void cleanupStaleLink(LivingEntity entity) {
        if (hasTrackedLink(entity) && !hasBaseState(entity)) {
            clear(entity);
        }
    }

    /**
     * The owner UUID is read before the tags are removed, because clearHolderReferences needs it
     * to narrow which player and holder to update.
     */
    static void clear(LivingEntity target) {
        UUID targetId = target.m_20148_();
        UUID ownerId = ownerUuid(target).orElse(null);
        target.getPersistentData().m_128473_("butterflyOwnerUUID");
        target.getPersistentData().m_128473_("AntikumaOwnerUuid");
        target.getPersistentData().m_128473_("AntikumaOwnerName");

        clearHolderReferences(target.m_20194_(), targetId, ownerId);
    }

    /**
     * Removes only other entities' references to this target; the target's own owner tags stay.
     */
    static void clearHolderMenuTargets(LivingEntity target) {
        clearHolderReferences(target.m_20194_(), target.m_20148_(), ownerUuid(target).orElse(null));
    }

    /**
     * A blank value, or the literal nope in any letter case, counts as no owner.
     */
    private static boolean hasActiveVariableOwner(LivingEntity entity) {
        return NastiaState.variables(entity)
                .map(vars -> NastiaState.safe(vars.villain_owner))
                .filter(owner -> !owner.isBlank() && !"nope".equalsIgnoreCase(owner))
                .isPresent();
    }

    /**
     * If the stored target can't be found in any level or no longer links back, the key is
     * removed, so the next lookup goes straight to the other sources.
     */
    private static Optional<LivingEntity> findHolderTrackedTarget(LivingEntity holder) {
        MinecraftServer server = holder.m_20194_();
        if (server == null || !holder.getPersistentData().m_128403_("AntikumaAkumatizedTargetUuid")) {
            return Optional.empty();
        }

        UUID targetId = holder.getPersistentData().m_128342_("AntikumaAkumatizedTargetUuid");
        Optional<LivingEntity> target = findLivingEntity(server, targetId)
                .filter(candidate -> isLinked(holder, candidate));
        if (target.isEmpty()) {
            holder.getPersistentData().m_128473_("AntikumaAkumatizedTargetUuid");
        }
        return target;
    }

    /**
     * Matches the holder's display name, its UUID string or, for a ServerPlayer, the name from
     * player.m_36316_(), all ignoring case. Blank input never matches.
     */
    private static boolean matchesOwner(String owner, LivingEntity holder) {
        String value = NastiaState.safe(owner);
        return !value.isBlank()
                && (value.equalsIgnoreCase(holder.m_7755_().getString())
                || value.equalsIgnoreCase(holder.m_20148_().toString())
                || holder instanceof ServerPlayer player && value.equalsIgnoreCase(player.m_36316_().getName()));
    }

    /**
     * butterflyOwnerUUID wins when both keys exist; rememberOwner writes the same value to both.
     */
    private static Optional<UUID> ownerUuid(LivingEntity target) {
        if (target.getPersistentData().m_128403_("butterflyOwnerUUID")) {
            return Optional.of(target.getPersistentData().m_128342_("butterflyOwnerUUID"));
        }
        if (target.getPersistentData().m_128403_("AntikumaOwnerUuid")) {
            return Optional.of(target.getPersistentData().m_128342_("AntikumaOwnerUuid"));
        }
        return Optional.empty();
    }

    /**
     * With a known owner, only that player's variables and that owner's tracked key are touched.
     * With no owner, every online player is checked, and every holder in every level whose tracked
     * target equals targetId is cleared. Example: for a target owned by UUID A, only A's matching
     * selected and akumatized entries and A's tracked key are cleared; player B's matching entries
     * stay.
     */
    private static void clearHolderReferences(MinecraftServer server, UUID targetId, UUID ownerId) {
        if (server == null) {
            return;
        }

        String targetUuid = targetId.toString();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (ownerId != null && !ownerId.equals(player.m_20148_())) {
                continue;
            }
            NastiaState.variables(player).ifPresent(vars -> {
                boolean changed = false;
                if (targetUuid.equals(NastiaState.safe(vars.selected_sentiplyer_uuid))) {
                    vars.selected_sentiplyer_uuid = "";
                    changed = true;
                }
                if (targetUuid.equals(NastiaState.safe(vars.akumatized_sentiplayer_uuid))) {
                    vars.akumatized_sentiplayer_uuid = "";
                    changed = true;
                }
                // Syncs only when a field was emptied, so players without a reference get no sync.
                if (changed) {
                    vars.syncPlayerVariables(player);
                }
            });
        }

        // The early return skips the whole-world scan below whenever the owner is known.
        if (ownerId != null) {
            findLivingEntity(server, ownerId).ifPresent(owner -> clearHolderTrackedTarget(owner, targetId));
            return;
        }

        for (ServerLevel level : server.m_129785_()) {
            for (LivingEntity holder : level.m_6443_(LivingEntity.class, ALL_ENTITIES,
                    candidate -> candidate.getPersistentData().m_128403_("AntikumaAkumatizedTargetUuid")
                            && targetId.equals(candidate.getPersistentData().m_128342_("AntikumaAkumatizedTargetUuid")))) {
                clearHolderTrackedTarget(holder, targetId);
            }
        }
    }

    /**
     * Re-checks the stored UUID, so a holder that has since moved on to a different target keeps
     * that one.
     */
    private static void clearHolderTrackedTarget(LivingEntity holder, UUID targetId) {
        if (holder.getPersistentData().m_128403_("AntikumaAkumatizedTargetUuid")
                && targetId.equals(holder.getPersistentData().m_128342_("AntikumaAkumatizedTargetUuid"))) {
            holder.getPersistentData().m_128473_("AntikumaAkumatizedTargetUuid");
        }
    }
}
