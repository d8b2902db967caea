/*
 * Stops seven power procedures from running for an entity that MiraculerPower reports as holding a
 * stolen power. One HEAD handler is shared by every target, so each target's execute must take
 * world, x, y, z and entity in that order.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.MiraculerPower;

import net.mcreator.nastyasmiraclestonesmod.procedures.BeeAction1Procedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.ButterflyAction1Procedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.CatAction1Procedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.LuckyCharmFastProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.LuckyCharmPowerProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MiraculousLadybugPowerProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.PeacockAction1Procedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = {
	LuckyCharmPowerProcedure.class,
	LuckyCharmFastProcedure.class,
	MiraculousLadybugPowerProcedure.class,
	CatAction1Procedure.class,
	BeeAction1Procedure.class,
	PeacockAction1Procedure.class,
	ButterflyAction1Procedure.class
}, remap = false)
public abstract class StolenPowerMixin {

	// Cancelling at HEAD skips the whole original body, so no part of the power fires.
	// MiraculousLadybugPowerProcedure is also hooked at HEAD by SecretLadybugRestoreMixin, and
	// neither mixin sets a priority that orders the two.
	@Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
	private static void antikuma$blockStolenPower(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
		if (MiraculerPower.hasStolenPower(entity)) {
			ci.cancel();
		}
	}
}
