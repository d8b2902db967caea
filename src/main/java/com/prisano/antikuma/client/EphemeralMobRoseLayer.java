/*
 * Each frame reads a fade alpha for the entity, skips invisible or fully faded entities, and
 * otherwise draws the parent's model a second time over itself through a plain white texture
 * tinted rose.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Render layer that redraws the model in flat rose, in the colour of the selection box, while an
 * Ephemeral caster has the entity selected. The alpha comes from EphemeralMobSelectionRender.
 */
public final class EphemeralMobRoseLayer<T extends LivingEntity, M extends EntityModel<T>>
        extends RenderLayer<T, M> {
    /**
     * Pure white leaves the vertex colour as the whole colour, so the tint arguments alone set the
     * shade.
     */
    private static final ResourceLocation WHITE =
            new ResourceLocation("minecraft", "textures/misc/white.png");

    public EphemeralMobRoseLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(
            PoseStack pose,
            MultiBufferSource buffer,
            int light,
            T entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        float alpha = EphemeralMobSelectionRender.tintAlpha(entity, partialTick);
        // At or below 0.001 the pass would draw nothing visible; invisible entities are skipped
        // too, so the tint never shows a hidden mob.
        if (alpha <= 0.001F || entity.m_20145_()) {
            return;
        }
        // 15728880 packs full block and sky light, so the tint stays at full brightness in any
        // scene; red 1.0, green 0.30 and blue 0.60 give the rose.
        m_117386_().m_7695_(pose, buffer.m_6299_(RenderType.m_110473_(WHITE)), 15728880,
                OverlayTexture.f_118083_, 1.0F, 0.30F, 0.60F, alpha);
    }
}
