/*
 * Cancels three more of the mod's procedures, whose hooked methods take only a LevelAccessor and
 * an Entity, whenever PowerGuards.cancelIfBlocked cancels the callback for that entity.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.compat.PowerGuards;

import net.mcreator.nastyasmiraclestonesmod.procedures.JademeraldPriNachalnomPrizyvieSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.PillageShockPriNachalnomPrizyvieSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.ShadyllagerBugPriObnovlieniiTikaSushchnostProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Блокировка прочих вариантов способностей мобов. */
@Mixin(value = {
    JademeraldPriNachalnomPrizyvieSushchnostiProcedure.class,
    PillageShockPriNachalnomPrizyvieSushchnostiProcedure.class,
    ShadyllagerBugPriObnovlieniiTikaSushchnostProcedure.class
}, remap = false)
public abstract class MobPowerProcedureMixin {

    // The method array names both execute and the synthetic lambda$execute$2, so code placed in
    // that lambda is checked as well as the direct call. Every target must have static methods
    // with exactly this (LevelAccessor, Entity) shape for the handler to bind.
    @Inject(method = {"execute", "lambda$execute$2"}, at = @At("HEAD"), cancellable = true, remap = false)
    private static void antikuma$blockMobPower(LevelAccessor world, Entity entity, CallbackInfo ci) {
        // Only the entity reaches the guard, and the world is ignored.
        PowerGuards.cancelIfBlocked(entity, ci);
    }
}
