/*
 * Decides whether an entity's powers are blocked, and wraps that decision in Mixin callback
 * helpers that either cancel the injected method or make it return false. blocks tries the
 * petrified test first for any entity, then branches by side for living entities. On the client it
 * uses only the disruption state held in AntikumaHit.ClientState. On the server it checks the
 * entity itself, its tamable owner, or, for the three listed helper types, any directly blocked
 * subject within 64 blocks. blocksNear applies only the direct server check to every living entity
 * around a point.
 */
package com.prisano.antikuma.compat;

import com.prisano.antikuma.power.AntikumaHit;
import com.prisano.antikuma.power.MiraculerPower;
import com.prisano.antikuma.power.PetrifiedPower;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Centralized gates for powers that can damage or carry living entities. */
public final class PowerGuards {
    private PowerGuards() {}

    public static void cancelIfBlocked(Entity entity, CallbackInfo callback) {
        if (blocks(entity)) callback.cancel();
    }

    /**
     * Short-circuits, so the second entity is evaluated only when the first is not blocked.
     */
    public static void cancelIfAnyBlocked(Entity first, Entity second, CallbackInfo callback) {
        if (blocks(first) || blocks(second)) callback.cancel();
    }

    public static void cancelIfBlockedNear(LevelAccessor level, double x, double y, double z, CallbackInfo callback) {
        if (blocksNear(level, x, y, z)) callback.cancel();
    }

    /**
     * For boolean-returning targets this sets false, which also ends the injected method, instead
     * of cancelling a void one.
     */
    public static void returnFalseIfBlocked(Entity entity, CallbackInfoReturnable<Boolean> callback) {
        if (blocks(entity)) callback.setReturnValue(false);
    }

    public static boolean blocks(Entity entity) {
        if (PetrifiedPower.blocks(entity)) return true;
        if (!(entity instanceof LivingEntity living)) return false;
        // On the client side only the synced disruption UUIDs are consulted, and the server-side
        // owner, helper and direct checks below are never reached.
        if (living.m_9236_().f_46443_) return blocksClientPower(living);
        // Cheapest first: the tamable-owner test needs no world query, while the helper test scans
        // a 64-block box.
        return isOwnedByBlockedMob(living) || isNearbyHelperOfBlockedMob(living) || blocksDirectPower(living);
    }

    public static boolean blocksNear(LevelAccessor level, double x, double y, double z) {
        if (!(level instanceof ServerLevel server)) return false;
        // The box reaches 4 blocks each way, an 8×8×8 cube centred on the point; e.g. (10, 64, 10)
        // covers x 6–14, y 60–68, z 6–14.
        AABB bounds = new AABB(x - 4, y - 4, z - 4, x + 4, y + 4, z + 4);
        return !server.m_6443_(LivingEntity.class, bounds, PowerGuards::blocksDirectPower).isEmpty();
    }

    private static boolean blocksClientPower(LivingEntity living) {
        if (AntikumaHit.ClientState.isDisrupted(living.m_20148_())) return true;
        if (living instanceof TamableAnimal tamable && tamable.m_269323_() != null
                && AntikumaHit.ClientState.isDisrupted(tamable.m_269323_().m_20148_())) {
            return true;
        }
        if (!isPowerHelper(living)) return false;
        // Grows the helper's bounding box by 64 blocks per side and looks for any other entity the
        // client marks as disrupted; the helper's own UUID was already tested above.
        return !living.m_9236_().m_6443_(LivingEntity.class, living.m_20191_().m_82400_(64), candidate ->
                candidate != living && AntikumaHit.ClientState.isDisrupted(candidate.m_20148_())).isEmpty();
    }

    private static boolean blocksDirectPower(LivingEntity living) {
        if (!NastiaCompat.isVillagerOrPillagerAntikumaSubject(living)) return false;
        // A subject that is dead or removed counts as blocked rather than allowed.
        if (!living.m_6084_() || living.m_213877_()) return true;
        if (AntikumaHit.hasStoredDisruption(living)) return true;
        if (MiraculerPower.hasStolenPower(living)) return true;
        // A subject shown in a miraculous form while no miraculous is active is treated as
        // blocked.
        return NastiaCompat.isMiraculousVillagerOrPillagerForm(living) && !NastiaCompat.isAnyMiraculousActive(living);
    }

    private static boolean isOwnedByBlockedMob(LivingEntity living) {
        if (!(living instanceof TamableAnimal tamable)) return false;
        LivingEntity owner = tamable.m_269323_();
        // The UUID comparison keeps an entity recorded as its own owner from being judged by this
        // rule.
        return owner != null && !owner.m_20148_().equals(living.m_20148_()) && blocksDirectPower(owner);
    }

    private static boolean isNearbyHelperOfBlockedMob(LivingEntity helper) {
        if (!isPowerHelper(helper)) return false;
        return !helper.m_9236_().m_6443_(LivingEntity.class, helper.m_20191_().m_82400_(64), candidate ->
                candidate != helper && blocksDirectPower(candidate)).isEmpty();
    }

    private static boolean isPowerHelper(LivingEntity entity) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // A type with no registry key, or from another namespace, is never a helper; within the
        // namespace the path must match one of the three below exactly.
        if (id == null || !"nastyas_miracle_stones_mod".equals(id.m_135827_())) return false;
        String path = id.m_135815_();
        return path.equals("wasp") || path.equals("vulpillager_clone") || path.equals("villagenator_spike");
    }
}
