/*
 * GeckoLib renderer built on CataclysmActivateEffectModel. The constructor sets the scale and
 * f_114477_ once, and getRenderType picks the render type from the texture alone.
 */
package com.prisano.antikuma.client;

import net.mcreator.nastyasmiraclestonesmod.entity.CataclysmActivateEffectEntity;
import net.mcreator.nastyasmiraclestonesmod.entity.model.CataclysmActivateEffectModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** GeckoLib renderer for the cataclysm activation effect, scaled up and without a shadow. */
public final class StrikeBackCatEffectRenderer extends GeoEntityRenderer<CataclysmActivateEffectEntity> {
    public StrikeBackCatEffectRenderer(EntityRendererProvider.Context context) {
        super(context, (GeoModel) new CataclysmActivateEffectModel());
        withScale(12.0F);
        f_114477_ = 0.0F;
    }

    @Override
    public RenderType getRenderType(
            CataclysmActivateEffectEntity animatable,
            ResourceLocation texture,
            MultiBufferSource buffers,
            float partialTick
    ) {
        // The render type depends only on the texture. The animatable, buffers and partial tick
        // are ignored, so every instance with a given texture draws with the same type.
        return RenderType.m_234338_(texture);
    }
}
