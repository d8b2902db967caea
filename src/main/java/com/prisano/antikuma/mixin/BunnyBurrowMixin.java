/*
 * Guards the burrow teleport procedure named in targets. When AntikumaHit.blockPowerUse is true
 * the teleport is cancelled; otherwise the entity is passed to EphemeralPower.markPowerUsed before
 * the teleport body runs.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.AntikumaHit;
import com.prisano.antikuma.power.EphemeralPower;

import java.util.HashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.mcreator.dekusforgottensecrets.procedures.BurrowTeleportProcedure", remap = false)
public abstract class BunnyBurrowMixin {
	@Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
	private static void antikuma$blockBurrowTeleport(LevelAccessor world, double x, double y, double z, Entity entity,
			HashMap<?, ?> guistate, CallbackInfo ci) {
		if (AntikumaHit.blockPowerUse(entity)) {
			ci.cancel();
		} else {
			EphemeralPower.markPowerUsed(entity);
		}
	}
}
