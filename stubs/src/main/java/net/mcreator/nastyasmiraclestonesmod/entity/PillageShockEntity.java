// Stand-in for the parent mod's PillageShockEntity: the Turtle miraculous pillager form (shell-ter flag).
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.mcreator.nastyasmiraclestonesmod.procedures.PillageShockPriObnovlieniiTikaSushchnostiProcedure;
import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class PillageShockEntity extends MiraculousMobEntity {
    public static final EntityDataAccessor<Boolean> DATA_shellter = SynchedEntityData.m_135353_(PillageShockEntity.class, EntityDataSerializers.f_135035_);

    public PillageShockEntity(EntityType<? extends PillageShockEntity> type, Level world) {
        super(type, world, PillageShockPriObnovlieniiTikaSushchnostiProcedure::execute, null);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_shellter, false);
    }
}
