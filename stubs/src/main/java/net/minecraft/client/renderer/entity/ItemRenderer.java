// Stand-in for Minecraft 1.20.1's ItemRenderer (SRG names): hands out a plain model, draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ItemRenderer {
    private static final BakedModel ITEM_MODEL = new BakedModel() {
        @Override
        public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) {
            return List.of();
        }

        @Override
        public boolean m_7521_() {
            return false;
        }
    };

    /**
     * Always returns the same empty model and ignores every argument; the real method looks up the
     * item's model and resolves its overrides.
     */
    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return ITEM_MODEL;
    }

    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                          MultiBufferSource buffers, int packedLight, int packedOverlay, BakedModel model) {
        if (stack.m_41619_()) return;
        poseStack.m_85836_();
        BakedModel transformed = model.applyTransform(context, poseStack, leftHand);
        // Requests a buffer for each pass's render types as Forge does, but writes no quads into
        // them.
        for (BakedModel pass : transformed.getRenderPasses(stack, true)) {
            for (net.minecraft.client.renderer.RenderType type : pass.getRenderTypes(stack, true)) {
                buffers.m_6299_(type);
            }
        }
        poseStack.m_85849_();
    }

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
        m_269491_(null, stack, context, false, poseStack, buffers, level, packedLight, packedOverlay, seed);
    }

    public void m_269491_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                          PoseStack poseStack, MultiBufferSource buffers, Level level, int packedLight,
                          int packedOverlay, int seed) {
        if (stack.m_41619_()) return;
        m_115143_(stack, context, leftHand, poseStack, buffers, packedLight, packedOverlay,
                m_174264_(stack, level, entity, seed));
    }
}
