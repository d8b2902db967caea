/*
 * Hands each call of the two lambda bodies inside BeellagerAttackProcedure.execute, with its
 * source entity, to PowerGuards.cancelIfBlocked at the lambda's start, so that check decides
 * whether the body continues.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.compat.PowerGuards;

import net.mcreator.nastyasmiraclestonesmod.procedures.BeellagerAttackProcedure;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BeellagerAttackProcedure.class, remap = false)
public abstract class BeeMobDelayedAttackGuardMixin {
	/**
	 * Both lambdas must take a single Entity for this one handler signature to apply to each of
	 * them.
	 */
	@Inject(method = {"lambda$execute$0", "lambda$execute$1"}, at = @At("HEAD"), cancellable = true, remap = false)
	private static void antikuma$blockDelayedMobPower(Entity sourceentity, CallbackInfo ci) {
		PowerGuards.cancelIfBlocked(sourceentity, ci);
	}
}
