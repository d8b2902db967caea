// Stand-in for the parent mod's ForceBlockSaveProcedure: forced restoration record.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class ForceBlockSaveProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        BlockSaveProcedure.execute(world, entity);
    }
}
