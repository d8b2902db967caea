// Stand-in for unifiedstonesnastiasextension's DetransformationOnKeyProcedure: detransform key.
package net.mcreator.unifiedstonesnastiasextension.procedures;

import net.mcreator.nastyasmiraclestonesmod.procedures.ParentPowers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class DetransformationOnKeyProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ParentPowers.detransform(entity, "unified_stones_nastias_extension");
    }
}
