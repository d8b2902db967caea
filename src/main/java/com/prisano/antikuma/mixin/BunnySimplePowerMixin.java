/*
 * Blocks twelve listed procedures whose execute takes only an Entity, cancelling each call at its
 * start when AntikumaHit.blockPowerUse returns true. No use is recorded here, so these calls never
 * reach EphemeralPower.markPowerUsed, unlike the procedures gated in BunnyPowerMixin and
 * BunnyBurrowMixin.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.AntikumaHit;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = {
		"net.mcreator.dekusforgottensecrets.procedures.CosmoABunnyXProcedure",
		"net.mcreator.dekusforgottensecrets.procedures.CosmoBunnynetteProcedure",
		"net.mcreator.dekusforgottensecrets.procedures.CosmoFrostHareProcedure",
		"net.mcreator.dekusforgottensecrets.procedures.CosmoQuantumProcedure",
		"net.mcreator.dekusforgottensecrets.procedures.CosmoRabbitorsProcedure",
		"net.mcreator.dekusforgottensecrets.procedures.CosmoShadowBunnyProcedure",
		"net.mcreator.dekusforgottensecrets.procedures.CosmoTBunnyXProcedure",
		"net.mcreator.dekusforgottensecrets.procedures.CosmoWhiteBunnyProcedure",
		"net.mcreator.dekusforgottensecrets.procedures.RabbitStorageSwitchProcedure",
		"net.mcreator.dekusforgottensecrets.procedures.RabbitPhoneSwitchProcedure",
		"net.mcreator.dekusforgottensecrets.procedures.RabbitOpenSwitchProcedure",
		"net.mcreator.dekusforgottensecrets.procedures.RabbitClosedSwitchProcedure"}, remap = false)
public abstract class BunnySimplePowerMixin {
	// Because the class is @Pseudo and require = 0 is set, any of the twelve names that is missing
	// at runtime, or whose execute has a different signature, is skipped without error while the
	// rest still get the check.
	@Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
	private static void antikuma$blockBunnySimplePower(Entity entity, CallbackInfo ci) {
		if (AntikumaHit.blockPowerUse(entity)) ci.cancel();
	}
}
