/*
 * Cancels the delayed power step inside the Villagebug tick procedure when PowerGuards reports
 * powers blocked near the step's position.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.compat.PowerGuards;

import net.mcreator.nastyasmiraclestonesmod.procedures.VillagebugPriObnovlieniiTikaSushchnostiProcedure;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = VillagebugPriObnovlieniiTikaSushchnostiProcedure.class, remap = false)
public abstract class VillagebugDelayedPowerGuardMixin {

	/**
	 * The handler's parameters must match that lambda's signature in order and type, or the hook
	 * does not attach.
	 */
	@Inject(method = "lambda$execute$5", at = @At("HEAD"), cancellable = true, remap = false)
	private static void antikuma$blockDelayedPower(double x, double y, double z, LevelAccessor world, CallbackInfo ci) {
		PowerGuards.cancelIfBlockedNear(world, x, y, z, ci);
	}
}
