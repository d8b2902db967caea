/*
 * Wraps the right-click release procedures of four akuma variants. Before release, a sneaking
 * server player holding an akuma item may get a target menu instead. Otherwise AkumaTargeting
 * prepares the release, and after the procedure returns it tracks the release for the user.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.AkumaTargeting;

import net.mcreator.nastyasmiraclestonesmod.procedures.AogamiRMBProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.BlancoRMBProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.CelestoRMBProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.KamikoRMBProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = {AogamiRMBProcedure.class, KamikoRMBProcedure.class, CelestoRMBProcedure.class, BlancoRMBProcedure.class}, remap = false)
public abstract class VariantAkumaReleaseMixin {

	@Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
	private static void antikuma$beforeRelease(LevelAccessor world, double x, double y, double z,
											   Entity entity, ItemStack itemstack, CallbackInfo ci) {
		// Non-living users and stacks that are not akuma items skip both the menu and
		// prepareRelease, leaving the original procedure untouched.
		if (!(entity instanceof LivingEntity user) || !AkumaTargeting.isAkumaItem(itemstack)) return;
		// The menu path is taken only when openTargetMenu returns true; a false return falls
		// through to prepareRelease and the normal release.
		if (user instanceof ServerPlayer player && player.m_6144_()
				&& AkumaTargeting.openTargetMenu(player, hand(user, itemstack), itemstack)) {
			ci.cancel();
			return;
		}
		AkumaTargeting.prepareRelease(user, itemstack);
	}

	// Runs at the procedure's normal returns, so it is skipped when the HEAD hook cancelled for
	// the menu. It checks only that the entity is living, not the item.
	@Inject(method = "execute", at = @At("RETURN"), remap = false)
	private static void antikuma$afterRelease(LevelAccessor world, double x, double y, double z,
											  Entity entity, ItemStack itemstack, CallbackInfo ci) {
		if (entity instanceof LivingEntity user) AkumaTargeting.trackRelease(user);
	}

	// MAIN_HAND when the stack is the main-hand stack itself or m_150942_ matches it, OFF_HAND
	// otherwise. A matching copy held in both hands therefore resolves to MAIN_HAND.
	private static InteractionHand hand(LivingEntity user, ItemStack stack) {
		return user.m_21205_() == stack || ItemStack.m_150942_(user.m_21205_(), stack)
				? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
	}
}
