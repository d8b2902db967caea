// Stand-in for the parent mod's PeacockAction1Procedure: the Peacock's power: a held feather becomes an amok.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class PeacockAction1Procedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity instanceof LivingEntity living && living.m_21205_().m_150930_(NastyasMiracleStonesModModItems.PEACOCK_FEATHER.get()))
            living.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(NastyasMiracleStonesModModItems.AMOK.get()));
    }
}
