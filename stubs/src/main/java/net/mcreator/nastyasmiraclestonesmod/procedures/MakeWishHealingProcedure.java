// Stand-in for the parent mod's MakeWishHealingProcedure: Gimmi's healing wish.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.entity.GimmiEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class MakeWishHealingProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        Entity gimmi = GimmiEntity.nearest(world, x, y, z);
        if (gimmi != null) gimmi.m_146870_();
        MobEffect heal = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft", "instant_health"));
        if (entity instanceof LivingEntity living && heal != null) living.m_7292_(new MobEffectInstance(heal, 1, 4));
    }
}
