// Stand-in for the parent mod's enchantments: the Akumatized and Amokatized marks.
package net.mcreator.nastyasmiraclestonesmod.init;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.*;

public class NastyasMiracleStonesModModEnchantments {
    public static final DeferredRegister<Enchantment> REGISTRY = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "nastyas_miracle_stones_mod");
    public static final RegistryObject<Enchantment> AKUMATIZED = REGISTRY.register("akumatized", () -> new Enchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, EquipmentSlot.values()) {});
    public static final RegistryObject<Enchantment> AMOKATIZED = REGISTRY.register("amokatized", () -> new Enchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, EquipmentSlot.values()) {});
}
