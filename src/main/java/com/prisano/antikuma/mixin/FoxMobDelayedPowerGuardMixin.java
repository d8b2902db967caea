/*
 * Routes two lambda bodies, lambda$execute$4 and lambda$execute$2, in the Foxerald and Vulpillager
 * tick procedures through PowerGuards.cancelIfBlocked, keyed on the lambda's entity. Foxerald's
 * tick procedure is also hooked at lambda$execute$1 by the position-based DelayedPowerBlockMixin.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.compat.PowerGuards;

import net.mcreator.nastyasmiraclestonesmod.procedures.FoxeraldPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VulpillagerPriObnovlieniiTikaSushchnostiProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = {
    FoxeraldPriObnovlieniiTikaSushchnostiProcedure.class,
    VulpillagerPriObnovlieniiTikaSushchnostiProcedure.class}, remap = false)
public abstract class FoxMobDelayedPowerGuardMixin {
    // Each listed lambda in each target must take LevelAccessor, three doubles and Entity in that
    // order to match this single handler.
    @Inject(method = {"lambda$execute$4", "lambda$execute$2"}, at = @At("HEAD"), cancellable = true, remap = false)
    private static void antikuma$blockDelayedMobPower(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        PowerGuards.cancelIfBlocked(entity, ci);
    }
}
