// Stand-in for the parent mod's ButterflySwordCloseProcedure: a Butterfly sword closes into its cane.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class ButterflySwordCloseProcedure {
    public static void execute(Entity entity, ItemStack itemstack) {
        ParentPowers.swap(entity, itemstack, "sword", "cane", "monarch", "monacrh");
    }
}
