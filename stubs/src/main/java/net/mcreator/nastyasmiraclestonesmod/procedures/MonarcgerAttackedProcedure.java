// Stand-in for the parent mod's MonarcgerAttackedProcedure: the Monarchger being attacked.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class MonarcgerAttackedProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
        if (entity != null && sourceentity instanceof Player) ParentPowers.affect(world, x, y, z, "akumatization", null);
    }
}
