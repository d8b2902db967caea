/*
 * Replaces a client player's skin texture and model string with those supplied by
 * CoupleBreakerPlayerDisguise, before the original getters run.
 */
package com.prisano.antikuma.mixin.rendering;

import com.prisano.antikuma.client.CoupleBreakerPlayerDisguise;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractClientPlayer.class)
public abstract class CoupleBreakerPlayerSkinMixin {

    @Inject(method = "m_108560_", at = @At("HEAD"), cancellable = true, remap = false)
    private void antikuma$usePhotographedSkin(CallbackInfoReturnable<ResourceLocation> cir) {
        ResourceLocation skin = CoupleBreakerPlayerDisguise.skin((Player) (Object) this);
        // A null skin from the disguise means no substitution, and the original method produces
        // the result.
        if (skin != null) cir.setReturnValue(skin);
    }

    @Inject(method = "m_108564_", at = @At("HEAD"), cancellable = true, remap = false)
    private void antikuma$usePhotographedModel(CallbackInfoReturnable<String> cir) {
        String model = CoupleBreakerPlayerDisguise.model((Player) (Object) this);
        // The model string is replaced independently of the skin, so a disguise can supply one
        // without the other.
        if (model != null) cir.setReturnValue(model);
    }
}
