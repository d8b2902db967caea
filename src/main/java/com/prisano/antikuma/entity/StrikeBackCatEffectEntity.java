/*
 * Subclass of CataclysmActivateEffectEntity that sets three flags in its constructor. It removes
 * itself once f_19797_ reaches 65 on the side where f_46443_ is false. It also raises its m_6783_
 * limit to 65536 and grows its m_6921_ box by 16 on every side.
 */
package com.prisano.antikuma.entity;

import net.mcreator.nastyasmiraclestonesmod.entity.CataclysmActivateEffectEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class StrikeBackCatEffectEntity extends CataclysmActivateEffectEntity {
    public StrikeBackCatEffectEntity(EntityType<? extends StrikeBackCatEffectEntity> type, Level level) {
        super((EntityType) type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
        this.m_21557_(true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= 65) this.m_146870_();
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
