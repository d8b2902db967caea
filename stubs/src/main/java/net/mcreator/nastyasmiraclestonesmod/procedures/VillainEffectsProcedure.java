// Stand-in for the parent mod's VillainEffectsProcedure: villain suit effects.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.LevelAccessor;

public class VillainEffectsProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity instanceof LivingEntity living) living.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 0, false, false));
    }
}
