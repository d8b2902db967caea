/*
 * Subclass of GiantLuckyCharmGaletteEntity whose m_6972_ scales the type's base dimensions by 50
 * for every pose. It uses the same 65536 m_6783_ limit and 16-block m_6921_ growth as
 * StrikeBackCatEffectEntity.
 */
package com.prisano.antikuma.entity;

import net.mcreator.nastyasmiraclestonesmod.entity.GiantLuckyCharmGaletteEntity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class StrikeBackGaletteEntity extends GiantLuckyCharmGaletteEntity {
    public StrikeBackGaletteEntity(EntityType<? extends StrikeBackGaletteEntity> type, Level level) {
        super((EntityType) type, level);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return this.m_6095_().m_20680_().m_20388_(50F);
    }

    @Override
    public boolean m_6783_(double distance) {
        return distance < 65536D;
    }

    @Override
    public AABB m_6921_() {
        return this.m_20191_().m_82400_(16D);
    }
}
