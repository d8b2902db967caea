/*
 * Routes the held-item draw inside ItemInHandLayer's m_117184_ through
 * MiraculerWeaponRender.render, the same way FirstPersonWeaponTintMixin does for
 * ItemInHandRenderer. This layer draws items held by living entities.
 */
package com.prisano.antikuma.mixin.rendering;

import com.prisano.antikuma.client.MiraculerWeaponRender;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ItemInHandLayer.class)
public abstract class HeldItemTintMixin {

    /**
     * The redirect replaces the ItemRenderer.m_269491_ call outright, so every item drawn at this
     * call site is drawn only by MiraculerWeaponRender.render. With require = 0, a missing call
     * site leaves the original call in place.
     */
    @Redirect(
            method = "m_117184_",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/entity/ItemRenderer;" +
                            "m_269491_(Lnet/minecraft/world/entity/LivingEntity;" +
                            "Lnet/minecraft/world/item/ItemStack;" +
                            "Lnet/minecraft/world/item/ItemDisplayContext;Z" +
                            "Lcom/mojang/blaze3d/vertex/PoseStack;" +
                            "Lnet/minecraft/client/renderer/MultiBufferSource;" +
                            "Lnet/minecraft/world/level/Level;III)V",
                    remap = false),
            require = 0, remap = false
    )
    private void antikuma$tintHeldWeapon(
            ItemRenderer renderer,
            LivingEntity entity,
            ItemStack stack,
            ItemDisplayContext context,
            boolean leftHand,
            PoseStack poseStack,
            MultiBufferSource buffers,
            Level level,
            int packedLight,
            int packedOverlay,
            int seed
    ) {
        // Arguments are forwarded unchanged and in order, so MiraculerWeaponRender gets the same
        // values, including the left-hand flag and seed, that ItemRenderer would have received.
        MiraculerWeaponRender.render(renderer, entity, stack, context, leftHand, poseStack, buffers, level, packedLight, packedOverlay, seed);
    }
}
