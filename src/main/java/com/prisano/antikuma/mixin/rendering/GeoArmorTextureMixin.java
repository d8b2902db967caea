/*
 * Lets PetrifiedRender replace the render type that GeckoLib armor uses inside GeoArmorRenderer's
 * m_7695_. The choice depends on the entity currently being rendered and the armor texture.
 */
package com.prisano.antikuma.mixin.rendering;

import com.prisano.antikuma.client.PetrifiedRender;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

@Mixin(value = GeoArmorRenderer.class, remap = false)
public abstract class GeoArmorTextureMixin {

    /**
     * With require = 0 the redirect is optional: if the call site is not found, loading still
     * succeeds and the original getRenderType call stays.
     */
    @Redirect(method = "m_7695_",
            at = @At(value = "INVOKE",
                    target = "Lsoftware/bernie/geckolib/renderer/GeoArmorRenderer;getRenderType(" +
                            "Lnet/minecraft/world/item/Item;Lnet/minecraft/resources/ResourceLocation;" +
                            "Lnet/minecraft/client/renderer/MultiBufferSource;F)" +
                            "Lnet/minecraft/client/renderer/RenderType;"),
            require = 0,
            remap = false)
    private RenderType antikuma$petrifiedArmor(GeoArmorRenderer renderer,
                                               Item item,
                                               ResourceLocation texture, MultiBufferSource buffers,
                                               float partialTick) {
        Entity entity = renderer.getCurrentEntity();
        RenderType overrideRenderType = PetrifiedRender.renderType(entity, texture);
        // A null from PetrifiedRender means no override, and the original getRenderType runs with
        // the same item, texture, buffers and partial tick.
        return overrideRenderType != null
                ? overrideRenderType
                : renderer.getRenderType(item, texture, buffers, partialTick);
    }
}
