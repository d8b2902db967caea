// Stand-in for the parent mod's VillagebugEntity: the Ladybug miraculous villager form.
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.mcreator.nastyasmiraclestonesmod.procedures.VillagebugPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VillagebugPriShchielchkiePKMPoSushchnostiProcedure;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class VillagebugEntity extends MiraculousMobEntity {
    public VillagebugEntity(EntityType<? extends VillagebugEntity> type, Level world) {
        super(type, world, VillagebugPriObnovlieniiTikaSushchnostiProcedure::execute, VillagebugPriShchielchkiePKMPoSushchnostiProcedure::execute);
    }
}
