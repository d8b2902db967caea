// Stand-in for Minecraft 1.20.1's GameRenderer (SRG names): the camera, a shader lookup, and a plain render entry that posts the render events.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Matrix4f;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private final Minecraft minecraft;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public static ShaderInstance m_172811_() {
        return POSITION_COLOR;
    }

    public Camera m_109153_() {
        return minecraft.m_91290_().f_114358_;
    }

    private void renderEntities(float partialTick) {
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        for (Entity entity : minecraft.f_91073_.m_104735_()) {
            EntityRenderer<? super Entity> renderer = minecraft.m_91290_().m_114382_(entity);
            if (renderer != null) {
                // Every entity gets a fixed light value and a fresh pose stack, whereas Minecraft
                // uses the light at the entity and a camera-relative position.
                renderer.m_7392_(entity, entity.m_146908_(), partialTick, new PoseStack(), buffers, 15728880);
            }
        }
    }

    /** Host hook: one frame: each level render stage (entities drawn before AFTER_ENTITIES), then the screen (if any) and the GUI overlay. */
    public void renderFrame(float partialTick) {
        minecraft.frameTime = partialTick;
        if (minecraft.f_91073_ != null && minecraft.f_91074_ != null) {
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) renderEntities(partialTick);
                // Each stage gets a fresh pose stack and identity matrix, not a real frame's
                // camera transforms.
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), new Matrix4f(),
                        partialTick, m_109153_()));
            }
        }
        GuiGraphics graphics = new GuiGraphics(minecraft, minecraft.m_91269_().m_110104_());
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(graphics, 0, 0, partialTick);
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics));
    }
}
