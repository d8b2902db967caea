/*
 * Cancels pressAction in the three listed message classes at its start whenever
 * AntikumaHit.blockPowerUse returns true for the pressing player; otherwise the original handling
 * runs unchanged.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.AntikumaHit;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = {"net.mcreator.dekusforgottensecrets.network.Action1Message", "net.mcreator.dekusforgottensecrets.network.Action2Message", "net.mcreator.dekusforgottensecrets.network.WeaponModeMessage"}, remap = false)
public abstract class BunnyKeyMixin {
	// One handler serves all three targets, so each target's pressAction must share this Player,
	// int, int parameter list to be injected.
	@Inject(method = "pressAction", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
	private static void antikuma$blockBunnyKey(Player entity, int type, int pressedms, CallbackInfo ci) {
		if (AntikumaHit.blockPowerUse(entity)) ci.cancel();
	}
}
