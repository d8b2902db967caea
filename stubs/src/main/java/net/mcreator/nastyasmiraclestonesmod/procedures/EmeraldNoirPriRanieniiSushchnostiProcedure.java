// Stand-in for the parent mod's EmeraldNoirPriRanieniiSushchnostiProcedure: a hurt Emerald Noir cataclysms its attacker.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.entity.EmeraldNoirEntity;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class EmeraldNoirPriRanieniiSushchnostiProcedure {
    @SubscribeEvent
    public static void onEntityAttacked(LivingAttackEvent event) {
        Entity entity = event == null ? null : event.getEntity(), sourceentity = entity == null ? null : event.getSource().m_7639_();
        if (entity instanceof EmeraldNoirEntity && sourceentity instanceof LivingEntity living) living.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.CATACLYSMED.get(), 100, 0));
    }
}
