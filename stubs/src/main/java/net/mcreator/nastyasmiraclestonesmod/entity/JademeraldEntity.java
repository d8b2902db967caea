// Stand-in for the parent mod's JademeraldEntity: the Turtle miraculous villager form (shell-ter flag).
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.mcreator.nastyasmiraclestonesmod.procedures.JademeraldPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.JademeraldPriShchielchkiePKMPoSushchnostiProcedure;
import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class JademeraldEntity extends MiraculousMobEntity {
    public static final EntityDataAccessor<Boolean> DATA_shellter = SynchedEntityData.m_135353_(JademeraldEntity.class, EntityDataSerializers.f_135035_);

    public JademeraldEntity(EntityType<? extends JademeraldEntity> type, Level world) {
        super(type, world, JademeraldPriObnovlieniiTikaSushchnostiProcedure::execute, JademeraldPriShchielchkiePKMPoSushchnostiProcedure::execute);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_shellter, false);
    }
}
