// Stand-in for the parent mod's AmokPriShchielchkiePKMProcedure: releases a amok from its item.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class AmokPriShchielchkiePKMProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
        ParentPowers.release(world, x, y, z, entity, itemstack, NastyasMiracleStonesModModEntities.AMOK_ENTITY.get());
    }
}
