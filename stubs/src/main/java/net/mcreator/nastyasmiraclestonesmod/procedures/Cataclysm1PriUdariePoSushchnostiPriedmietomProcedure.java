// Stand-in for the parent mod's Cataclysm1PriUdariePoSushchnostiPriedmietomProcedure: a Cataclysm hit.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class Cataclysm1PriUdariePoSushchnostiPriedmietomProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity, ItemStack itemstack) {
        if (entity instanceof LivingEntity living) living.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.CATACLYSMED.get(), 200, 0));
        if (itemstack != null) itemstack.m_41774_(1);
    }
}
