package com.prisano.antikuma.mixin.rendering;

import com.prisano.antikuma.power.PetrifiedPower;
import com.prisano.antikuma.power.ScarletPower;

import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Sets the m_7225_ return value at RETURN, as PetrifiedEntityRenderMixin also does.
 */
@Mixin(net.minecraft.client.renderer.entity.LivingEntityRenderer.class)

public abstract class ScarletEntityRenderMixin<T extends net.minecraft.world.entity.LivingEntity> {

    /** Mobs only — players are skipped here. */
    @org.spongepowered.asm.mixin.injection.Inject(
            method = "m_7225_", at = @At("RETURN"), cancellable = true, remap = false)
    private void antikuma$scarletMobRenderType(T entity, boolean bodyVisible, boolean translucent, boolean glowing,
                                               CallbackInfoReturnable<RenderType> cir) {
        // Players never get the scarlet type from this hook.
        if (entity instanceof net.minecraft.world.entity.player.Player) return;
        // Petrified mobs keep their stone look.
        if (PetrifiedPower.isPetrified(entity)) return;
        // Non-scarlet mobs keep the render type already chosen.
        if (!ScarletPower.isScarletVisual(entity)) return;
        // Invisible, translucent and outline-only results are kept as chosen.
        if (!bodyVisible || translucent || cir.getReturnValue() == null) return;
        net.minecraft.resources.ResourceLocation original =
                ((net.minecraft.client.renderer.entity.EntityRenderer) (Object) this).m_5478_(entity);
        net.minecraft.resources.ResourceLocation tex =
                com.prisano.antikuma.client.ScarletRender.textureIfScarlet(entity, original);
        // A null texture keeps the earlier result. Otherwise the visible body type is replaced.
        if (tex != null) cir.setReturnValue(RenderType.m_110473_(tex));
    }
}
