/*
 * Sends buffer requests on a MultiBufferSource.BufferSource through GimmiModelBuffers while the
 * Gimmi avatar is being drawn.
 */
package com.prisano.antikuma.mixin.rendering;

import com.prisano.antikuma.client.GimmiFinaleClient;
import com.prisano.antikuma.client.GimmiModelBuffers;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MultiBufferSource.BufferSource.class, remap = false)
public abstract class GimmiAvatarBufferMixin {

    @Inject(method = {"getBuffer", "m_6299_"}, at = @At("HEAD"), cancellable = true,
            remap = false, require = 1)
    private void antikuma$wishAvatar(RenderType type, CallbackInfoReturnable<VertexConsumer> cir) {
        // Only render types accepted by GimmiModelBuffers.captures are wrapped, using the avatar
        // opacity and a true flag. All other requests fall through to the original method. require
        // = 1 makes loading fail if neither method name matches.
        if (GimmiFinaleClient.drawingAvatar() && GimmiModelBuffers.captures(type)) {
            cir.setReturnValue(new GimmiModelBuffers((MultiBufferSource) (Object) this,
                    GimmiFinaleClient.avatarOpacity(), true).m_6299_(type));
        }
    }
}
