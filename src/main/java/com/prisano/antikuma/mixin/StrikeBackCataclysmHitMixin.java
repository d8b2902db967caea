/*
 * Routes Cataclysm hits on a StrikeBackEntity into StrikeBackCatPower.absorb, passing the attacker
 * and the item. Hits on any other entity return early and leave the original procedure to run.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.entity.StrikeBackEntity;
import com.prisano.antikuma.power.StrikeBackCatPower;

import net.mcreator.nastyasmiraclestonesmod.procedures.Cataclysm1PriUdariePoSushchnostiPriedmietomProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets a Strike Back entity absorb a Cataclysm hit instead of running the original procedure. */
@Mixin(value = Cataclysm1PriUdariePoSushchnostiPriedmietomProcedure.class, remap = false)
public abstract class StrikeBackCataclysmHitMixin {

	@Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
	private static void antikuma$copyCataclysm(
			LevelAccessor world, double x, double y, double z,
			Entity entity, Entity sourceentity, ItemStack itemstack, CallbackInfo ci) {
		if (!(entity instanceof StrikeBackEntity sb)) return;
		// A source that is not a LivingEntity, including null, is passed as null, so absorb must
		// accept a missing attacker. The item stack is forwarded as given.
		StrikeBackCatPower.absorb(sb, sourceentity instanceof LivingEntity le ? le : null, itemstack);
		// No side check is made before this cancel, so the original never runs for a
		// StrikeBackEntity on either side.
		ci.cancel();
	}
}
