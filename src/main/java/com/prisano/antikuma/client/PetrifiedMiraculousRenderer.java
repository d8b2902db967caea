/*
 * Draws an item that stands in for another stack, by rendering that stack's own model with every
 * quad re-textured to the stone block sprite. The render method gets the wrapped stack from
 * PetrifiedMiraculousItem, resolves its model and hands the item renderer a StoneModel wrapper.
 * StoneModel rewrites quads as they are requested. It also wraps any transformed model again, so
 * the remap survives display-context transforms.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.item.PetrifiedMiraculousItem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.data.ModelData;

public final class PetrifiedMiraculousRenderer extends BlockEntityWithoutLevelRenderer {
    public PetrifiedMiraculousRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack,
                          MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ItemStack original = PetrifiedMiraculousItem.original(stack);
        // Nothing is drawn for an empty wrapped stack, or when the wrapped stack is itself this
        // item, which would render through this same path again.
        if (original.m_41619_() || original.m_41720_() instanceof PetrifiedMiraculousItem) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        ItemRenderer itemRenderer = minecraft.m_91291_();
        // The model is resolved with the current level and player and a seed of 0.
        BakedModel model = itemRenderer.m_174264_(original, minecraft.f_91073_, minecraft.f_91074_, 0);
        // The stone sprite is looked up on the block atlas, which matches the render type that
        // StoneModel reports.
        TextureAtlasSprite sprite = minecraft.m_91258_(TextureAtlas.f_118259_)
                .apply(new ResourceLocation("minecraft", "block/stone"));
        poseStack.m_85836_();
        // Move to the block centre before handing the model to the item renderer.
        poseStack.m_85837_(0.5, 0.5, 0.5);
        // Handedness is true only for the two left-hand contexts.
        itemRenderer.m_115143_(original, transformType,
                transformType == ItemDisplayContext.FIRST_PERSON_LEFT_HAND || transformType == ItemDisplayContext.THIRD_PERSON_LEFT_HAND,
                poseStack, buffer, packedLight, packedOverlay, new StoneModel(model, sprite));
        poseStack.m_85849_();
    }

    /**
     * Wraps a baked model so that its quads come back re-textured as stone, with their geometry
     * left untouched.
     */
    private static final class StoneModel extends BakedModelWrapper<BakedModel> {
        private final TextureAtlasSprite stone;

        private StoneModel(BakedModel original, TextureAtlasSprite stone) {
            super(original);
            this.stone = stone;
        }

        @Override
        public BakedModel applyTransform(ItemDisplayContext type, PoseStack poseStack, boolean applyLeftHand) {
            // Wrapping the transformed model again keeps the stone remap after the display
            // transform has been applied.
            return new StoneModel(this.originalModel.applyTransform(type, poseStack, applyLeftHand), this.stone);
        }

        @Override
        public boolean m_7521_() {
            return false;
        }

        @Override
        public List<BakedModel> getRenderPasses(ItemStack itemStack, boolean fabulous) {
            // Returns itself as the only pass, so the item renderer draws these stone quads and
            // not the wrapped model's own passes.
            return List.of(this);
        }

        @Override
        public List<RenderType> getRenderTypes(ItemStack itemStack, boolean fabulous) {
            // Returns one fixed render type on the block atlas, whatever the original model used,
            // because every quad now samples the stone sprite there.
            return List.of(RenderType.m_110458_(TextureAtlas.f_118259_));
        }

        @Override
        public List<BakedQuad> m_213637_(BlockState state, Direction direction, RandomSource random) {
            return this.originalModel.m_213637_(state, direction, random).stream().map(this::stoneQuad).toList();
        }

        @Override
        public List<BakedQuad> getQuads(BlockState state, Direction direction, RandomSource random,
                                        ModelData data, RenderType renderType) {
            return this.originalModel.getQuads(state, direction, random, data, renderType).stream()
                    .map(this::stoneQuad)
                    .toList();
        }

        // Remaps each vertex's UV from its original sprite onto the stone sprite and clears the tint colour.
        private BakedQuad stoneQuad(BakedQuad quad) {
            // The vertex data is copied, so the original model's quad stays unchanged. Each of the
            // 4 vertices takes length/4 ints, with slot 3 holding the colour and slots 4 and 5 the
            // UV floats.
            int[] vertices = quad.m_111303_().clone();
            int size = vertices.length / 4;
            TextureAtlasSprite old = quad.m_173410_();
            for (int vertex = 0; vertex < 4; vertex++) {
                int base = vertex * size;
                // The UV is turned into a 0..1 position inside the old sprite, then scaled by 16
                // for the stone sprite lookups. A vertex halfway across its old sprite therefore
                // lands halfway across the stone sprite.
                float u = (Float.intBitsToFloat(vertices[base + 4]) - old.m_118409_()) / (old.m_118410_() - old.m_118409_());
                float v = (Float.intBitsToFloat(vertices[base + 5]) - old.m_118411_()) / (old.m_118412_() - old.m_118411_());
                // The value -1 sets every colour byte to 255.
                vertices[base + 3] = -1;
                vertices[base + 4] = Float.floatToRawIntBits(this.stone.m_118367_(u * 16.0D));
                vertices[base + 5] = Float.floatToRawIntBits(this.stone.m_118393_(v * 16.0D));
            }
            // The new quad gets tint index -1 and the stone sprite; the other quad properties are
            // carried over from the original.
            return new BakedQuad(vertices, -1, quad.m_111306_(), this.stone, quad.m_111307_());
        }
    }
}
