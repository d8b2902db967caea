// Stand-in for the parent mod's PillageWalkerAttackProcedure: a Pillage Walker's hit cataclysms.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.entity.PillageWalkerEntity;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class PillageWalkerAttackProcedure {
    @SubscribeEvent
    public static void onEntityAttacked(LivingAttackEvent event) {
        Entity entity = event == null ? null : event.getEntity(), sourceentity = entity == null ? null : event.getSource().m_7639_();
        if (sourceentity instanceof PillageWalkerEntity && entity instanceof LivingEntity living) living.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.CATACLYSMED.get(), 100, 0));
    }
}
