// Stand-in for the parent mod's Action2PriOtpuskaniiKlavishiProcedure: Action 2 key release: the holder's second power.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class Action2PriOtpuskaniiKlavishiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        switch (ParentPowers.power(entity)) {
            case "turtle" -> TurtleAction2Procedure.execute(world, x, y, z, entity);
            case "fox" -> MirageVanishProcedure.execute(world, x, y, z, entity);
            default -> {
            }
        }
    }
}
