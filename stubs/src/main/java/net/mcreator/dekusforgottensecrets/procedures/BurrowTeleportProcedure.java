// Stand-in for dekusforgottensecrets's BurrowTeleportProcedure: burrow teleport (hook point).
package net.mcreator.dekusforgottensecrets.procedures;

import java.util.HashMap;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class BurrowTeleportProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, HashMap guistate) {

    }
}
