// Stand-in for the parent mod's DetransfromationPriNazhatiiKlavishiProcedure: ends the worn (detransform key)
// transformation once the detransformation (20 ticks) has played, through the parent's queued server work.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class DetransfromationPriNazhatiiKlavishiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        NastyasMiracleStonesModMod.queueServerWork(20, () -> ParentPowers.detransform(entity));
    }
}
