package com.prisano.antikuma.mixin.rendering;

import com.prisano.antikuma.client.NemesisStoneClient;
import com.prisano.antikuma.client.NemesisStoneTextures;
import com.prisano.antikuma.client.PetrifiedRender;
import com.prisano.antikuma.client.StoneBufferSource;
import com.prisano.antikuma.client.TimeStalkerTeleportFx;
import com.prisano.antikuma.client.TimeStalkerTeleportRender;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Living entity render hooks for the petrified look, the Nemesis stone spread,
 * the miraculer glow and the time stalker teleport hiding.
 * <ol>
 *   <li>{@link #antikuma$petrifiedLayers} —— wraps the buffer source of a petrified entity so every
 *       layer draws with the petrified render type.</li>
 *   <li>{@link #antikuma$petrifiedRenderType} —— swaps the body's render type for the petrified one.</li>
 * </ol>
 */
@Mixin(LivingEntityRenderer.class)

public abstract class PetrifiedEntityRenderMixin<T extends LivingEntity> {

    /**
     * At HEAD with argsOnly and ordinal 0, the returned value replaces the first MultiBufferSource
     * argument, so the whole render, including every layer, uses it. Both names are listed with
     * remap off so whichever exists is matched, and require = 0 lets the game load when neither
     * does.
     */
    @ModifyVariable(
            method = {
                "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
                "m_7392_(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"
            },
            at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false, require = 0)
    private MultiBufferSource antikuma$petrifiedLayers(MultiBufferSource source, T entity, float yaw,
                                                       float partialTick, com.mojang.blaze3d.vertex.PoseStack poseStack,
                                                       MultiBufferSource bufferSource, int packedLight) {
        // Entities that are not petrified get the caller's source back unchanged.
        if (!PetrifiedRender.isPetrified(entity)) return source;

        // The petrified render type is built from the entity's own texture.
        net.minecraft.resources.ResourceLocation texture =
                ((net.minecraft.client.renderer.entity.EntityRenderer) (Object) this).m_5478_(entity);

        // Every layer draws through this wrapped source, not only the body.
        return StoneBufferSource.wrap(source, PetrifiedRender.renderType(entity, texture));
    }

    // ------------------------------------------------------------------
    // God's Miraculer — pulsing shell around each body part
    // ------------------------------------------------------------------

    /**
     * The miraculer draws the model twice more while its pulse is above zero:
     * an outer glow pass and a rim pass, both at full brightness.
     */
    @org.spongepowered.asm.mixin.injection.Inject(
            method = {
                    "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
                    "m_7392_(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"},
            at = @At(value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/vertex/PoseStack;m_85849_()V",
                    remap = false), remap = false, require = 0)
    private void antikuma$miraculerGlow(T entity, float yaw, float partialTick,
                                        com.mojang.blaze3d.vertex.PoseStack poseStack, MultiBufferSource source,
                                        int packedLight, org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // The injection targets every m_85849_ call in render, so these passes run once per such
        // call. The pulse is keyed by m_19879_.
        float pulse = com.prisano.antikuma.client.MiraculerClientState.pulse(entity.m_19879_(), partialTick);
        // A pulse of zero or below adds no passes.
        if (pulse <= 0f) return;
        // Both passes use a white, opaque colour, so the tint comes only from the MiraculerTint
        // buffers.
        net.minecraft.client.model.EntityModel<T> model = (net.minecraft.client.model.EntityModel<T>)
                ((net.minecraft.client.renderer.entity.LivingEntityRenderer) (Object) this).m_7200_();
        // Outer glow shell.
        model.m_7695_(poseStack,
                com.prisano.antikuma.client.MiraculerTint.glow(source, pulse), 0xF000F0,
                net.minecraft.client.renderer.texture.OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        // Rim pass.
        model.m_7695_(poseStack,
                com.prisano.antikuma.client.MiraculerTint.rim(source, pulse), 0xF000F0,
                net.minecraft.client.renderer.texture.OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    // ------------------------------------------------------------------
    // Nemesis Stone — the in-progress state
    // ------------------------------------------------------------------

    /**
     * While the Nemesis stone effect is in progress, the body is re-drawn on top
     * with a spreading stone skin and a bright front along its edge. Does nothing
     * when {@link NemesisStoneClient#progress} is below 0 or at least 1.
     */
    @org.spongepowered.asm.mixin.injection.Inject(
            method = {
                    "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
                    "m_7392_(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"},
            at = @At(value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/vertex/PoseStack;m_85849_()V",
                    remap = false), remap = false, require = 0)
    private void antikuma$nemesisStoneSpread(T entity, float yaw, float partialTick,
                                             com.mojang.blaze3d.vertex.PoseStack poseStack,
                                             MultiBufferSource source, int packedLight,
                                             org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // The range is half-open: 0 draws the spread and 1 does not.
        float progress = NemesisStoneClient.progress(entity, partialTick);
        if (progress < 0f || progress >= 1f) return;

        net.minecraft.resources.ResourceLocation original =
                ((net.minecraft.client.renderer.entity.EntityRenderer) (Object) this).m_5478_(entity);
        // Without a base texture there is no stone texture to derive, so neither pass is drawn.
        if (original == null) return;

        // Entity's interpolated feet height relative to the camera.
        double bodyY = net.minecraft.util.Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_())
                - net.minecraft.client.Minecraft.m_91087_().f_91063_.m_109153_().m_90583_().f_82480_;

        net.minecraft.client.model.EntityModel<T> model = (net.minecraft.client.model.EntityModel<T>)
                ((net.minecraft.client.renderer.entity.LivingEntityRenderer) (Object) this).m_7200_();
        // Paired with the m_85849_ below, so the 1.003 scale ends here and does not carry into the
        // renderer's own pose pop that this hook runs before.
        poseStack.m_85836_();
        // Slight outward scale so the stone passes sit just over the body.
        poseStack.m_85841_(1.003f, 1.003f, 1.003f);

        // Grey stone skin spreading with the progress.
        model.m_7695_(poseStack,
                new com.prisano.antikuma.client.StoneSpreadVertexConsumer(
                        source.m_6299_(net.minecraft.client.renderer.RenderType.m_110473_(
                                NemesisStoneTextures.stoneTexture(original))),
                        bodyY, entity.m_20206_(), progress),
                packedLight, net.minecraft.client.renderer.texture.OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 1.0F);

        // Bright seam along the spreading front, drawn at full brightness.
        model.m_7695_(poseStack,
                new com.prisano.antikuma.client.StoneFrontVertexConsumer(
                        source.m_6299_(net.minecraft.client.renderer.RenderType.m_110473_(
                                com.prisano.antikuma.client.NemesisStoneEdge.texture())),
                        bodyY, entity.m_20206_(), progress),
                0xF000F0, net.minecraft.client.renderer.texture.OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 1.0F);
        // Must match the push above. An unbalanced stack would break the renderer's own pop that
        // follows.
        poseStack.m_85849_();
    }

    /**
     * Renders each layer as usual; armor layers then also get the Nemesis stone
     * passes and the miraculer glow passes.
     */
    @org.spongepowered.asm.mixin.injection.Redirect(
            method = {
                    "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
                    "m_7392_(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"},
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/entity/layers/RenderLayer;m_6494_(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/Entity;FFFFFF)V",
                    remap = false), remap = false, require = 0)
    private void antikuma$miraculerArmor(net.minecraft.client.renderer.entity.layers.RenderLayer layer,
                                         com.mojang.blaze3d.vertex.PoseStack poseStack, MultiBufferSource bufferSource,
                                         int packedLight, Entity entity, float limbSwing, float limbSwingAmount,
                                         float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The original layer call always runs first and unchanged. Non-armor layers get nothing
        // beyond it.
        layer.m_6494_(poseStack, bufferSource, packedLight, entity, limbSwing, limbSwingAmount,
                partialTick, ageInTicks, netHeadYaw, headPitch);
        // Nemesis stone: the same spread and front passes over the armor,
        // scaled slightly larger than the body passes.
        float spread = NemesisStoneClient.progress(entity, partialTick);
        // Same half-open range as the body pass. Only HumanoidArmorLayer gets the stone passes.
        if (spread >= 0f && spread < 1f
                && layer instanceof net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer) {
            // For example, with partialTick 0.5, previous Y 64, current Y 65 and camera Y 66,
            // bodyY is 64.5 - 66 = -1.5.
            double bodyY = net.minecraft.util.Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_())
                    - net.minecraft.client.Minecraft.m_91087_().f_91063_.m_109153_().m_90583_().f_82480_;
            // Paired with the pop below so the armor scale stays inside this block.
            poseStack.m_85836_();
            // 1.004 keeps the armor stone passes a step outside the 1.003 body passes.
            poseStack.m_85841_(1.004f, 1.004f, 1.004f);
            // The layer picks its own render types. The wrapping source sees each buffer request
            // and applies the spread.
            layer.m_6494_(poseStack,
                    new com.prisano.antikuma.client.StoneSpreadBufferSource(bufferSource, bodyY,
                            entity.m_20206_(), spread),
                    packedLight, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
            // The front pass gets full brightness as its packed light, whatever the real light is.
            layer.m_6494_(poseStack,
                    new com.prisano.antikuma.client.StoneFrontBufferSource(bufferSource, bodyY,
                            entity.m_20206_(), spread),
                    0xF000F0, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
            poseStack.m_85849_();
        }
        // Checked for every layer regardless of the stone branch, so armor can carry both effects
        // at once.
        float pulse = com.prisano.antikuma.client.MiraculerClientState.pulse(entity.m_19879_(), partialTick);
        // Written as a negated greater-than so that a NaN pulse also returns here.
        if (!(pulse > 0f)) return;
        // Glow and rim passes over the armor too.
        if (layer instanceof net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer) {
            layer.m_6494_(poseStack, com.prisano.antikuma.client.MiraculerTint.glowSource(bufferSource, pulse),
                    0xF000F0, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
            layer.m_6494_(poseStack, com.prisano.antikuma.client.MiraculerTint.rimSource(bufferSource, pulse),
                    0xF000F0, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
        }
    }

    /** Hides the body during the time stalker teleport, otherwise uses the petrified render type if any. */
    @org.spongepowered.asm.mixin.injection.Inject(
            method = {
                    "getRenderType(Lnet/minecraft/world/entity/LivingEntity;ZZZ)Lnet/minecraft/client/renderer/RenderType;",
                    "m_7225_(Lnet/minecraft/world/entity/LivingEntity;ZZZ)Lnet/minecraft/client/renderer/RenderType;"
            },
            at = @At("RETURN"), cancellable = true, remap = false, require = 0)
    private void antikuma$petrifiedRenderType(T entity, boolean bodyVisible, boolean translucent, boolean glowing,
                                              CallbackInfoReturnable<net.minecraft.client.renderer.RenderType> cir) {
        // No render type (body not drawn) while the suit is worn or the
        // player is hidden by the teleport.
        if (TimeStalkerTeleportFx.wearingSuit(entity)
                || (entity instanceof net.minecraft.client.player.AbstractClientPlayer cp
                    && TimeStalkerTeleportRender.hiding(cp))) {
            // A null render type means the body is not drawn. Hiding takes priority over the
            // petrified type.
            cir.setReturnValue(null);
            return;
        }
        // Otherwise swap in the petrified render type when there is one.
        net.minecraft.resources.ResourceLocation original =
                ((net.minecraft.client.renderer.entity.EntityRenderer) (Object) this).m_5478_(entity);
        // A null result keeps the render type that was already chosen.
        net.minecraft.client.renderer.RenderType rt = PetrifiedRender.renderType(entity, original);
        if (rt != null) {
            cir.setReturnValue(rt);
        }
    }
}
