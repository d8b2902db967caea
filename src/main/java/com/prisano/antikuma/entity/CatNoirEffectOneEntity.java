/*
 * Runs the inherited update of Miraculousladybugpowereffect1Entity, then each time re-applies
 * m_20242_(true) and sets velocity to Vec3.f_82478_. On the server it removes itself once f_19797_
 * passes 35.
 */
package com.prisano.antikuma.entity;

import net.mcreator.nastyasmiraclestonesmod.entity.Miraculousladybugpowereffect1Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class CatNoirEffectOneEntity extends Miraculousladybugpowereffect1Entity {

    public CatNoirEffectOneEntity(EntityType<? extends CatNoirEffectOneEntity> type, Level level) {
        super((EntityType) type, level);
        this.f_19794_ = true;
        m_20242_(true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);
        m_20256_(Vec3.f_82478_);
        if (!m_9236_().f_46443_ && f_19797_ > 35) {
            m_146870_();
        }
    }
}
