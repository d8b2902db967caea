// Stand-in for the parent mod's VillagerAkumaEntity: an akumatized villager.
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.mcreator.nastyasmiraclestonesmod.procedures.VillagerAkumaPriShchielchkiePKMPoSushchnostiProcedure;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class VillagerAkumaEntity extends MiraculousMobEntity {
    public VillagerAkumaEntity(EntityType<? extends VillagerAkumaEntity> type, Level world) {
        super(type, world, null, VillagerAkumaPriShchielchkiePKMPoSushchnostiProcedure::execute);
    }
}
