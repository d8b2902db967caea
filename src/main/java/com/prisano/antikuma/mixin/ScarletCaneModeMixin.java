/*
 * Performs the cane-to-sword change itself, in place of the Butterfly procedure. The HEAD handler
 * asks CatalystItems.scarletSwordFor for a counterpart, writes it with replaceHeld and cancels. A
 * non-living entity, or a stack with no counterpart (m_41619_ true), lets the original procedure
 * run unchanged.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.init.CatalystItems;

import net.mcreator.nastyasmiraclestonesmod.procedures.ButterflyCaneSetSwordProcedure;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * When the held stack has a Scarlet sword counterpart, swaps it in place
 * instead of running the Butterfly cane-to-sword procedure.
 */
@Mixin(value = ButterflyCaneSetSwordProcedure.class, remap = false)
public abstract class ScarletCaneModeMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void antikuma$scarletCaneToSword(LevelAccessor world, double x, double y, double z,
                                                   Entity entity, ItemStack itemstack, CallbackInfo ci) {
        if (!(entity instanceof LivingEntity living)) {
            return;
        }
        ItemStack sword = CatalystItems.scarletSwordFor(itemstack);
        if (sword.m_41619_()) {
            return;
        }
        replaceHeld(living, itemstack, sword);
        // The cancel happens even if replaceHeld found no matching hand. In that case nothing is
        // swapped and the procedure is still skipped.
        ci.cancel();
    }

    private static void replaceHeld(LivingEntity living, ItemStack original, ItemStack replacement) {
        // Hands are matched by item type, comparing with m_150930_ against original.m_41720_(),
        // not by stack identity. When both hands hold that item, only the m_21205_ hand is
        // written.
        if (living.m_21205_().m_150930_(original.m_41720_())) {
            living.m_21008_(InteractionHand.MAIN_HAND, replacement);
        } else if (living.m_21206_().m_150930_(original.m_41720_())) {
            living.m_21008_(InteractionHand.OFF_HAND, replacement);
        }
        // Only players get the extra m_150109_().m_6596_() call after the write. For other living
        // entities, only the slot is written.
        if (living instanceof Player player) {
            player.m_150109_().m_6596_();
        }
    }
}
