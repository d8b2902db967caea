// Stand-in for the parent mod's CataclysmActivateEffectModel: GeckoLib model resources of the Cataclysm activation visual.
package net.mcreator.nastyasmiraclestonesmod.entity.model;

import net.mcreator.nastyasmiraclestonesmod.entity.CataclysmActivateEffectEntity;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.model.GeoModel;

public class CataclysmActivateEffectModel extends GeoModel<CataclysmActivateEffectEntity> {
    @Override
    public ResourceLocation getModelResource(CataclysmActivateEffectEntity entity) {
        return new ResourceLocation("nastyas_miracle_stones_mod", "geo/cataclysm_activate_effect.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CataclysmActivateEffectEntity entity) {
        return new ResourceLocation("nastyas_miracle_stones_mod", "textures/entities/cataclysm_activate_effect.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CataclysmActivateEffectEntity entity) {
        return new ResourceLocation("nastyas_miracle_stones_mod", "animations/cataclysm_activate_effect.animation.json");
    }
}
