// Stand-in for the parent mod's ShellterBlockProjectileKoghdaSnariadPopadaietVBlokProcedure: a Shell-ter hit shields the entity.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.LevelAccessor;

public class ShellterBlockProjectileKoghdaSnariadPopadaietVBlokProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity projectile) {
        if (entity instanceof LivingEntity living) living.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.SHELLTER_SPHERE.get(), 200, 0));
        if (projectile != null) projectile.m_146870_();
    }
}
