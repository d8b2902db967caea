// Stand-in for the parent mod's ForceBlockLoadProcedure: forced restoration.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class ForceBlockLoadProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        BlockLoadProcedure.execute(world);
    }
}
