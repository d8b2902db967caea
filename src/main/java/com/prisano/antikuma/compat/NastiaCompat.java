/*
 * Public entry point for other packages. It forwards to NastiaState and to the package-private
 * AkumaLinks and MaskFx, so outside code can reach link and mask logic. Most methods are one-line
 * delegations. The butterfly, peacock, mob-holder and disruption-target checks combine sources.
 * Several pairs are aliases with identical results: British and American spellings, the two
 * Antikuma target checks, and the two villager-or-pillager form checks.
 */
package com.prisano.antikuma.compat;

import com.prisano.antikuma.power.MiraculerPower;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Static-only class; the private constructor prevents instances.
 */
public final class NastiaCompat {
    private NastiaCompat() {
    }

    /**
     * True if the mod state reports an active butterfly, or if the entity is a ServerPlayer that
     * owns the butterfly power through MiraculerPower. Non-players depend on the mod state alone.
     */
    public static boolean isButterflyHolderActive(LivingEntity entity) {
        return NastiaState.isButterflyHolderActive(entity)
                || entity instanceof net.minecraft.server.level.ServerPlayer player
                && MiraculerPower.ownsPower(player, MiraculerPower.Type.BUTTERFLY);
    }

    /**
     * Same two-source rule as the butterfly check, using the peacock power type.
     */
    public static boolean isPeacockHolderActive(LivingEntity entity) {
        return NastiaState.isPeacockHolderActive(entity)
                || entity instanceof net.minecraft.server.level.ServerPlayer player
                && MiraculerPower.ownsPower(player, MiraculerPower.Type.PEACOCK);
    }

    public static boolean isAnyMiraculousActive(LivingEntity entity) {
        return NastiaState.isAnyMiraculousActive(entity);
    }

    public static boolean isCatHolderActive(LivingEntity entity) {
        return NastiaState.isCatHolderActive(entity);
    }

    public static boolean hasActiveCataclysm(LivingEntity entity) {
        return NastiaState.hasActiveCataclysm(entity);
    }

    public static String catNamePreference(LivingEntity entity) {
        return NastiaState.catNamePreference(entity);
    }

    public static boolean consumeActiveCataclysm(net.minecraft.server.level.ServerPlayer player) {
        return NastiaState.consumeActiveCataclysm(player);
    }

    public static void changeStress(net.minecraft.server.level.ServerPlayer player, double amount) {
        NastiaState.changeStress(player, amount);
    }

    public static double stressLevel(LivingEntity entity) {
        return NastiaState.stressLevel(entity);
    }

    public static void setStressLevel(net.minecraft.server.level.ServerPlayer player, double stress) {
        NastiaState.setStressLevel(player, stress);
    }

    public static double powerUseCount(LivingEntity entity) {
        return NastiaState.powerUseCount(entity);
    }

    public static boolean forceDetransform(net.minecraft.server.level.ServerPlayer player) {
        return NastiaState.forceDetransform(player);
    }

    public static void resetAkumaUse(net.minecraft.server.level.ServerPlayer player) {
        NastiaState.resetAkumaUse(player);
    }

    public static void setAkumaCreated(net.minecraft.server.level.ServerPlayer player, boolean created) {
        NastiaState.setAkumaCreated(player, created);
    }

    public static boolean isUnifiedMiraculousActive(LivingEntity entity) {
        return NastiaState.isUnifiedMiraculousActive(entity);
    }

    /**
     * Needs both the butterfly mob form and an active butterfly in the mod state; unlike
     * isButterflyHolderActive, MiraculerPower ownership is not consulted.
     */
    public static boolean isAntikumaMobHolder(LivingEntity entity) {
        return NastiaState.isButterflyMobForm(entity) && NastiaState.isButterflyHolderActive(entity);
    }

    /**
     * Both Antikuma target checks route through isValidDisruptionTarget, so changing it changes
     * both.
     */
    public static boolean isValidAntikumaTarget(LivingEntity entity) {
        return isValidDisruptionTarget(entity);
    }

