/*
 * Draws the Heartfixer NPC with the Heartfixer armour model baked from its layer, one fixed
 * texture and a layer for held items.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.entity.HeartfixerNpcEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public final class HeartfixerNpcRenderer
        extends MobRenderer<HeartfixerNpcEntity, HeartfixerArmorModel<HeartfixerNpcEntity>>
{
    private static final ResourceLocation TEXTURE =
            AntikumaAddon.id("textures/item/heartfixer.png");

    public HeartfixerNpcRenderer(EntityRendererProvider.Context context)
    {
        // The 0.4 passed to MobRenderer is the shadow radius.
        super(context, new HeartfixerArmorModel<>(
                context.m_174023_(HeartfixerArmorModel.LAYER_LOCATION)), 0.4F);

        // The model's f_102816_ arm pose is set to BLOCK once, at construction, for every NPC this
        // renderer draws.
        this.f_115290_.f_102816_ = HumanoidModel.ArmPose.BLOCK;
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(HeartfixerNpcEntity entity)
    {
        return TEXTURE;
    }
}
