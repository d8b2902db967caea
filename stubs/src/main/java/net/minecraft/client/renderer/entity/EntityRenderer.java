// Stand-in for Minecraft 1.20.1's EntityRenderer (SRG names): posts the name tag event, draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.m_174022_();
    }

    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // Posts the name tag event as Forge does, but ignores its result and never draws a tag.
        MinecraftForge.EVENT_BUS.post(new RenderNameTagEvent(entity, entity.m_7755_()));
    }

    public abstract ResourceLocation m_5478_(T entity);
}
