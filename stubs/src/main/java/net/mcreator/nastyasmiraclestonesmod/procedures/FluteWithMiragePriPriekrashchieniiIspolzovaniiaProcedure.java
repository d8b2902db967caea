// Stand-in for the parent mod's FluteWithMiragePriPriekrashchieniiIspolzovaniiaProcedure: the mirage flute's release: casts the mirage.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class FluteWithMiragePriPriekrashchieniiIspolzovaniiaProcedure {
    public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack) {
        if (!(entity instanceof LivingEntity living)) return;
        if ("effect".equals(ParentPowers.vars(entity).mirage_subtipe))
            ParentPowers.affect(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), "fog_mirage", entity);
        living.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.MIRAGE_CONTROLING.get(), 600, 0));
    }
}
