/*
 * Applies the same gate to four listed execute procedures. A blocked entity has the call
 * cancelled, and an unblocked one is passed to EphemeralPower.markPowerUsed before the original
 * body runs, so these targets record use as well as blocking it.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.AntikumaHit;
import com.prisano.antikuma.power.EphemeralPower;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = {
		"net.mcreator.dekusforgottensecrets.procedures.Action2OnKeyPressedProcedure",
		"net.mcreator.dekusforgottensecrets.procedures.WeaponModeOnKeyPressedProcedure",
		"net.mcreator.dekusforgottensecrets.procedures.UmbrellaStorageRightclickedProcedure",
		"net.mcreator.dekusforgottensecrets.procedures.BurrowDimensionTeleportProcedure"}, remap = false)
public abstract class BunnyPowerMixin {
	// With require = 0, a target whose execute lacks this LevelAccessor, three doubles and Entity
	// signature is left uninjected without failing the load.
	@Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
	private static void antikuma$blockBunnyPower(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
		if (AntikumaHit.blockPowerUse(entity)) {
			ci.cancel();
		} else {
			EphemeralPower.markPowerUsed(entity);
		}
	}
}