    public static boolean isValidAntikumaTargetType(LivingEntity entity) {
        return isValidDisruptionTarget(entity);
    }

    public static boolean isValidPlayerMiraculousTarget(LivingEntity entity) {
        return NastiaState.isValidPlayerTarget(entity);
    }

    public static boolean isValidMobMiraculousTarget(LivingEntity entity) {
        return NastiaState.isValidMobTarget(entity);
    }

    /**
     * Null gives false. Any Player, not only a ServerPlayer, goes to the player check, and every
     * other living entity goes to the mob check.
     */
    public static boolean isValidDisruptionTarget(LivingEntity entity) {
        if (entity == null) {
            return false;
        }
        return entity instanceof net.minecraft.world.entity.player.Player
                ? isValidPlayerMiraculousTarget(entity)
                : isValidMobMiraculousTarget(entity);
    }

    public static boolean isVillagerOrPillagerAntikumaSubject(LivingEntity entity) {
        return NastiaState.isMiraculousMobForm(entity);
    }

    public static boolean isMiraculousVillagerOrPillagerForm(LivingEntity entity) {
        return NastiaState.isMiraculousMobForm(entity);
    }

    /**
     * Has side effects through AkumaLinks: stale tags may be cleared and owner tags rewritten
     * during the search.
     */
    public static Optional<LivingEntity> findLinkedAkumatisedEntity(LivingEntity holder) {
        return AkumaLinks.findLinkedAkumatisedEntity(holder);
    }

    /** @deprecated Use {@link #findLinkedAkumatisedEntity(LivingEntity)} instead. */
    @Deprecated(forRemoval = false)
    public static Optional<LivingEntity> findLinkedAkumatizedEntity(LivingEntity holder) {
        return findLinkedAkumatisedEntity(holder);
    }

    /**
     * Blank or malformed UUID text gives empty instead of an exception.
     */
    public static Optional<LivingEntity> findLivingEntity(LivingEntity context, String uuidValue) {
        return AkumaLinks.findLivingEntity(context, uuidValue);
    }

    public static Optional<LivingEntity> findLivingEntity(net.minecraft.server.MinecraftServer server, java.util.UUID id) {
        return AkumaLinks.findLivingEntity(server, id);
    }

    /**
     * May write owner tags and the holder's tracked-target key when the link holds, and may clear
     * stale target tags when it does not.
     */
    public static boolean isLinkedAkumatisedEntity(LivingEntity holder, LivingEntity target) {
        return AkumaLinks.isLinked(holder, target);
    }

    /** @deprecated Use {@link #isLinkedAkumatisedEntity(LivingEntity, LivingEntity)} instead. */
    @Deprecated(forRemoval = false)
    public static boolean isLinkedAkumatizedEntity(LivingEntity holder, LivingEntity target) {
        return isLinkedAkumatisedEntity(holder, target);
    }

    /**
     * Takes the target first and the holder second, the reverse of isLinkedAkumatisedEntity.
     */
    public static boolean isValidAkumatisedLaunchSource(LivingEntity target, LivingEntity butterflyHolder) {
        return AkumaLinks.isValidLaunchSource(target, butterflyHolder);
    }

    /** @deprecated Use {@link #isValidAkumatisedLaunchSource(LivingEntity, LivingEntity)} instead. */
    @Deprecated(forRemoval = false)
    public static boolean isValidAkumatizedLaunchSource(LivingEntity target, LivingEntity butterflyHolder) {
        return isValidAkumatisedLaunchSource(target, butterflyHolder);
    }

    /**
     * Overwrites any earlier owner tags on the target and replaces the holder's single tracked
     * target.
     */
    public static void rememberAkumaOwner(LivingEntity holder, LivingEntity target) {
        AkumaLinks.rememberOwner(holder, target);
    }

