/*
 * Wraps AmokPriShchielchkiePKMProcedure.execute with AmokTargeting hooks. Before the body runs, it
 * either opens a target menu and cancels, or calls prepareRelease. After the body returns
 * normally, it calls trackRelease. Entities that are not LivingEntity pass through the head
 * untouched and get no tracking.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.AmokTargeting;

import net.mcreator.nastyasmiraclestonesmod.procedures.AmokPriShchielchkiePKMProcedure;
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

@Mixin(value = AmokPriShchielchkiePKMProcedure.class, remap = false)
public abstract class AmokReleaseMixin {
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void antikuma$beforeAmokRelease(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack, CallbackInfo ci) {
        if (!(entity instanceof LivingEntity living)) return;
        // The hand is MAIN_HAND when the main-hand stack is the same object as itemstack or
        // m_150942_ matches the two; anything else counts as OFF_HAND.
        InteractionHand hand = living.m_21205_() == itemstack || ItemStack.m_150942_(living.m_21205_(), itemstack) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        // Only a ServerPlayer with m_6144_() true reaches openTargetMenu. If that returns true,
        // the procedure is cancelled and prepareRelease is skipped; otherwise flow falls through
        // to prepareRelease.
        if (living instanceof ServerPlayer player && (player.m_6144_() && AmokTargeting.openTargetMenu(player, hand, itemstack))) { ci.cancel(); return; }
        AmokTargeting.prepareRelease(living, itemstack);
    }

    /**
     * A RETURN injection is not reached when the head handler cancels, so trackRelease only
     * follows calls that actually ran the original body.
     */
    @Inject(method = "execute", at = @At("RETURN"), remap = false)
    private static void antikuma$afterAmokRelease(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack, CallbackInfo ci) {
        if (entity instanceof LivingEntity living) AmokTargeting.trackRelease(living);
    }
}
