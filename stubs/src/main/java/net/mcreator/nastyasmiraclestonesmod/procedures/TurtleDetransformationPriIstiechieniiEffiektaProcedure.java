// Stand-in for the parent mod's TurtleDetransformationPriIstiechieniiEffiektaProcedure: ends the Turtle transformation.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class TurtleDetransformationPriIstiechieniiEffiektaProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ParentPowers.detransform(entity);
    }
}