    /**
     * Does nothing when the target belongs to another holder, or when no stored ownership matches
     * this holder.
     */
    public static void clearAkumaLinkDataIfOwnedBy(LivingEntity holder, LivingEntity target) {
        AkumaLinks.clearIfOwnedBy(holder, target);
    }

    public static String butterflyMaskPreference(LivingEntity holder) {
        return NastiaState.butterflyMaskPreference(holder);
    }

    public static String butterflyWeaponPreference(LivingEntity holder) {
        return NastiaState.butterflyWeaponPreference(holder);
    }

    public static String butterflyAkumaPreference(LivingEntity holder) {
        return NastiaState.butterflyAkumaPreference(holder);
    }

    public static int butterflyParticlePreference(LivingEntity holder) {
        return NastiaState.butterflyParticlePreference(holder);
    }

    /**
     * Empty when the target is not on a ServerLevel or the mask could not be created; a returned
     * mask is already held and placed on the target.
     */
    public static Optional<Entity> spawnButterflyMaskEffect(LivingEntity holder, LivingEntity target) {
        return MaskFx.spawn(holder, target);
    }

    public static void holdMask(Entity mask) {
        MaskFx.hold(mask);
    }

    /**
     * Does not remove the entity; it only sets the discard flag, drops the held flag and zeroes
     * velocity.
     */
    public static void releaseHeldMask(Entity mask) {
        MaskFx.release(mask);
    }

    /**
     * Copies the target's position and yaw and zeroes velocity without touching the held flags, so
     * it can be called again each time the target moves.
     */
    public static void positionMaskLikeAkumatization(Entity mask, LivingEntity target) {
        MaskFx.position(mask, target);
    }

    public static boolean isPowerUpSuit(LivingEntity entity) {
        return NastiaState.isPowerUpSuit(entity);
    }

    /**
     * Same result as hasBaseAkumatizationState: owner tags alone do not make an entity count as
     * akumatised.
     */
    public static boolean isAkumatised(LivingEntity entity) {
        return AkumaLinks.isAkumatised(entity);
    }

    /** @deprecated Use {@link #isAkumatised(LivingEntity)} instead. */
    @Deprecated(forRemoval = false)
    public static boolean isAkumatized(LivingEntity entity) {
        return isAkumatised(entity);
    }

    public static boolean hasBaseAkumatizationState(LivingEntity entity) {
        return AkumaLinks.hasBaseState(entity);
    }

    /**
     * Stays true for leftover tags after akumatisation ends; together with
     * hasBaseAkumatizationState it reveals stale data.
     */
    public static boolean hasTrackedAkumaLink(LivingEntity entity) {
        return AkumaLinks.hasTrackedLink(entity);
    }

    /**
     * Clears only when tags remain without any base state.
     */
    public static void cleanupStaleAkumaLink(LivingEntity entity) {
        AkumaLinks.cleanupStaleLink(entity);
    }

    /**
     * Removes the target's owner tags, then the owner's menu and tracked references to the target.
     */
    public static void clearAkumaLinkData(LivingEntity target) {
        AkumaLinks.clear(target);
    }

    /**
     * Unlike clearAkumaLinkData, this leaves the target's own owner tags in place and only removes
     * references held by players and holders.
     */
    public static void clearButterflyControlFor(LivingEntity target) {
        AkumaLinks.clearHolderMenuTargets(target);
    }

    public static void removePowerUpSuit(LivingEntity entity) {
        NastiaState.removePowerUpSuit(entity);
    }

    public static void disableActiveMobPowerState(LivingEntity entity) {
        NastiaState.disableActiveMobPowerState(entity);
    }

    public static boolean isMiraculousArmor(ItemStack stack) {
        return NastiaState.isMiraculousArmor(stack);
    }

    public static boolean isMiraculousWeaponOrTool(ItemStack stack) {
        return NastiaState.isMiraculousWeaponOrTool(stack);
    }

    public static void clearOrphanedSuitArmor(LivingEntity entity) {
        NastiaState.clearOrphanedSuitArmor(entity);
    }
}
