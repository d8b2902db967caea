// Stand-in for the parent mod's ShadyllagerBugEntity: the Ladybug miraculous pillager form.
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.mcreator.nastyasmiraclestonesmod.procedures.ShadyllagerBugPriObnovlieniiTikaSushchnostProcedure;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ShadyllagerBugEntity extends MiraculousMobEntity {
    public ShadyllagerBugEntity(EntityType<? extends ShadyllagerBugEntity> type, Level world) {
        super(type, world, (w, x, y, z, e) -> ShadyllagerBugPriObnovlieniiTikaSushchnostProcedure.execute(w, e), null);
    }
}
