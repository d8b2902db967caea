// Stand-in for the parent mod's ButterflyCaneSetSwordProcedure: a Butterfly cane opens into its sword.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class ButterflyCaneSetSwordProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
        ParentPowers.swap(entity, itemstack, "cane", "sword", "monacrh", "monarch");
    }
}
