/*
 * Turns a sword back into its cane, the reverse of ScarletCaneModeMixin. Before
 * ButterflySwordCloseProcedure runs, a stack for which CatalystItems.scarletCaneForSword returns a
 * counterpart is written into the matching hand, and the procedure is cancelled. A non-living
 * entity, or any other stack, leaves the procedure to run.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.init.CatalystItems;

import net.mcreator.nastyasmiraclestonesmod.procedures.ButterflySwordCloseProcedure;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ButterflySwordCloseProcedure.class, remap = false)
public abstract class ScarletSwordCloseMixin {

    /**
     * The target's execute takes only an Entity and an ItemStack, so the handler declares just
     * those before its CallbackInfo.
     */
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void antikuma$scarletSwordToCane(Entity entity, ItemStack itemstack, CallbackInfo ci) {
        if (!(entity instanceof LivingEntity living)) {
            return;
        }
        ItemStack cane = CatalystItems.scarletCaneForSword(itemstack);
        if (cane.m_41619_()) {
            return;
        }
        replaceHeld(living, itemstack, cane);
        // The cancel happens even if no hand matched. Then neither the swap nor the original
        // procedure takes place.
        ci.cancel();
    }

    private static void replaceHeld(LivingEntity living, ItemStack original, ItemStack replacement) {
        // Matching is by item type, with the m_21205_ hand checked before the m_21206_ hand. The
        // same steps appear in ScarletCaneModeMixin.replaceHeld, so a change here should be
        // weighed against that copy.
        if (living.m_21205_().m_150930_(original.m_41720_())) {
            living.m_21008_(InteractionHand.MAIN_HAND, replacement);
        } else if (living.m_21206_().m_150930_(original.m_41720_())) {
            living.m_21008_(InteractionHand.OFF_HAND, replacement);
        }
        if (living instanceof Player player) {
            player.m_150109_().m_6596_();
        }
    }
}
