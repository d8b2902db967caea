/*
 * Guards the delayed power steps of two turtle-mob tick procedures. One hook cancels a
 * position-based step when PowerGuards blocks powers near that point; the other cancels an
 * entity-based reset when that entity is blocked.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.compat.PowerGuards;

import net.mcreator.nastyasmiraclestonesmod.procedures.JademeraldPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.PillageShockPriObnovlieniiTikaSushchnostiProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = {
	JademeraldPriObnovlieniiTikaSushchnostiProcedure.class,
	PillageShockPriObnovlieniiTikaSushchnostiProcedure.class
}, remap = false)
public abstract class TurtleMobDelayedPowerGuardMixin {

	// Two lambda names are listed per hook, and the parameters must match each lambda's signature
	// exactly, or that lambda is not hooked.
	@Inject(method = {"lambda$execute$4", "lambda$execute$2"}, at = @At("HEAD"), cancellable = true, remap = false)
	private static void antikuma$blockDelayedShell(double x, double y, double z, LevelAccessor world, CallbackInfo ci) {
		PowerGuards.cancelIfBlockedNear(world, x, y, z, ci);
	}

	@Inject(method = {"lambda$execute$5", "lambda$execute$3"}, at = @At("HEAD"), cancellable = true, remap = false)
	private static void antikuma$blockDelayedShellReset(Entity entity, CallbackInfo ci) {
		PowerGuards.cancelIfBlocked(entity, ci);
	}
}
