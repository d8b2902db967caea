/*
 * Hands the held-item draw inside ItemInHandRenderer's m_269530_ over to MiraculerWeaponRender, so
 * every such draw passes through MiraculerWeaponRender.render.
 */
package com.prisano.antikuma.mixin.rendering;

import com.prisano.antikuma.client.MiraculerWeaponRender;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ItemInHandRenderer.class)
public abstract class FirstPersonWeaponTintMixin {

    /**
     * The call is redirected rather than wrapped, so ItemRenderer.m_269491_ is never invoked from
     * here. MiraculerWeaponRender.render alone must draw the stack, including items it leaves
     * untinted. With require = 0, a missing call site leaves the original call in place without an
     * error.
     */
    @Redirect(
            method = "m_269530_",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/entity/ItemRenderer;" +
                            "m_269491_(Lnet/minecraft/world/entity/LivingEntity;" +
                            "Lnet/minecraft/world/item/ItemStack;" +
                            "Lnet/minecraft/world/item/ItemDisplayContext;Z" +
                            "Lcom/mojang/blaze3d/vertex/PoseStack;" +
                            "Lnet/minecraft/client/renderer/MultiBufferSource;" +
                            "Lnet/minecraft/world/level/Level;III)V",
                    remap = false),
            require = 0,
            remap = false
    )
    private void antikuma$greyHeldWeapon(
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
        // All eleven arguments are forwarded unchanged and in their original order, so
        // MiraculerWeaponRender receives exactly what ItemRenderer would have.
        MiraculerWeaponRender.render(renderer, entity, stack, context, leftHand, poseStack,
                buffers, level, packedLight, packedOverlay, seed);
    }
}
