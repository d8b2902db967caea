/*
 * Calls PrivateButterflySuit.clear for the pressing player before
 * ButterflySuitPrefMenuButtonMessage handles a button, so most buttons in that menu drop the
 * private suit choice.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.PrivateButterflySuit;

import java.util.HashMap;

import net.mcreator.nastyasmiraclestonesmod.network.ButterflySuitPrefMenuButtonMessage;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ButterflySuitPrefMenuButtonMessage.class, remap = false)
public abstract class ButterflySuitChoiceMixin {
    @Inject(method = "handleButtonAction(Lnet/minecraft/world/entity/player/Player;IIIILjava/util/HashMap;)V", at = @At("HEAD"), remap = false, require = 0)
    private static void clearPrivateSuit(Player entity, int buttonID, int x, int y, int z, HashMap<String,String> textstate, CallbackInfo ci) {
        // A null player is ignored, and button IDs 14 and 23 are the only ones that leave the
        // private suit in place. The original handler always runs afterwards, since nothing here
        // cancels.
        if (entity != null && buttonID != 14 && buttonID != 23) PrivateButterflySuit.clear(entity);
    }
}
