// Stand-in for the parent mod's BlancoRMBProcedure: releases a blanco from its item.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class BlancoRMBProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
        ParentPowers.release(world, x, y, z, entity, itemstack, NastyasMiracleStonesModModEntities.BLANCO.get());
    }
}
