// Stand-in for the parent mod's SnakeDetransformationPriIstiechieniiEffiektaProcedure: ends the Snake transformation.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class SnakeDetransformationPriIstiechieniiEffiektaProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ParentPowers.detransform(entity);
    }
}
