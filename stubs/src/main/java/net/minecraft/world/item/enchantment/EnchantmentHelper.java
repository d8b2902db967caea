// Stand-in for Minecraft 1.20.1's EnchantmentHelper (SRG names): reads and writes the stack's "Enchantments" list.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        Integer level = m_44831_(stack).get(enchantment);
        return level == null ? 0 : level;
    }

    /**
     * Always reads "Enchantments", even for enchanted books, which Minecraft reads from
     * "StoredEnchantments". Levels are kept unclamped here, where Minecraft clamps them to 0–255.
     */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> result = new LinkedHashMap<>();
        CompoundTag data = stack.m_41783_();
        if (data == null) return result;
        ListTag list = data.m_128437_("Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(entry.m_128461_("id")));
            if (enchantment != null) result.put(enchantment, entry.m_128451_("lvl"));
        }
        return result;
    }

    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        enchantments.forEach((enchantment, level) -> list.add(entry(enchantment, level)));
        if (list.isEmpty()) {
            if (stack.m_41783_() != null) stack.m_41783_().m_128473_("Enchantments");
        } else {
            stack.m_41784_().m_128365_("Enchantments", list);
        }
    }

    /** Host hook: the vanilla {id, lvl} entry for one enchantment. */
    public static CompoundTag entry(Enchantment enchantment, int level) {
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment)));
        entry.m_128376_("lvl", (short) level);
        return entry;
    }
}
