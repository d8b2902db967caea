// Stand-in for the parent mod's PillageWalkerEntity: the Cat miraculous pillager form (cataclysm flag).
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.mcreator.nastyasmiraclestonesmod.procedures.PillageWalkerTickProcedure;
import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class PillageWalkerEntity extends MiraculousMobEntity {
    public static final EntityDataAccessor<Boolean> DATA_cataclysm_on = SynchedEntityData.m_135353_(PillageWalkerEntity.class, EntityDataSerializers.f_135035_);

    public PillageWalkerEntity(EntityType<? extends PillageWalkerEntity> type, Level world) {
        super(type, world, PillageWalkerTickProcedure::execute, null);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_cataclysm_on, false);
    }
}
