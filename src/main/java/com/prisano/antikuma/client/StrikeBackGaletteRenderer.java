/*
 * Renderer for the giant lucky charm galette that reuses GiantLuckyCharmGaletteRenderer. It draws
 * the entity at fifty times its size on each axis and gets the texture from the parent's typed
 * lookup.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.nastyasmiraclestonesmod.client.renderer.GiantLuckyCharmGaletteRenderer;
import net.mcreator.nastyasmiraclestonesmod.entity.GiantLuckyCharmGaletteEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class StrikeBackGaletteRenderer extends GiantLuckyCharmGaletteRenderer {
    public StrikeBackGaletteRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    protected void scale(
            GiantLuckyCharmGaletteEntity entity,
            PoseStack pose,
            float partialTick
    ) {
        pose.m_85841_(50.0F, 50.0F, 50.0F);
    }

    @Override
    protected void m_7546_(LivingEntity entity, PoseStack pose, float partialTick) {
        // Routes the LivingEntity-typed hook into scale. The cast throws ClassCastException if
        // this renderer is given any other entity type.
        scale((GiantLuckyCharmGaletteEntity) (Object) entity, pose, partialTick);
    }

    @Override
    public ResourceLocation m_5478_(Entity entity) {
        // Delegates to the parent's typed getTextureLocation, so an entity that is not a galette
        // fails the cast.
        return super.getTextureLocation((GiantLuckyCharmGaletteEntity) entity);
    }
}
