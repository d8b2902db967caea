// Stand-in for the parent mod's BeellagerAttackProcedure: a Beellager's sting.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import static net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod.queueServerWork;
import net.mcreator.nastyasmiraclestonesmod.entity.BeellagerEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class BeellagerAttackProcedure {
    @SubscribeEvent
    public static void onEntityAttacked(LivingAttackEvent event) {
        if (event != null && event.getEntity() != null)
            execute(event.getEntity().m_9236_(), event.getEntity(), event.getSource().m_7639_());
    }

    private static void execute(LevelAccessor world, Entity entity, Entity sourceentity) {
        if (!(sourceentity instanceof BeellagerEntity) || entity == null) return;
        queueServerWork(5, () -> sourceentity.m_20088_().m_135381_(BeellagerEntity.DATA_venom, true));
        queueServerWork(25, () -> sourceentity.m_20088_().m_135381_(BeellagerEntity.DATA_venom, false));
    }
}
