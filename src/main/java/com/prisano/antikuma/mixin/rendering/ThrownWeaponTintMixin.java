/*
 * Tints thrown item projectiles. At the start of the render method the head hook stores the
 * projectile's living owner and its item in thread-locals. The argument modifier hands both to
 * GreyWeapons.tintIfDisrupted, which picks the buffer source for the item draw, and the return
 * hook clears them. The capture must run before the modifier within the same call on the same
 * thread. If the entity is not a projectile with a living owner that also supplies an item,
 * nothing is set, so after an earlier clear the modifier gets nulls.
 */
package com.prisano.antikuma.mixin.rendering;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Captures the owner and item of a thrown item projectile at the start of
 * {@link ThrownItemRenderer}'s render, lets {@code GreyWeapons} swap the buffer
 * source passed to the item render, and clears the captured values on return.
 */
@Mixin(ThrownItemRenderer.class)

public abstract class ThrownWeaponTintMixin {
    /**
     * Thread-local, so a capture made on one thread is never read by a render call on another.
     */
    private static final ThreadLocal<net.minecraft.world.entity.LivingEntity> ANTIKUMA_OWNER = new ThreadLocal<>();
    private static final ThreadLocal<net.minecraft.world.item.ItemStack> ANTIKUMA_STACK = new ThreadLocal<>();

    @org.spongepowered.asm.mixin.injection.Inject(method = "m_7392_", at = @At("HEAD"), require = 0, remap = false)
    private void antikuma$captureOwner(net.minecraft.world.entity.Entity entity, float yaw, float partialTick,
                                       com.mojang.blaze3d.vertex.PoseStack poseStack,
                                       net.minecraft.client.renderer.MultiBufferSource buffers, int packedLight,
                                       org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // All three checks must pass; a projectile whose owner is not a living entity, or that
        // supplies no item, leaves both values untouched.
        if (entity instanceof net.minecraft.world.entity.projectile.Projectile projectile
                && projectile.m_19749_() instanceof net.minecraft.world.entity.LivingEntity owner
                && entity instanceof net.minecraft.world.entity.projectile.ItemSupplier supplier) {
            ANTIKUMA_OWNER.set(owner);
            ANTIKUMA_STACK.set(supplier.m_7846_());
        }
    }

    /**
     * Index 5 counts from zero over the call's arguments (stack, display context, int, int, pose
     * stack, buffer source), so it selects the buffer source.
     */
    @org.spongepowered.asm.mixin.injection.ModifyArg(
            method = "m_7392_",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/entity/ItemRenderer;m_269128_(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemDisplayContext;IILcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;Lnet/minecraft/world/level/Level;I)V",
                    remap = false), index = 5, require = 0, remap = false)
    private net.minecraft.client.renderer.MultiBufferSource antikuma$greyThrownWeapon(
            net.minecraft.client.renderer.MultiBufferSource buffers) {
        return com.prisano.antikuma.client.GreyWeapons.tintIfDisrupted(ANTIKUMA_OWNER.get(), ANTIKUMA_STACK.get(), buffers);
    }

    @org.spongepowered.asm.mixin.injection.Inject(method = "m_7392_", at = @At("RETURN"), require = 0, remap = false)
    private void antikuma$clearOwner(net.minecraft.world.entity.Entity entity, float yaw, float partialTick,
                                     com.mojang.blaze3d.vertex.PoseStack poseStack,
                                     net.minecraft.client.renderer.MultiBufferSource buffers, int packedLight,
                                     org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // Clearing here keeps the next render on this thread from inheriting this projectile's
        // owner and item.
        ANTIKUMA_OWNER.remove();
        ANTIKUMA_STACK.remove();
    }
}
