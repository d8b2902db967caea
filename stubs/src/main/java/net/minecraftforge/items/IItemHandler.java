// Stand-in for Forge's IItemHandler (the members the mod calls).
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    ItemStack extractItem(int slot, int amount, boolean simulate);
}
