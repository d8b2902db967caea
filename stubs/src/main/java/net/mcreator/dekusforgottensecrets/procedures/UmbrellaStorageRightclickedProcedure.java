// Stand-in for dekusforgottensecrets's UmbrellaStorageRightclickedProcedure: a Rabbit power (hook point).
package net.mcreator.dekusforgottensecrets.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class UmbrellaStorageRightclickedProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {

    }
}
