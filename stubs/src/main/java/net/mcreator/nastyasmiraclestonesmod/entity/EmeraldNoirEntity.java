// Stand-in for the parent mod's EmeraldNoirEntity: the Cat miraculous villager form (cataclysm flag).
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.mcreator.nastyasmiraclestonesmod.procedures.EmeraldNoirPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.EmeraldNoirPriShchielchkiePKMPoSushchnostiProcedure;
import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EmeraldNoirEntity extends MiraculousMobEntity {
    public static final EntityDataAccessor<Boolean> DATA_cataclysm_on = SynchedEntityData.m_135353_(EmeraldNoirEntity.class, EntityDataSerializers.f_135035_);

    public EmeraldNoirEntity(EntityType<? extends EmeraldNoirEntity> type, Level world) {
        super(type, world, EmeraldNoirPriObnovlieniiTikaSushchnostiProcedure::execute, EmeraldNoirPriShchielchkiePKMPoSushchnostiProcedure::execute);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_cataclysm_on, false);
    }
}
