// Stand-in for Minecraft 1.20.1's player Inventory (SRG names): 36 items, 4 armour, 1 offhand, the selected slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = filled(36);
    public final List<ItemStack> f_35975_ = filled(4);
    public final List<ItemStack> f_35976_ = filled(1);
    public int f_35977_;
    private final Player player;
    private int timesChanged;

    public Inventory(Player player) {
        this.player = player;
    }

    private static List<ItemStack> filled(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
        return Arrays.asList(stacks);
    }

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    @Override
    public int m_6643_() { return 41; }

    @Override
    public ItemStack m_8020_(int slot) {
        if (slot < 36) return f_35974_.get(slot);
        if (slot < 40) return f_35975_.get(slot - 36);
        return f_35976_.get(slot - 40);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (stack == null) stack = ItemStack.f_41583_;
        if (slot < 36) f_35974_.set(slot, stack);
        else if (slot < 40) f_35975_.set(slot - 36, stack);
        else f_35976_.set(slot - 40, stack);
    }

    @Override
    public void m_6596_() { timesChanged++; }

    /** Adds as much of the stack as fits; the given stack keeps what is left. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int start = stack.m_41613_();
        // Max size is 1 if damageable, else 64; Minecraft uses each item's own max stack size.
        int max = stack.m_41720_().m_41465_() ? 1 : 64;
        // Merging starts at slot 0; Minecraft tries the selected slot and offhand first.
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack here = f_35974_.get(i);
            if (here.m_41619_() || !ItemStack.m_150942_(here, stack) || here.m_41613_() >= max) continue;
            int moved = Math.min(max - here.m_41613_(), stack.m_41613_());
            here.m_41764_(here.m_41613_() + moved);
            stack.m_41774_(moved);
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (!f_35974_.get(i).m_41619_()) continue;
            int moved = Math.min(max, stack.m_41613_());
            ItemStack placed = stack.m_41777_();
            placed.m_41764_(moved);
            f_35974_.set(i, placed);
            stack.m_41774_(moved);
        }
        if (stack.m_41613_() != start) m_6596_();
        return stack.m_41613_() != start;
    }

    public ItemStack m_182403_(boolean all) {
        ItemStack selected = m_36056_();
        if (selected.m_41619_()) return ItemStack.f_41583_;
        if (all || selected.m_41613_() <= 1) {
            f_35974_.set(f_35977_, ItemStack.f_41583_);
            return selected;
        }
        ItemStack one = selected.m_255036_(1);
        selected.m_41774_(1);
        return one;
    }

    /** Ticks armour (Forge onArmorTick) and every held item (inventoryTick). */
    public void m_36068_() {
        for (int i = 0; i < 36; i++) {
            ItemStack stack = f_35974_.get(i);
            if (!stack.m_41619_()) stack.m_41666_(player.m_9236_(), player, i, i == f_35977_);
        }
        // Armour gets only the Forge armour tick and the offhand gets nothing; Minecraft also runs
        // inventoryTick on both.
        for (ItemStack stack : f_35975_) {
            if (!stack.m_41619_()) stack.m_41720_().onArmorTick(stack, player.m_9236_(), player);
        }
    }
}
