/*
 * Cancels RadialBunnyWeaponButtonMessage.handleButtonAction for every button ID whenever
 * AntikumaHit.blockPowerUse returns true for the player.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.AntikumaHit;

import java.util.HashMap;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo @Mixin(targets = "net.mcreator.dekusforgottensecrets.network.RadialBunnyWeaponButtonMessage", remap = false)
public abstract class BunnyWeaponMenuMixin {
	/**
	 * The button ID, coordinates and text state are ignored; the decision depends only on the
	 * player.
	 */
	@Inject(method = "handleButtonAction", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
	private static void antikuma$blockUmbrellaMode(Player entity, int buttonID, int x, int y, int z, HashMap<String,String> textstate, CallbackInfo ci) {
		if (AntikumaHit.blockPowerUse(entity)) ci.cancel();
	}
}
