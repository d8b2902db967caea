// Stand-in for dekusforgottensecrets's WeaponModeOnKeyPressedProcedure: a Rabbit power (hook point).
package net.mcreator.dekusforgottensecrets.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class WeaponModeOnKeyPressedProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {

    }
}
