// Stand-in for the parent mod's BeellagerEntity: the Bee miraculous pillager form (venom flag).
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.mcreator.nastyasmiraclestonesmod.procedures.BeellagerPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.BeellagerPriShchielchkiePKMPoSushchnostiProcedure;
import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class BeellagerEntity extends MiraculousMobEntity {
    public static final EntityDataAccessor<Boolean> DATA_venom = SynchedEntityData.m_135353_(BeellagerEntity.class, EntityDataSerializers.f_135035_);

    public BeellagerEntity(EntityType<? extends BeellagerEntity> type, Level world) {
        super(type, world, BeellagerPriObnovlieniiTikaSushchnostiProcedure::execute, BeellagerPriShchielchkiePKMPoSushchnostiProcedure::execute);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_venom, false);
    }
}
