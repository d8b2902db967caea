// Stand-in for the parent mod's CataclysmActivateEffectEntity: the animated Cataclysm activation visual (GeckoLib).
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class CataclysmActivateEffectEntity extends ParentGeoEntity {
    public CataclysmActivateEffectEntity(EntityType<CataclysmActivateEffectEntity> type, Level world) {
        super(type, world);
    }
}
