/*
 * Passes the first int argument of every NastyasMiracleStonesModMod.queueServerWork call through
 * KwamiBusterLaser.adjustQueuedDelay at the method's start. All work queued through that method
 * sees the adjusted value, not only detransform calls.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.KwamiBusterLaser;

import net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = NastyasMiracleStonesModMod.class, remap = false)
public abstract class FastDetransformMixin {
	/**
	 * argsOnly with ordinal 0 selects the first int parameter, and the returned value replaces it.
	 */
	@ModifyVariable(method = "queueServerWork", at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
	private static int antikuma$shortenDetransform(int tick) {
		return KwamiBusterLaser.adjustQueuedDelay(tick);
	}
}
