// Stand-in for the parent mod's MakeWishRegenerationProcedure: Gimmi's regeneration wish.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.entity.GimmiEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class MakeWishRegenerationProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        Entity gimmi = GimmiEntity.nearest(world, x, y, z);
        if (gimmi != null) gimmi.m_146870_();
        MobEffect regeneration = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft", "regeneration"));
        if (entity instanceof LivingEntity living && regeneration != null) living.m_7292_(new MobEffectInstance(regeneration, 1200, 1));
    }
}
