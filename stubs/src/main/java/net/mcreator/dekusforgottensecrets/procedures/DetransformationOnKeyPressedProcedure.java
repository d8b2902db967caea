// Stand-in for dekusforgottensecrets's DetransformationOnKeyPressedProcedure: detransform key.
package net.mcreator.dekusforgottensecrets.procedures;

import net.mcreator.nastyasmiraclestonesmod.procedures.ParentPowers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class DetransformationOnKeyPressedProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ParentPowers.detransform(entity, "dekus_forgotten_secrets");
    }
}
