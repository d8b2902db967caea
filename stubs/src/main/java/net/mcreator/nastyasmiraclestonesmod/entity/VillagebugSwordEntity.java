// Stand-in for the parent mod's VillagebugSwordEntity: the sword-carrying Ladybug villager form.
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.mcreator.nastyasmiraclestonesmod.procedures.VillagebugSwordPriObnovlieniiTikaSushchnostiProcedure;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class VillagebugSwordEntity extends MiraculousMobEntity {
    public VillagebugSwordEntity(EntityType<? extends VillagebugSwordEntity> type, Level world) {
        super(type, world, VillagebugSwordPriObnovlieniiTikaSushchnostiProcedure::execute, null);
    }
}
