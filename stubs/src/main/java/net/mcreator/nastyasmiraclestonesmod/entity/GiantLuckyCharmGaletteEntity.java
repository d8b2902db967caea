// Stand-in for the parent mod's GiantLuckyCharmGaletteEntity: the giant Lucky Charm galette (GeckoLib).
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class GiantLuckyCharmGaletteEntity extends ParentGeoEntity {
    public GiantLuckyCharmGaletteEntity(EntityType<GiantLuckyCharmGaletteEntity> type, Level world) {
        super(type, world);
    }
}
