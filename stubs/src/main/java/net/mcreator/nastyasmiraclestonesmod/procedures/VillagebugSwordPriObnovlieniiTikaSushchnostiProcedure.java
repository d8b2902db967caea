// Stand-in for the parent mod's VillagebugSwordPriObnovlieniiTikaSushchnostiProcedure: the Villagebug Sword's power tick.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class VillagebugSwordPriObnovlieniiTikaSushchnostiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity != null && entity.f_19797_ % 100 == 0) ParentPowers.affect(world, x, y, z, "hand_shellter", null);
    }
}
