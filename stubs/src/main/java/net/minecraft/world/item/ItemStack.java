// Stand-in for Minecraft 1.20.1's ItemStack (SRG names): item, count and NBT tag, saved as vanilla does.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public static ItemStack m_41712_(CompoundTag data) {
        String id = data.m_128461_("id");
        Item item = id.isEmpty() ? null : ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, data.m_128445_("Count"));
        if (data.m_128425_("tag", 10)) stack.tag = data.m_128469_("tag").m_6426_();
        return stack;
    }

    public CompoundTag m_41739_(CompoundTag data) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(m_41720_());
        data.m_128359_("id", key == null ? "minecraft:air" : key.toString());
        data.m_128344_("Count", (byte) count);
        if (tag != null) data.m_128365_("tag", tag.m_6426_());
        return data;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public ItemStack m_41777_() {
        return m_255036_(count);
    }

    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /**
     * Stores the tag as given. Minecraft's setTag also runs the item's after-load tag check, and
     * for items that wear out it rewrites the damage value.
     */
    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
    }

    public boolean m_150930_(Item item) {
        return m_41720_() == item;
    }

    public boolean m_204117_(TagKey<Item> tagKey) {
        return tagKey.contains(m_41720_());
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }

    public UseAnim m_41780_() {
        return m_41720_().m_6164_(this);
    }

    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag data = m_41784_();
        if (!data.m_128425_("Enchantments", 9)) data.m_128365_("Enchantments", new ListTag());
        data.m_128437_("Enchantments", 10).add(EnchantmentHelper.entry(enchantment, level));
    }

    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_()) m_41720_().m_6883_(this, level, entity, slot, selected);
    }

    public void m_41674_(Level level, LivingEntity entity, int timeLeft) {
        m_41720_().m_5551_(this, level, entity, timeLeft);
    }

    public void m_41731_(Level level, LivingEntity entity, int remainingUseTicks) {
        m_41720_().m_5929_(level, entity, this, remainingUseTicks);
    }
}
