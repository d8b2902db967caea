// Stand-in for egyptilliasmiraclesmod's FireBlastPriShchielchkiePKMProcedure: a Phoenix power (hook point).
package net.mcreator.egyptilliasmiraclesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class FireBlastPriShchielchkiePKMProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {

    }
}
