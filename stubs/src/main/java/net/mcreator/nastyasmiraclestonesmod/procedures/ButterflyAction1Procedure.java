// Stand-in for the parent mod's ButterflyAction1Procedure: the Butterfly's power: makes or releases an akuma.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class ButterflyAction1Procedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        ItemStack held = living.m_21205_();
        if (held.m_41619_()) {
            ItemStack akuma = new ItemStack(NastyasMiracleStonesModModItems.AKUMA_ITEM.get());
            akuma.m_41784_().m_128379_("akumatize", true);
            living.m_21008_(InteractionHand.MAIN_HAND, akuma);
        } else if (held.m_150930_(NastyasMiracleStonesModModItems.AKUMA_ITEM.get())) {
            AkumaItemPriShchielchkiePKMProcedure.execute(world, x, y, z, entity, held);
        }
    }
}
