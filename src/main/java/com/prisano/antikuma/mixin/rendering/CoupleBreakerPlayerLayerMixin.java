/*
 * Changes which outer skin layers a player reports as visible, at the start of the m_36170_ check.
 */
package com.prisano.antikuma.mixin.rendering;

import com.prisano.antikuma.client.CoupleBreakerPlayerDisguise;
import com.prisano.antikuma.init.CatalystItems;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class CoupleBreakerPlayerLayerMixin {

    @Inject(method = "m_36170_", at = @At("HEAD"), cancellable = true, remap = false)
    private void antikuma$showPhotographedSkinLayers(PlayerModelPart part, CallbackInfoReturnable<Boolean> cir) {
        // The HAT layer is hidden whenever the HEAD slot holds the Nemesis or Heartfixer helmet,
        // even during a disguise. Otherwise an active CoupleBreakerPlayerDisguise forces every
        // layer visible, and with neither case the original check decides.
        if (part == PlayerModelPart.HAT && (((Player) (Object) this).m_6844_(
                EquipmentSlot.HEAD).m_150930_(CatalystItems.NEMESIS_HELMET.get())
                || ((Player) (Object) this).m_6844_(
                EquipmentSlot.HEAD).m_150930_(CatalystItems.HEARTFIXER_HELMET.get()))) {
            cir.setReturnValue(false);
        } else if (CoupleBreakerPlayerDisguise.active((Player) (Object) this)) cir.setReturnValue(true);
    }
}
