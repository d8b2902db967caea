// Stand-in for the parent mod's MegaCataclysmPriRanieniiSushchnostiProcedure: a mega Cataclysm burst.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class MegaCataclysmPriRanieniiSushchnostiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
        if (entity != null) ParentPowers.affect(world, x, y, z, "cataclysmed", sourceentity);
    }
}
