// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (SRG names): renderers by entity type and player skin; the vanilla living types get a plain living renderer, types without one a renderer that draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public final Camera f_114358_ = new Camera();
    private final EntityRendererProvider.Context context;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final Map<String, EntityRenderer<? extends Player>> playerRenderers = new LinkedHashMap<>();
    private final EntityRenderer<Entity> fallback;

    /** The vanilla living types the host registers, each with the texture of its plain renderer. */
    private static final String[][] VANILLA_LIVING = {
            {"zombie", "zombie/zombie"}, {"piglin", "piglin/piglin"}, {"enderman", "enderman/enderman"},
            {"villager", "villager/villager"}, {"iron_golem", "iron_golem/iron_golem"}, {"wandering_trader", "wandering_trader"},
            {"pillager", "illager/pillager"}, {"zoglin", "hoglin/zoglin"}, {"cow", "cow/cow"}, {"pig", "pig/pig"},
            {"sheep", "sheep/sheep"}, {"chicken", "chicken"}, {"skeleton", "skeleton/skeleton"},
            {"creeper", "creeper/creeper"}, {"wolf", "wolf/wolf"}, {"cat", "cat/tabby"}, {"fox", "fox/fox"},
            {"horse", "horse/horse_white"}};

    public EntityRenderDispatcher(ItemRenderer itemRenderer, ItemInHandRenderer itemInHandRenderer, EntityModelSet models,
                                  ModelManager modelManager, Font font) {
        this.context = new EntityRendererProvider.Context(this, itemRenderer, itemInHandRenderer, models, modelManager);
        this.fallback = new EntityRenderer<>(context) {
            @Override
            public ResourceLocation m_5478_(Entity entity) {
                return TextureAtlas.f_118259_;
            }
        };
    }

    /** Host hook: builds every registered renderer (after the layer definitions are registered) and the player skins. */
    public void createRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        renderers.clear();
        for (String[] vanilla : VANILLA_LIVING)
            renderers.put(EntityType.m_20632_("minecraft:" + vanilla[0]).orElseThrow(),
                    plainLiving(new ResourceLocation("minecraft", "textures/entity/" + vanilla[1] + ".png")));
        providers.forEach((type, provider) -> renderers.put(type, provider.m_174009_(context)));
        playerRenderers.clear();
        playerRenderers.put("default", new PlayerRenderer(context, false));
        playerRenderers.put("slim", new PlayerRenderer(context, true));
    }

    /** A vanilla living renderer: the type's texture on a model without parts; its layers run. */
    private EntityRenderer<LivingEntity> plainLiving(ResourceLocation texture) {
        EntityModel<LivingEntity> model = new EntityModel<>() {
            @Override
            public void m_6973_(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                float netHeadYaw, float headPitch) {
            }

            @Override
            public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                                float red, float green, float blue, float alpha) {
            }
        };
        return new LivingEntityRenderer<>(context, model, 0.5F) {
            @Override
            public ResourceLocation m_5478_(LivingEntity entity) {
                return texture;
            }
        };
    }

    /** Host hook: the renderers by entity type (for Forge's AddLayers). */
    public Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return renderers;
    }

    /** Host hook: the player renderers by skin model name (for Forge's AddLayers). */
    public Map<String, EntityRenderer<? extends Player>> playerRenderers() {
        return playerRenderers;
    }

    /** Host hook: the context renderers are created with (for Forge's AddLayers). */
    public EntityRendererProvider.Context context() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<?> renderer = playerRenderers.getOrDefault(player.m_108564_(), playerRenderers.get("default"));
            return (EntityRenderer<? super T>) (renderer != null ? renderer : fallback);
        }
        EntityRenderer<?> renderer = renderers.get(entity.m_6095_());
        return (EntityRenderer<? super T>) (renderer != null ? renderer : fallback);
    }

    public Quaternionf m_253208_() {
        return new Quaternionf();
    }
}
