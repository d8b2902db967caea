// Stand-in for unksmiracleunifies's DevideonkeypressedProcedure: detransform key.
package net.mcreator.unksmiracleunifies.procedures;

import net.mcreator.nastyasmiraclestonesmod.procedures.ParentPowers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class DevideonkeypressedProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ParentPowers.detransform(entity, "unks_unifies");
    }
}
