// Stand-in for the parent mod's AkumaItemPriShchielchkiePKMProcedure: releases a akuma from its item.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class AkumaItemPriShchielchkiePKMProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
        ParentPowers.release(world, x, y, z, entity, itemstack, NastyasMiracleStonesModModEntities.AKUMA.get());
    }
}
