/*
 * Routes the lambda body lambda$execute$0 inside execute of both the Monarchger and VillagFly
 * spawn procedures through PowerGuards.cancelIfBlocked, keyed on the lambda's entity.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.compat.PowerGuards;

import net.mcreator.nastyasmiraclestonesmod.procedures.MonarchgerSpawnProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VillagFlyPriNachalnomPrizyvieSushchnostiProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = {MonarchgerSpawnProcedure.class, VillagFlyPriNachalnomPrizyvieSushchnostiProcedure.class}, remap = false)
public abstract class ButterflyMobSpawnGuardMixin {
	// Both targets must share a lambda$execute$0 taking Entity, LevelAccessor and three doubles in
	// that order. The position arguments are received, but only the entity is passed on.
	@Inject(method = "lambda$execute$0", at = @At("HEAD"), cancellable = true, remap = false)
	private static void antikuma$blockDelayedMobPower(Entity entity, LevelAccessor world, double x, double y, double z, CallbackInfo ci) {
		PowerGuards.cancelIfBlocked(entity, ci);
	}
}
