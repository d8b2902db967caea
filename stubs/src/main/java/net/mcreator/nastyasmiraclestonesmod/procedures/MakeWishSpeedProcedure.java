// Stand-in for the parent mod's MakeWishSpeedProcedure: Gimmi's speed wish.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.entity.GimmiEntity;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.LevelAccessor;

public class MakeWishSpeedProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        Entity gimmi = GimmiEntity.nearest(world, x, y, z);
        if (gimmi != null) gimmi.m_146870_();
        if (entity instanceof LivingEntity living) living.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 1200, 1));
    }
}
