// Stand-in for the parent mod's FoxDetransformationPriIstiechieniiEffiektaProcedure: ends the Fox transformation.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class FoxDetransformationPriIstiechieniiEffiektaProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ParentPowers.detransform(entity);
    }
}
