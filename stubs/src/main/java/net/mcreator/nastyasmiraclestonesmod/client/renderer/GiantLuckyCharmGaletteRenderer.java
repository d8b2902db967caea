// Stand-in for the parent mod's GiantLuckyCharmGaletteRenderer: GeckoLib renderer of the giant Lucky Charm galette (nothing drawn).
package net.mcreator.nastyasmiraclestonesmod.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.mcreator.nastyasmiraclestonesmod.entity.GiantLuckyCharmGaletteEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Raw supertype: the add-on's subclass overrides m_5478_(Entity) with the erased signature. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class GiantLuckyCharmGaletteRenderer extends GeoEntityRenderer {
    private static final String NS = "nastyas_miracle_stones_mod";

    public GiantLuckyCharmGaletteRenderer(EntityRendererProvider.Context context) {
        super(context, new GeoModel<GiantLuckyCharmGaletteEntity>() {
            @Override
            public ResourceLocation getModelResource(GiantLuckyCharmGaletteEntity entity) {
                return new ResourceLocation(NS, "geo/giant_lucky_charm_galette.geo.json");
            }

            @Override
            public ResourceLocation getTextureResource(GiantLuckyCharmGaletteEntity entity) {
                return new ResourceLocation(NS, "textures/entities/giant_lucky_charm_galette.png");
            }

            @Override
            public ResourceLocation getAnimationResource(GiantLuckyCharmGaletteEntity entity) {
                return new ResourceLocation(NS, "animations/giant_lucky_charm_galette.animation.json");
            }
        });
    }

    /** Size of the galette before drawing; the galette keeps its model size. */
    protected void m_7546_(LivingEntity entity, PoseStack pose, float partialTick) {
    }
}
