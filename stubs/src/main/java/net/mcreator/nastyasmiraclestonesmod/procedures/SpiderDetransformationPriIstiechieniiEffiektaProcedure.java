// Stand-in for the parent mod's SpiderDetransformationPriIstiechieniiEffiektaProcedure: ends the Spider transformation.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class SpiderDetransformationPriIstiechieniiEffiektaProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ParentPowers.detransform(entity);
    }
}
