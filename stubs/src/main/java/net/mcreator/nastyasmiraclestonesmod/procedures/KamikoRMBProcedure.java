// Stand-in for the parent mod's KamikoRMBProcedure: releases a kamiko from its item.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class KamikoRMBProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
        ParentPowers.release(world, x, y, z, entity, itemstack, NastyasMiracleStonesModModEntities.KAMIKO.get());
    }
}
