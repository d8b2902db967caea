// Stand-in for the parent mod's WaspillagerEntity: the Bee-villain pillager form (venom flag).
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.mcreator.nastyasmiraclestonesmod.procedures.WaspPriObnovlieniiTikaSushchnostiProcedure;
import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WaspillagerEntity extends MiraculousMobEntity {
    public static final EntityDataAccessor<Boolean> DATA_venom = SynchedEntityData.m_135353_(WaspillagerEntity.class, EntityDataSerializers.f_135035_);

    public WaspillagerEntity(EntityType<? extends WaspillagerEntity> type, Level world) {
        super(type, world, WaspPriObnovlieniiTikaSushchnostiProcedure::execute, null);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_venom, false);
    }
}
