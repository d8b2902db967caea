// Stand-in for the parent mod's Action1PriOtpuskaniiKlavishiProcedure: Action 1 key release: the holder's main power.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class Action1PriOtpuskaniiKlavishiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        switch (ParentPowers.power(entity)) {
            case "ladybug" -> LuckyCharmPowerProcedure.execute(world, x, y, z, entity);
            case "cat" -> CatAction1Procedure.execute(world, x, y, z, entity);
            case "bee" -> BeeAction1Procedure.execute(world, x, y, z, entity);
            case "peacock" -> PeacockAction1Procedure.execute(world, x, y, z, entity);
            case "butterfly" -> ButterflyAction1Procedure.execute(world, x, y, z, entity);
            default -> {
            }
        }
    }
}
