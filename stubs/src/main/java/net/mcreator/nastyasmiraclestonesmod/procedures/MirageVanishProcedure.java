// Stand-in for the parent mod's MirageVanishProcedure: the Fox's mirage vanishes.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.LevelAccessor;

public class MirageVanishProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity instanceof LivingEntity living) living.m_21195_(NastyasMiracleStonesModModMobEffects.MIRAGE_CONTROLING.get());
    }
}
