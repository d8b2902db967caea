// Stand-in for the parent mod's items: the ones the add-on names or finds by id, with their forge tags.
package net.mcreator.nastyasmiraclestonesmod.init;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.mcreator.nastyasmiraclestonesmod.item.*;
import net.mcreator.nastyasmiraclestonesmod.procedures.AmokPriShchielchkiePKMProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.AogamiRMBProcedure;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.*;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.*;

public class NastyasMiracleStonesModModItems {
    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "nastyas_miracle_stones_mod");
    /** Miraculous kinds with a mask of their own; the butterfly's mask is HAWKMOTH_HELMET. */
    private static final String[] KINDS = {"ladybug", "cat", "fox", "bee", "turtle", "peacock", "snake", "spider", "toad", "wolf", "meishi"};
    private static final String[] MIRACULOUSES = {"ladybug_miraculous_active", "cat_miraculous_active", "active_butterfly_miraculous",
            "active_fox_miraculous", "active_bee_miraculous", "active_turtle_miraculous", "active_peacock_miraculous", "active_snake_miraculous",
            "active_spider_miraculous", "active_toad_miraculous", "wolf_miraculous_active", "spirit_miraculous"};
    private static final List<RegistryObject<Item>> MASKS = new ArrayList<>();
    private static final List<RegistryObject<Item>> STONES = new ArrayList<>();

    public static final RegistryObject<Item> AKUMA_ITEM = REGISTRY.register("akuma_item", AkumaItemItem::new);
    public static final RegistryObject<Item> KAMIKO_ITEM = REGISTRY.register("kamiko_item", KamikoItemItem::new);
    public static final RegistryObject<Item> CELESTO_ITEM = REGISTRY.register("celesto_item", CelestoItemItem::new);
    public static final RegistryObject<Item> BLANCO_ITEM = REGISTRY.register("blanco_item", BlancoItemItem::new);
    public static final RegistryObject<Item> AOGAMI_ITEM = REGISTRY.register("aogami_item", () -> new ProcedureItem(AogamiRMBProcedure::execute));
    public static final RegistryObject<Item> AMOK = REGISTRY.register("amok", () -> new ProcedureItem(AmokPriShchielchkiePKMProcedure::execute));
    public static final RegistryObject<Item> BUTTERFLY_CANE_HAWKMOTH = REGISTRY.register("butterfly_cane_hawkmoth", ButterflyCaneHawkmothItem::new);
    public static final RegistryObject<Item> BUTTERFLY_CANE_MONACRH = REGISTRY.register("butterfly_cane_monacrh", ButterflyCaneMonacrhItem::new);
    public static final RegistryObject<Item> BUTTERFLY_CANE_BETTERFLY = REGISTRY.register("butterfly_cane_betterfly", ButterflyCaneBetterflyItem::new);
    public static final RegistryObject<Item> BUTTERFLY_CANE_FAN = REGISTRY.register("butterfly_cane_fan", ButterflyCaneFanItem::new);
    public static final RegistryObject<Item> BUTTERFLY_CANE_CHRYSALIS = REGISTRY.register("butterfly_cane_chrysalis", ButterflyCaneChrysalisItem::new);
    public static final RegistryObject<Item> BUTTERFLY_SWORD_HAWKMOTH = REGISTRY.register("butterfly_sword_hawkmoth", ButterflySwordHawkmothItem::new);
    public static final RegistryObject<Item> BUTTERFLY_SWORD_MONARCH = REGISTRY.register("butterfly_sword_monarch", ButterflySwordMonarchItem::new);
    public static final RegistryObject<Item> BUTTERFLY_SWORD_BETTERFLY = REGISTRY.register("butterfly_sword_betterfly", ButterflySwordBetterflyItem::new);
    public static final RegistryObject<Item> BUTTERFLY_SWORD_FAN = REGISTRY.register("butterfly_sword_fan", ButterflySwordFanItem::new);
    public static final RegistryObject<Item> BUTTERFLY_SWORD_CHRYSALIS = REGISTRY.register("butterfly_sword_chrysalis", ButterflySwordChrysalisItem::new);
    public static final RegistryObject<Item> BEE_SPINNING_TOP_1 = plain("bee_spinning_top_1");
    public static final RegistryObject<Item> PEACOCK_FAN_1 = plain("peacock_fan_1");
    public static final RegistryObject<Item> PEACOCK_FEATHER = plain("peacock_feather");
    public static final RegistryObject<Item> TURTLE_SHIELD_1 = plain("turtle_shield_1");
    public static final RegistryObject<Item> FLUTE_WITH_MIRAGE = plain("flute_with_mirage");
    public static final RegistryObject<Item> CATACLYSM = plain("cataclysm");
    public static final RegistryObject<Item> LUCKY_CHARM = plain("lucky_charm");
    public static final RegistryObject<Item> HAWKMOTH_HELMET = armor("hawkmoth_helmet", ArmorItem.Type.HELMET);
    public static final RegistryObject<Item> HAWKMOTH_CHESTPLATE = armor("hawkmoth_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> HAWKMOTH_LEGGINGS = armor("hawkmoth_leggings", ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> HAWKMOTH_BOOTS = armor("hawkmoth_boots", ArmorItem.Type.BOOTS);

    static {
        for (String kind : KINDS) MASKS.add(armor(kind + "_mask", ArmorItem.Type.HELMET));
        for (String path : MIRACULOUSES) STONES.add(plain(path));
    }

    private static RegistryObject<Item> plain(String name) {
        return REGISTRY.register(name, () -> new Item(new Item.Properties().m_41487_(1)));
    }

    private static RegistryObject<Item> armor(String name, ArmorItem.Type type) {
        return REGISTRY.register(name, () -> new ArmorItem(ArmorMaterials.NETHERITE, type, new Item.Properties()));
    }

    /** Fills the forge tags the add-on checks with these items (mod bus, common setup). */
    public static void bindTags(FMLCommonSetupEvent event) {
        for (int i = 0; i < KINDS.length; i++) {
            tag(KINDS[i] + "_masks", MASKS.get(i));
            tag("all_masks", MASKS.get(i));
        }
        tag("butterfly_masks", HAWKMOTH_HELMET);
        tag("all_masks", HAWKMOTH_HELMET);
        STONES.forEach(stone -> tag("all_miraculouses", stone));
        tag("cataclysms", CATACLYSM);
        tag("lucky_charms", LUCKY_CHARM);
        List.of(BUTTERFLY_CANE_HAWKMOTH, BUTTERFLY_CANE_MONACRH, BUTTERFLY_CANE_BETTERFLY, BUTTERFLY_CANE_FAN,
                BUTTERFLY_CANE_CHRYSALIS).forEach(cane -> tag("butterfly_canes", cane));
        tag("peacock_fans", PEACOCK_FAN_1);
    }

    private static void tag(String path, Supplier<Item> item) {
        TagKey<Item> key = ItemTags.create(new ResourceLocation("forge", path));
        TagKey.bind(key, item.get());
    }
}
