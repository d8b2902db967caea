/*
 * Intercepts GeckoLib's entity defaultRender to apply a fade, a glow pulse, or a petrified, grey
 * or scarlet look, in that priority. A fade below full opacity wins over everything, then an
 * active pulse, then stone, then grey, then scarlet. Overrides take effect by wrapping the buffer
 * source, by swapping the vertex consumer, or by changing only the first requested buffer through
 * FirstBufferOverride.
 */
package com.prisano.antikuma.mixin.rendering;

import com.prisano.antikuma.client.GimmiFinaleClient;
import com.prisano.antikuma.client.GimmiModelBuffers;
import com.prisano.antikuma.client.GreyRender;
import com.prisano.antikuma.client.MiraculerClientState;
import com.prisano.antikuma.client.MiraculerTint;
import com.prisano.antikuma.client.PetrifiedRender;
import com.prisano.antikuma.client.ScarletRender;
import com.prisano.antikuma.client.ScarletTint;
import com.prisano.antikuma.client.StoneBufferSource;
import com.prisano.antikuma.power.ScarletPower;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Mixin(value = GeoEntityRenderer.class, remap = false)
public abstract class GeoEntityTextureMixin {
    @Redirect(method = "m_7392_",
            at = @At(value = "INVOKE",
                    target = "Lsoftware/bernie/geckolib/renderer/GeoEntityRenderer;defaultRender(" +
                            "Lcom/mojang/blaze3d/vertex/PoseStack;Lsoftware/bernie/" +
                            "geckolib/core/animatable/GeoAnimatable;" +
                            "Lnet/minecraft/client/renderer/MultiBufferSource;" +
                            "Lnet/minecraft/client/renderer/RenderType;" +
                            "Lcom/mojang/blaze3d/vertex/VertexConsumer;FFI)V"),
            require = 0,
            remap = false)
    private void antikuma$renderDisruptedTexture(GeoEntityRenderer renderer, PoseStack poseStack,
                                                 GeoAnimatable animatable, MultiBufferSource buffers,
                                                 RenderType renderType, VertexConsumer vertexConsumer,
                                                 float yaw, float partialTick, int packedLight) {
        MultiBufferSource chosenBuffers = buffers;
        VertexConsumer chosenVertex = vertexConsumer;
        // Animatables that are not entities skip every override and render with the original
        // buffers and vertex consumer.
        if (animatable instanceof Entity entity) {
            float opacity = GimmiFinaleClient.gimmiOpacity(entity.m_19879_(), partialTick);
            // Opacity of 1 or more means no fade. Between 0.001 and 1, the model is drawn through
            // GimmiModelBuffers with a null vertex consumer. At 0.001 or below, nothing is drawn,
            // and the method returns in both cases.
            if (opacity < 1.0F) {
                if (opacity > 0.001F) {
                    renderer.defaultRender(poseStack, animatable,
                            new GimmiModelBuffers(buffers, opacity, false), renderType,
                            null, yaw, partialTick, packedLight);
                }
                return;
            }
            float pulse = MiraculerClientState.pulse(entity.m_19879_(), partialTick);
            // With a positive pulse, the model is drawn normally and then twice more over the
            // baked model. The method then returns before any stone, grey or scarlet override is
            // considered.
            if (pulse > 0.0F) {
                renderer.defaultRender(poseStack, animatable, buffers, renderType,
                        vertexConsumer, yaw, partialTick, packedLight);
                GeoModel model = renderer.getGeoModel();
                BakedGeoModel baked = model.getBakedModel(
                        model.getModelResource(animatable, renderer));
                // Extra full-bright passes for the glow and rim overlays
                renderer.reRender(baked, poseStack, buffers, animatable,
                        MiraculerTint.glowType(), MiraculerTint.glow(buffers, pulse),
                        partialTick, 15728880, OverlayTexture.f_118083_,
                        1.0F, 1.0F, 1.0F, 1.0F);
                renderer.reRender(baked, poseStack, buffers, animatable,
                        MiraculerTint.rimType(), MiraculerTint.rim(buffers, pulse),
                        partialTick, 15728880, OverlayTexture.f_118083_,
                        1.0F, 1.0F, 1.0F, 1.0F);
                return;
            }
            ResourceLocation texture = renderer.getTextureLocation(animatable);
            RenderType overrideRenderType = PetrifiedRender.renderType(entity, texture);
            // A non-null stone render type marks the entity as petrified: its buffers are wrapped
            // in StoneBufferSource, and grey and scarlet are never tried. Otherwise grey is tried
            // first, and scarlet only when grey returns null.
            boolean petrified = overrideRenderType != null;
            if (petrified) {
                chosenBuffers = StoneBufferSource.wrap(buffers, overrideRenderType);
            } else {
                overrideRenderType = GreyRender.renderTypeIfDisrupted(entity, texture);
                if (overrideRenderType == null)
                    overrideRenderType = ScarletRender.renderTypeIfScarlet(entity, texture);
            }
            // These branches choose how the override reaches defaultRender, depending on whether a
            // vertex consumer was supplied. Petrified with no consumer relies on the stone buffers
            // alone. Grey or scarlet with no consumer goes through FirstBufferOverride, on tinted
            // buffers when the scarlet visual shows. Petrified with a consumer gets a fresh one
            // from the stone buffers. Otherwise the scarlet visual tints the consumer, or tints
            // the buffers when there is neither consumer nor override.
            if (petrified && vertexConsumer == null) {
                chosenVertex = null;
            } else if (overrideRenderType != null && vertexConsumer == null) {
                MultiBufferSource source = !petrified && ScarletPower.isScarletVisual(entity)
                        ? ScarletTint.wrap(buffers) : buffers;
                chosenBuffers = new FirstBufferOverride(source, overrideRenderType);
            } else if (petrified) {
                chosenVertex = chosenBuffers.m_6299_(overrideRenderType);
            } else if (vertexConsumer != null && ScarletPower.isScarletVisual(entity)) {
                chosenVertex = ScarletTint.wrap(vertexConsumer);
            } else if (overrideRenderType == null && ScarletPower.isScarletVisual(entity)) {
                chosenBuffers = ScarletTint.wrap(buffers);
            }
        }
        // The original renderType is always passed here; any change of type travels in the chosen
        // buffers or vertex consumer.
        renderer.defaultRender(poseStack, animatable, chosenBuffers, renderType, chosenVertex,
                yaw, partialTick, packedLight);
    }

    /** Swaps the render type of the first requested buffer only, then passes through. */
    private static final class FirstBufferOverride implements MultiBufferSource {
        private final MultiBufferSource delegate;
        private final RenderType replacement;
        /**
         * A new wrapper is built for each render call, so only the first request within that call
         * is redirected.
         */
        private boolean pending = true;

        private FirstBufferOverride(MultiBufferSource delegate, RenderType replacement) {
            this.delegate = delegate;
            this.replacement = replacement;
        }

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            // The first request gets the replacement whatever type was asked for, while every
            // later request passes its own type through to the delegate.
            if (pending) {
                pending = false;
                return delegate.m_6299_(replacement);
            }
            return delegate.m_6299_(renderType);
        }
    }
}
