/*
 * Cancels the delayed mob power step inside the Villagenator tick procedure when PowerGuards
 * blocks the entity. The decision uses only the entity, although the lambda also receives a
 * position and level.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.compat.PowerGuards;

import net.mcreator.nastyasmiraclestonesmod.procedures.VillagenatorTickProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = VillagenatorTickProcedure.class, remap = false)
public abstract class VillagenatorDelayedPowerGuardMixin {

	/**
	 * Parameter order must match the lambda exactly for the injection to apply.
	 */
	@Inject(method = "lambda$execute$2", at = @At("HEAD"), cancellable = true, remap = false)
	private static void antikuma$blockDelayedMobPower(double x, double y, double z, LevelAccessor world,
													  Entity entity, CallbackInfo ci) {
		PowerGuards.cancelIfBlocked(entity, ci);
	}
}
