// Stand-in for the parent mod's BeeAction1Procedure: the Bee's power: Venom on players nearby.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class BeeAction1Procedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity != null) ParentPowers.affect(world, x, y, z, "venom_effect", entity);
    }
}
