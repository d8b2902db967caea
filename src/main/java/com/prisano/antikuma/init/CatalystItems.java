/*
 * Registers this addon's items through one DeferredRegister and converts item stacks between the
 * butterfly weapons and akuma-type items of NastyasMiracleStonesModModItems and the scarlet
 * counterparts registered here. Static fields hold RegistryObject handles, and the private
 * register* helpers each build a four-piece armor set of one class. Each public conversion looks
 * up the target item through a private chain of identity comparisons, builds a new stack with
 * copyAs, and then sets the scarlet flag with marked or removes it with clearScarletMark. Every
 * lookup compares against .get() results, so conversions and the is* checks can run only after the
 * registries are populated.
 */
package com.prisano.antikuma.init;

import com.prisano.antikuma.item.CatalystArmorItem;
import com.prisano.antikuma.item.CoupleBreakerArmorItem;
import com.prisano.antikuma.item.EphemeralArmorItem;
import com.prisano.antikuma.item.HeartfixerArmorItem;
import com.prisano.antikuma.item.HeartfixerBagItem;
import com.prisano.antikuma.item.HeartfixerShieldItem;
import com.prisano.antikuma.item.KwamiBusterArmorItem;
import com.prisano.antikuma.item.MiraculerArmorItem;
import com.prisano.antikuma.item.MonolyxArmorItem;
import com.prisano.antikuma.item.NemesisArmorItem;
import com.prisano.antikuma.item.NemesisShieldItem;
import com.prisano.antikuma.item.NemesisSwordItem;
import com.prisano.antikuma.item.PetrifiedMiraculousItem;
import com.prisano.antikuma.item.TimeStalkerArmorItem;

import java.util.List;
import java.util.Locale;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.mcreator.nastyasmiraclestonesmod.item.AkumaItemItem;
import net.mcreator.nastyasmiraclestonesmod.item.BlancoItemItem;
import net.mcreator.nastyasmiraclestonesmod.item.ButterflyCaneBetterflyItem;
import net.mcreator.nastyasmiraclestonesmod.item.ButterflyCaneChrysalisItem;
import net.mcreator.nastyasmiraclestonesmod.item.ButterflyCaneFanItem;
import net.mcreator.nastyasmiraclestonesmod.item.ButterflyCaneHawkmothItem;
import net.mcreator.nastyasmiraclestonesmod.item.ButterflyCaneMonacrhItem;
import net.mcreator.nastyasmiraclestonesmod.item.ButterflySwordBetterflyItem;
import net.mcreator.nastyasmiraclestonesmod.item.ButterflySwordChrysalisItem;
import net.mcreator.nastyasmiraclestonesmod.item.ButterflySwordFanItem;
import net.mcreator.nastyasmiraclestonesmod.item.ButterflySwordHawkmothItem;
import net.mcreator.nastyasmiraclestonesmod.item.ButterflySwordMonarchItem;
import net.mcreator.nastyasmiraclestonesmod.item.CelestoItemItem;
import net.mcreator.nastyasmiraclestonesmod.item.KamikoItemItem;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static state and is never instantiated, because its sole constructor is private.
 */
public final class CatalystItems {
    /**
     * Must stay the first field: the helper calls in the initializers below run during static
     * initialization and use ITEMS, so moving it lower would leave it null when they run.
     * "antikuma_addon" is the namespace for every name below, so "catalyst_helmet" becomes
     * antikuma_addon:catalyst_helmet, and renaming any string changes the saved item id. As with
     * any DeferredRegister, the entries are created only once ITEMS is registered with a mod event
     * bus.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "antikuma_addon");

    /**
     * The method reference is a supplier, so PetrifiedMiraculousItem is constructed when the
     * registry fires, not when this class loads.
     */
    public static final RegistryObject<Item> PETRIFIED_MIRACULOUS = ITEMS.register("petrified_miraculous", PetrifiedMiraculousItem::new);

    /**
     * Each armor family is four entries, one per ArmorItem.Type, and the helper that is called
     * decides the item class. Here register builds CatalystArmorItem.
     */
    public static final RegistryObject<Item> CATALYST_HELMET = register("catalyst_helmet", ArmorItem.Type.HELMET);
    public static final RegistryObject<Item> CATALYST_CHESTPLATE = register("catalyst_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> CATALYST_LEGGINGS = register("catalyst_leggings", ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> CATALYST_BOOTS = register("catalyst_boots", ArmorItem.Type.BOOTS);

    /**
     * Membership in this set is tested by isCoupleBreakerArmor, which compares against exactly
     * these four handles.
     */
    public static final RegistryObject<Item> COUPLE_BREAKER_HELMET = registerCoupleBreaker("couple_breaker_helmet", ArmorItem.Type.HELMET);
    public static final RegistryObject<Item> COUPLE_BREAKER_CHESTPLATE = registerCoupleBreaker("couple_breaker_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> COUPLE_BREAKER_LEGGINGS = registerCoupleBreaker("couple_breaker_leggings", ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> COUPLE_BREAKER_BOOTS = registerCoupleBreaker("couple_breaker_boots", ArmorItem.Type.BOOTS);

    public static final RegistryObject<Item> TIME_STALKER_HELMET = registerTimeStalker("time_stalker_helmet", ArmorItem.Type.HELMET);
    public static final RegistryObject<Item> TIME_STALKER_CHESTPLATE = registerTimeStalker("time_stalker_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> TIME_STALKER_LEGGINGS = registerTimeStalker("time_stalker_leggings", ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> TIME_STALKER_BOOTS = registerTimeStalker("time_stalker_boots", ArmorItem.Type.BOOTS);

    public static final RegistryObject<Item> KWAMI_BUSTER_HELMET = registerKwamiBuster("kwami_buster_helmet", ArmorItem.Type.HELMET);
    public static final RegistryObject<Item> KWAMI_BUSTER_CHESTPLATE = registerKwamiBuster("kwami_buster_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> KWAMI_BUSTER_LEGGINGS = registerKwamiBuster("kwami_buster_leggings", ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> KWAMI_BUSTER_BOOTS = registerKwamiBuster("kwami_buster_boots", ArmorItem.Type.BOOTS);

    public static final RegistryObject<Item> MIRACULER_HELMET = registerMiraculer("miraculer_helmet", ArmorItem.Type.HELMET);
    public static final RegistryObject<Item> MIRACULER_CHESTPLATE = registerMiraculer("miraculer_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> MIRACULER_LEGGINGS = registerMiraculer("miraculer_leggings", ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> MIRACULER_BOOTS = registerMiraculer("miraculer_boots", ArmorItem.Type.BOOTS);

    /**
     * isNemesisArmor covers only these four armor pieces. The sword and shield below are separate
     * entries and are not part of that check.
     */
    public static final RegistryObject<Item> NEMESIS_HELMET = registerNemesis("nemesis_helmet", ArmorItem.Type.HELMET);
    public static final RegistryObject<Item> NEMESIS_CHESTPLATE = registerNemesis("nemesis_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> NEMESIS_LEGGINGS = registerNemesis("nemesis_leggings", ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> NEMESIS_BOOTS = registerNemesis("nemesis_boots", ArmorItem.Type.BOOTS);

    /**
     * These are registered directly rather than through a helper because their classes take no
     * type or properties arguments.
     */
    public static final RegistryObject<Item> NEMESIS_SWORD = ITEMS.register("nemesis_sword", NemesisSwordItem::new);
    public static final RegistryObject<Item> NEMESIS_SHIELD = ITEMS.register("nemesis_shield", NemesisShieldItem::new);

    public static final RegistryObject<Item> EPHEMERAL_HELMET = registerEphemeral("ephemeral_helmet", ArmorItem.Type.HELMET);
    public static final RegistryObject<Item> EPHEMERAL_CHESTPLATE = registerEphemeral("ephemeral_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> EPHEMERAL_LEGGINGS = registerEphemeral("ephemeral_leggings", ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> EPHEMERAL_BOOTS = registerEphemeral("ephemeral_boots", ArmorItem.Type.BOOTS);

    public static final RegistryObject<Item> HEARTFIXER_HELMET = registerHeartfixer("heartfixer_helmet", ArmorItem.Type.HELMET);
    public static final RegistryObject<Item> HEARTFIXER_CHESTPLATE = registerHeartfixer("heartfixer_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> HEARTFIXER_LEGGINGS = registerHeartfixer("heartfixer_leggings", ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> HEARTFIXER_BOOTS = registerHeartfixer("heartfixer_boots", ArmorItem.Type.BOOTS);
    /**
     * Both bags share HeartfixerBagItem, and the constructor flag is the only difference: false
     * here, true for heartfixer_male_bag.
     */
    public static final RegistryObject<Item> HEARTFIXER_BAG = ITEMS.register("heartfixer_bag", () -> new HeartfixerBagItem(false));
    public static final RegistryObject<Item> HEARTFIXER_MALE_BAG = ITEMS.register("heartfixer_male_bag", () -> new HeartfixerBagItem(true));
    public static final RegistryObject<Item> HEARTFIXER_SHIELD = ITEMS.register("heartfixer_shield", HeartfixerShieldItem::new);
    /**
     * A plain Item with default properties, unlike the armor and the three items below, which also
     * apply m_41487_(1).m_41486_().
     */
    public static final RegistryObject<Item> HEARTFIXER_PROJECTILE = ITEMS.register("heartfixer_projectile", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> MONOLYX_HELMET = registerMonolyx("monolyx_helmet", ArmorItem.Type.HELMET);
    public static final RegistryObject<Item> MONOLYX_CHESTPLATE = registerMonolyx("monolyx_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> MONOLYX_LEGGINGS = registerMonolyx("monolyx_leggings", ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> MONOLYX_BOOTS = registerMonolyx("monolyx_boots", ArmorItem.Type.BOOTS);

    /**
     * Uses the same property chain as the armor helpers, but is a bare Item with no behavior of
     * its own defined in this class.
     */
    public static final RegistryObject<Item> PHONE = ITEMS.register("phone", () -> new Item(new Item.Properties().m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> KWAMI_BUSTER_WEAPON = ITEMS.register("kwami_buster_weapon",
            () -> new Item(new Item.Properties().m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> MIRACULER_STICK = ITEMS.register("miraculer_stick",
            () -> new Item(new Item.Properties().m_41487_(1).m_41486_()));

    /**
     * Each scarlet akuma-type entry is a private subclass defined at the end of this class. It
     * differs from its parent only in the tooltip override.
     */
    public static final RegistryObject<Item> SCARLET_AKUMA_ITEM = ITEMS.register("scarlet_akuma_item", ScarletAkumaItem::new);
    public static final RegistryObject<Item> SCARLET_KAMIKO_ITEM = ITEMS.register("scarlet_kamiko_item", ScarletKamikoItem::new);
    public static final RegistryObject<Item> SCARLET_CELESTO_ITEM = ITEMS.register("scarlet_celesto_item", ScarletCelestoItem::new);
    public static final RegistryObject<Item> SCARLET_BLANCO_ITEM = ITEMS.register("scarlet_blanco_item", ScarletBlancoItem::new);

    /**
     * Ten scarlet weapons, five canes and five swords. The lookup methods tell them apart by
     * object identity, which is why each has its own registry entry even though the subclasses add
     * nothing.
     */
    public static final RegistryObject<Item> SCARLET_BUTTERFLY_CANE_HAWKMOTH = ITEMS.register("scarlet_butterfly_cane_hawkmoth", ScarletCaneHawkmothItem::new);
    public static final RegistryObject<Item> SCARLET_BUTTERFLY_CANE_MONARCH = ITEMS.register("scarlet_butterfly_cane_monarch", ScarletCaneMonarchItem::new);
    public static final RegistryObject<Item> SCARLET_BUTTERFLY_CANE_BETTERFLY = ITEMS.register("scarlet_butterfly_cane_betterfly", ScarletCaneBetterflyItem::new);
    public static final RegistryObject<Item> SCARLET_BUTTERFLY_CANE_FAN = ITEMS.register("scarlet_butterfly_cane_fan", ScarletCaneFanItem::new);
    public static final RegistryObject<Item> SCARLET_BUTTERFLY_CANE_CHRYSALIS = ITEMS.register("scarlet_butterfly_cane_chrysalis", ScarletCaneChrysalisItem::new);
    public static final RegistryObject<Item> SCARLET_BUTTERFLY_SWORD_HAWKMOTH = ITEMS.register("scarlet_butterfly_sword_hawkmoth", ScarletSwordHawkmothItem::new);
    public static final RegistryObject<Item> SCARLET_BUTTERFLY_SWORD_MONARCH = ITEMS.register("scarlet_butterfly_sword_monarch", ScarletSwordMonarchItem::new);
    public static final RegistryObject<Item> SCARLET_BUTTERFLY_SWORD_BETTERFLY = ITEMS.register("scarlet_butterfly_sword_betterfly", ScarletSwordBetterflyItem::new);
    public static final RegistryObject<Item> SCARLET_BUTTERFLY_SWORD_FAN = ITEMS.register("scarlet_butterfly_sword_fan", ScarletSwordFanItem::new);
    public static final RegistryObject<Item> SCARLET_BUTTERFLY_SWORD_CHRYSALIS = ITEMS.register("scarlet_butterfly_sword_chrysalis", ScarletSwordChrysalisItem::new);

    private CatalystItems() {
    }

    /**
     * Normalizes the preference and resolves it through baseCaneFor to a cane of
     * NastyasMiracleStonesModModItems, then sets the scarlet flag on a new stack of it. For
     * example, " Blue " becomes "blue", then "fan", giving BUTTERFLY_CANE_FAN. A null or unknown
     * preference gives the hawkmoth cane.
     */
    public static ItemStack scarletWeaponFor(String preference) {
        return marked(new ItemStack(baseCaneFor(preference)));
    }

    /**
     * Returns ItemStack.f_41583_ both for an m_41619_ input and for any item with no scarlet
     * weapon counterpart, so callers cannot tell these cases apart. Akuma-type bases also land in
     * the second case, because scarletItemForBase rejects them; scarletAkumaForBase handles those.
     * The result is a new stack, flagged after copyAs builds it.
     */
    public static ItemStack toScarlet(ItemStack stack) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        Item scarlet = scarletItemForBase(stack.m_41720_());
        return scarlet == null ? ItemStack.f_41583_ : marked(copyAs(stack, scarlet));
    }

    /**
     * Unlike toScarlet, this covers both families, because baseItemForScarlet checks the akuma
     * pairs first. For example, SCARLET_KAMIKO_ITEM becomes KAMIKO_ITEM and
     * SCARLET_BUTTERFLY_SWORD_FAN becomes BUTTERFLY_SWORD_FAN. Non-scarlet input gives
     * ItemStack.f_41583_.
     */
    public static ItemStack toBase(ItemStack stack) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        Item base = baseItemForScarlet(stack.m_41720_());
        if (base == null) return ItemStack.f_41583_;
        ItemStack converted = copyAs(stack, base);
        // Must run after copyAs, because copyAs brings over whatever the scarlet stack carried,
        // including the flag.
        clearScarletMark(converted);
        return converted;
    }

    /**
     * Narrower than toBase: only the four scarlet akuma-type items convert, and a scarlet cane or
     * sword gives ItemStack.f_41583_ here.
     */
    public static ItemStack baseAkumaForScarlet(ItemStack stack) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        Item baseAkuma = baseAkumaItemForScarlet(stack.m_41720_());
        if (baseAkuma == null) return ItemStack.f_41583_;
        ItemStack converted = copyAs(stack, baseAkuma);
        clearScarletMark(converted);
        return converted;
    }

    /**
     * The inverse of baseAkumaForScarlet. Only AKUMA_ITEM, KAMIKO_ITEM, CELESTO_ITEM and
     * BLANCO_ITEM convert, and each result is flagged.
     */
    public static ItemStack scarletAkumaForBase(ItemStack stack) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        Item scarletAkuma = scarletAkumaItemForBase(stack.m_41720_());
        if (scarletAkuma == null) return ItemStack.f_41583_;
        return marked(copyAs(stack, scarletAkuma));
    }

    /**
     * Accepts only the five scarlet canes, so a base cane or anything else gives
     * ItemStack.f_41583_. There is no m_41619_ guard, unlike the conversions above. For example,
     * SCARLET_BUTTERFLY_CANE_FAN becomes SCARLET_BUTTERFLY_SWORD_FAN. The result is flagged even
     * if the source cane was not.
     */
    public static ItemStack scarletSwordFor(ItemStack cane) {
        Item sword = scarletSwordForCane(cane.m_41720_());
        return sword == null ? ItemStack.f_41583_ : marked(copyAs(cane, sword));
    }

    /**
     * Together with scarletSwordFor, this forms a round trip: cane to sword and back returns the
     * same variant, because the two lookup tables are exact mirrors.
     */
    public static ItemStack scarletCaneForSword(ItemStack sword) {
        Item cane = scarletCaneForSword(sword.m_41720_());
        return cane == null ? ItemStack.f_41583_ : marked(copyAs(sword, cane));
    }

    /**
     * Decided by item identity alone, not by the scarlet flag. It is true for all fourteen scarlet
     * items, the four akuma-type items plus ten weapons, because baseItemForScarlet includes the
     * akuma pairs.
     */
    public static boolean isScarletItem(ItemStack stack) {
        return !stack.m_41619_() && baseItemForScarlet(stack.m_41720_()) != null;
    }

    /**
     * True only for the four scarlet akuma-type items. Scarlet weapons return false here even
     * though isScarletItem accepts them.
     */
    public static boolean isScarletAkumaItem(ItemStack stack) {
        return !stack.m_41619_() && baseAkumaItemForScarlet(stack.m_41720_()) != null;
    }

    /**
     * Lists the same ten base weapons that scarletItemForBase maps, but written out directly. A
     * weapon added there must also be added here to keep the two in agreement.
     */
    public static boolean isBaseButterflyWeapon(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        return item == NastyasMiracleStonesModModItems.BUTTERFLY_CANE_HAWKMOTH.get()
                || item == NastyasMiracleStonesModModItems.BUTTERFLY_CANE_MONACRH.get()
                || item == NastyasMiracleStonesModModItems.BUTTERFLY_CANE_BETTERFLY.get()
                || item == NastyasMiracleStonesModModItems.BUTTERFLY_CANE_FAN.get()
                || item == NastyasMiracleStonesModModItems.BUTTERFLY_CANE_CHRYSALIS.get()
                || item == NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_HAWKMOTH.get()
                || item == NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_MONARCH.get()
                || item == NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_BETTERFLY.get()
                || item == NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_FAN.get()
                || item == NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_CHRYSALIS.get();
    }

    /**
     * Reuses the akuma lookup, so it is true exactly for the four base items that
     * scarletAkumaForBase can convert.
     */
    public static boolean isBaseAkumaItem(ItemStack stack) {
        return !stack.m_41619_() && scarletAkumaItemForBase(stack.m_41720_()) != null;
    }

    /**
     * Matches any single piece of the set. A caller that needs the full set worn must test each
     * slot separately.
     */
    public static boolean isCoupleBreakerArmor(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        return item == COUPLE_BREAKER_HELMET.get()
                || item == COUPLE_BREAKER_CHESTPLATE.get()
                || item == COUPLE_BREAKER_LEGGINGS.get()
                || item == COUPLE_BREAKER_BOOTS.get();
    }

    /**
     * The same single-piece test as the other set checks, over the four time_stalker handles.
     */
    public static boolean isTimeStalkerArmor(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        return item == TIME_STALKER_HELMET.get()
                || item == TIME_STALKER_CHESTPLATE.get()
                || item == TIME_STALKER_LEGGINGS.get()
                || item == TIME_STALKER_BOOTS.get();
    }

    /**
     * True for any one of the four kwami_buster armor pieces. The kwami_buster_weapon entry is not
     * included.
     */
    public static boolean isKwamiBusterArmor(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        return item == KWAMI_BUSTER_HELMET.get()
                || item == KWAMI_BUSTER_CHESTPLATE.get()
                || item == KWAMI_BUSTER_LEGGINGS.get()
                || item == KWAMI_BUSTER_BOOTS.get();
    }

    /**
     * Covers only the four miraculer armor pieces. miraculer_stick is a separate entry and returns
     * false.
     */
    public static boolean isMiraculerArmor(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        return item == MIRACULER_HELMET.get()
                || item == MIRACULER_CHESTPLATE.get()
                || item == MIRACULER_LEGGINGS.get()
                || item == MIRACULER_BOOTS.get();
    }

    /**
     * The same single-piece test over the four ephemeral handles.
     */
    public static boolean isEphemeralArmor(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        return item == EPHEMERAL_HELMET.get()
                || item == EPHEMERAL_CHESTPLATE.get()
                || item == EPHEMERAL_LEGGINGS.get()
                || item == EPHEMERAL_BOOTS.get();
    }

    public static boolean isNemesisArmor(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        return item == NEMESIS_HELMET.get()
                || item == NEMESIS_CHESTPLATE.get()
                || item == NEMESIS_LEGGINGS.get()
                || item == NEMESIS_BOOTS.get();
    }

    /**
     * Only the four Heartfixer armor pieces match. The bags, shield and projectile return false.
     */
    public static boolean isHeartfixerArmor(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        return item == HEARTFIXER_HELMET.get()
                || item == HEARTFIXER_CHESTPLATE.get()
                || item == HEARTFIXER_LEGGINGS.get()
                || item == HEARTFIXER_BOOTS.get();
    }

    /**
     * Sets the boolean under the key "NastiasCompletedScarletGear" and does nothing for an
     * m_41619_ stack. Repeating the call leaves the same single entry. This key and the one in
     * clearScarletMark must stay identical, and renaming it would leave existing stacks carrying
     * the old key.
     */
    public static void markScarlet(ItemStack stack) {
        if (!stack.m_41619_()) {
            stack.m_41784_().m_128379_("NastiasCompletedScarletGear", true);
        }
    }

    public static void clearScarletMark(ItemStack stack) {
        // Also requires m_41782_, so for stacks where it is false nothing is removed and no
        // m_41784_ call is made. Only this one key is removed, and any other entries remain.
        if (!stack.m_41619_() && stack.m_41782_()) {
            stack.m_41784_().m_128473_("NastiasCompletedScarletGear");
        }
    }

    /**
     * This and the eight helpers after it are identical except for the armor class constructed.
     * All of them apply m_41487_(1).m_41486_() and defer construction through the supplier.
     */
    private static RegistryObject<Item> register(String name, ArmorItem.Type type) {
        return ITEMS.register(name, () -> new CatalystArmorItem(type, new Item.Properties().m_41487_(1).m_41486_()));
    }

    private static RegistryObject<Item> registerCoupleBreaker(String name, ArmorItem.Type type) {
        return ITEMS.register(name, () -> new CoupleBreakerArmorItem(type, new Item.Properties().m_41487_(1).m_41486_()));
    }

    private static RegistryObject<Item> registerTimeStalker(String name, ArmorItem.Type type) {
        return ITEMS.register(name, () -> new TimeStalkerArmorItem(type, new Item.Properties().m_41487_(1).m_41486_()));
    }

    private static RegistryObject<Item> registerKwamiBuster(String name, ArmorItem.Type type) {
        return ITEMS.register(name, () -> new KwamiBusterArmorItem(type, new Item.Properties().m_41487_(1).m_41486_()));
    }

    private static RegistryObject<Item> registerMiraculer(String name, ArmorItem.Type type) {
        return ITEMS.register(name, () -> new MiraculerArmorItem(type, new Item.Properties().m_41487_(1).m_41486_()));
    }

    private static RegistryObject<Item> registerNemesis(String name, ArmorItem.Type type) {
        return ITEMS.register(name, () -> new NemesisArmorItem(type, new Item.Properties().m_41487_(1).m_41486_()));
    }

    private static RegistryObject<Item> registerEphemeral(String name, ArmorItem.Type type) {
        return ITEMS.register(name, () -> new EphemeralArmorItem(type, new Item.Properties().m_41487_(1).m_41486_()));
    }

    private static RegistryObject<Item> registerHeartfixer(String name, ArmorItem.Type type) {
        return ITEMS.register(name, () -> new HeartfixerArmorItem(type, new Item.Properties().m_41487_(1).m_41486_()));
    }

    private static RegistryObject<Item> registerMonolyx(String name, ArmorItem.Type type) {
        return ITEMS.register(name, () -> new MonolyxArmorItem(type, new Item.Properties().m_41487_(1).m_41486_()));
    }

    /**
     * Uses the same preference mapping as baseCaneFor but returns this class's scarlet registry
     * handle rather than a resolved item, so no .get() call happens here.
     */
    private static RegistryObject<Item> scarletCaneFor(String preference) {
        return switch (normalizeWeaponPreference(preference)) {
            case "monarch" -> SCARLET_BUTTERFLY_CANE_MONARCH;
            case "betterfly" -> SCARLET_BUTTERFLY_CANE_BETTERFLY;
            case "fan" -> SCARLET_BUTTERFLY_CANE_FAN;
            case "chrysalis" -> SCARLET_BUTTERFLY_CANE_CHRYSALIS;
            default -> SCARLET_BUTTERFLY_CANE_HAWKMOTH;
        };
    }

    /**
     * normalizeWeaponPreference only ever returns the five strings handled below, and "hawkmoth"
     * reaches the default branch. The switch therefore always yields a cane.
     */
    private static Item baseCaneFor(String preference) {
        return switch (normalizeWeaponPreference(preference)) {
            case "monarch" -> NastyasMiracleStonesModModItems.BUTTERFLY_CANE_MONACRH.get();
            case "betterfly" -> NastyasMiracleStonesModModItems.BUTTERFLY_CANE_BETTERFLY.get();
            case "fan" -> NastyasMiracleStonesModModItems.BUTTERFLY_CANE_FAN.get();
            case "chrysalis" -> NastyasMiracleStonesModModItems.BUTTERFLY_CANE_CHRYSALIS.get();
            default -> NastyasMiracleStonesModModItems.BUTTERFLY_CANE_HAWKMOTH.get();
        };
    }

    // Maps aliases onto one of the five weapon variants, falling back to hawkmoth.
    private static String normalizeWeaponPreference(String preference) {
        // A null preference becomes "", which falls through to "hawkmoth". Trimming and
        // lowercasing with Locale.ROOT makes " MONARCH " match "monarch" whatever the default
        // locale is.
        String value = preference == null ? "" : preference.trim().toLowerCase(Locale.ROOT);
        // These three canonical names pass through unchanged.
        if (value.equals("monarch") || value.equals("betterfly") || value.equals("fan")) return value;
        // "blue" is accepted as an alias and resolves to the fan variant.
        if (value.equals("blue")) return "fan";
        // "6season" and "chryzalis" are aliases that resolve to "chrysalis" alongside the
        // canonical spelling.
        if (value.equals("6season") || value.equals("chrysalis") || value.equals("chryzalis")) return "chrysalis";
        // Reached by "hawkmoth", by the empty string and by any unrecognized text, so an unknown
        // preference never causes an error.
        return "hawkmoth";
    }

    /**
     * Changes the given stack in place and returns that same instance, so calls can chain as
     * marked(copyAs(...)).
     */
    private static ItemStack marked(ItemStack stack) {
        markScarlet(stack);
        return stack;
    }

    /**
     * Builds a fresh stack of the target item, so the result is never the original object, and the
     * m_41764_ and m_41751_ calls apply only to the new stack. The m_41751_ transfer happens only
     * when original.m_41782_() holds, so m_41783_ is not read otherwise.
     */
    private static ItemStack copyAs(ItemStack original, Item item) {
        ItemStack converted = new ItemStack(item);
        converted.m_41764_(original.m_41613_());
        if (original.m_41782_()) {
            converted.m_41751_(original.m_41783_().m_6426_());
        }
        return converted;
    }

    private static Item scarletItemForBase(Item base) {
        // Akuma-type items are converted separately via scarletAkumaForBase.
        Item akuma = scarletAkumaItemForBase(base);
        // Returning null for akuma bases is what makes toScarlet give ItemStack.f_41583_ for them.
        // Because this check runs first, it decides the result before any weapon comparison.
        if (akuma != null) return null;
        // The comparisons run in order and the first match wins. An item matching none of the ten
        // reaches the final null.
        if (base == NastyasMiracleStonesModModItems.BUTTERFLY_CANE_HAWKMOTH.get()) return SCARLET_BUTTERFLY_CANE_HAWKMOTH.get();
        if (base == NastyasMiracleStonesModModItems.BUTTERFLY_CANE_MONACRH.get()) return SCARLET_BUTTERFLY_CANE_MONARCH.get();
        if (base == NastyasMiracleStonesModModItems.BUTTERFLY_CANE_BETTERFLY.get()) return SCARLET_BUTTERFLY_CANE_BETTERFLY.get();
        if (base == NastyasMiracleStonesModModItems.BUTTERFLY_CANE_FAN.get()) return SCARLET_BUTTERFLY_CANE_FAN.get();
        if (base == NastyasMiracleStonesModModItems.BUTTERFLY_CANE_CHRYSALIS.get()) return SCARLET_BUTTERFLY_CANE_CHRYSALIS.get();
        if (base == NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_HAWKMOTH.get()) return SCARLET_BUTTERFLY_SWORD_HAWKMOTH.get();
        if (base == NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_MONARCH.get()) return SCARLET_BUTTERFLY_SWORD_MONARCH.get();
        if (base == NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_BETTERFLY.get()) return SCARLET_BUTTERFLY_SWORD_BETTERFLY.get();
        if (base == NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_FAN.get()) return SCARLET_BUTTERFLY_SWORD_FAN.get();
        if (base == NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_CHRYSALIS.get()) return SCARLET_BUTTERFLY_SWORD_CHRYSALIS.get();
        return null;
    }

    private static Item baseItemForScarlet(Item scarlet) {
        // Checking the akuma pairs first lets this single lookup serve toBase and isScarletItem
        // for all fourteen scarlet items, whereas scarletItemForBase excludes the akuma family.
        Item akuma = baseAkumaItemForScarlet(scarlet);
        if (akuma != null) return akuma;
        if (scarlet == SCARLET_BUTTERFLY_CANE_HAWKMOTH.get()) return NastyasMiracleStonesModModItems.BUTTERFLY_CANE_HAWKMOTH.get();
        if (scarlet == SCARLET_BUTTERFLY_CANE_MONARCH.get()) return NastyasMiracleStonesModModItems.BUTTERFLY_CANE_MONACRH.get();
        if (scarlet == SCARLET_BUTTERFLY_CANE_BETTERFLY.get()) return NastyasMiracleStonesModModItems.BUTTERFLY_CANE_BETTERFLY.get();
        if (scarlet == SCARLET_BUTTERFLY_CANE_FAN.get()) return NastyasMiracleStonesModModItems.BUTTERFLY_CANE_FAN.get();
        if (scarlet == SCARLET_BUTTERFLY_CANE_CHRYSALIS.get()) return NastyasMiracleStonesModModItems.BUTTERFLY_CANE_CHRYSALIS.get();
        if (scarlet == SCARLET_BUTTERFLY_SWORD_HAWKMOTH.get()) return NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_HAWKMOTH.get();
        if (scarlet == SCARLET_BUTTERFLY_SWORD_MONARCH.get()) return NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_MONARCH.get();
        if (scarlet == SCARLET_BUTTERFLY_SWORD_BETTERFLY.get()) return NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_BETTERFLY.get();
        if (scarlet == SCARLET_BUTTERFLY_SWORD_FAN.get()) return NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_FAN.get();
        if (scarlet == SCARLET_BUTTERFLY_SWORD_CHRYSALIS.get()) return NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_CHRYSALIS.get();
        return null;
    }

    /**
     * Must stay the exact mirror of baseAkumaItemForScarlet. Otherwise a scarlet-then-base round
     * trip would return a different item, or ItemStack.f_41583_.
     */
    private static Item scarletAkumaItemForBase(Item base) {
        if (base == NastyasMiracleStonesModModItems.AKUMA_ITEM.get()) return SCARLET_AKUMA_ITEM.get();
        if (base == NastyasMiracleStonesModModItems.KAMIKO_ITEM.get()) return SCARLET_KAMIKO_ITEM.get();
        if (base == NastyasMiracleStonesModModItems.CELESTO_ITEM.get()) return SCARLET_CELESTO_ITEM.get();
        if (base == NastyasMiracleStonesModModItems.BLANCO_ITEM.get()) return SCARLET_BLANCO_ITEM.get();
        return null;
    }

    /**
     * Each of the four scarlet akuma-type handles maps back to its base item, and anything else
     * gives null.
     */
    private static Item baseAkumaItemForScarlet(Item scarlet) {
        if (scarlet == SCARLET_AKUMA_ITEM.get()) return NastyasMiracleStonesModModItems.AKUMA_ITEM.get();
        if (scarlet == SCARLET_KAMIKO_ITEM.get()) return NastyasMiracleStonesModModItems.KAMIKO_ITEM.get();
        if (scarlet == SCARLET_CELESTO_ITEM.get()) return NastyasMiracleStonesModModItems.CELESTO_ITEM.get();
        if (scarlet == SCARLET_BLANCO_ITEM.get()) return NastyasMiracleStonesModModItems.BLANCO_ITEM.get();
        return null;
    }

    /**
     * Only the scarlet canes are keys. Base canes return null even though they have scarlet
     * counterparts.
     */
    private static Item scarletSwordForCane(Item cane) {
        if (cane == SCARLET_BUTTERFLY_CANE_HAWKMOTH.get()) return SCARLET_BUTTERFLY_SWORD_HAWKMOTH.get();
        if (cane == SCARLET_BUTTERFLY_CANE_MONARCH.get()) return SCARLET_BUTTERFLY_SWORD_MONARCH.get();
        if (cane == SCARLET_BUTTERFLY_CANE_BETTERFLY.get()) return SCARLET_BUTTERFLY_SWORD_BETTERFLY.get();
        if (cane == SCARLET_BUTTERFLY_CANE_FAN.get()) return SCARLET_BUTTERFLY_SWORD_FAN.get();
        if (cane == SCARLET_BUTTERFLY_CANE_CHRYSALIS.get()) return SCARLET_BUTTERFLY_SWORD_CHRYSALIS.get();
        return null;
    }

    /**
     * The inverse table of scarletSwordForCane. A variant added to one table has to be added to
     * the other.
     */
    private static Item scarletCaneForSword(Item sword) {
        if (sword == SCARLET_BUTTERFLY_SWORD_HAWKMOTH.get()) return SCARLET_BUTTERFLY_CANE_HAWKMOTH.get();
        if (sword == SCARLET_BUTTERFLY_SWORD_MONARCH.get()) return SCARLET_BUTTERFLY_CANE_MONARCH.get();
        if (sword == SCARLET_BUTTERFLY_SWORD_BETTERFLY.get()) return SCARLET_BUTTERFLY_CANE_BETTERFLY.get();
        if (sword == SCARLET_BUTTERFLY_SWORD_FAN.get()) return SCARLET_BUTTERFLY_CANE_FAN.get();
        if (sword == SCARLET_BUTTERFLY_SWORD_CHRYSALIS.get()) return SCARLET_BUTTERFLY_CANE_CHRYSALIS.get();
        return null;
    }

    /**
     * Each scarlet akuma-type override adds one line, a Component made from the bracketed name and
     * styled DARK_PURPLE. It does not call the superclass method, so whatever lines the parent's
     * version would add do not appear.
     */
    private static final class ScarletAkumaItem extends AkumaItemItem {
        @Override
        public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
            tooltip.add(Component.m_237113_("(Akuma)").m_130940_(ChatFormatting.DARK_PURPLE));
        }
    }

    /**
     * Same pattern as ScarletAkumaItem, labelled "(Kamiko)".
     */
    private static final class ScarletKamikoItem extends KamikoItemItem {
        @Override
        public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
            tooltip.add(Component.m_237113_("(Kamiko)").m_130940_(ChatFormatting.DARK_PURPLE));
        }
    }

    /**
     * Same pattern, labelled "(Celesto)". Behavior apart from this override comes unchanged from
     * CelestoItemItem.
     */
    private static final class ScarletCelestoItem extends CelestoItemItem {
        @Override
        public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
            tooltip.add(Component.m_237113_("(Celesto)").m_130940_(ChatFormatting.DARK_PURPLE));
        }
    }

    /**
     * Same pattern, labelled "(Blanco)".
     */
    private static final class ScarletBlancoItem extends BlancoItemItem {
        @Override
        public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
            tooltip.add(Component.m_237113_("(Blanco)").m_130940_(ChatFormatting.DARK_PURPLE));
        }
    }

    /**
     * The empty scarlet weapon subclasses inherit all behavior and exist only to give each scarlet
     * weapon its own Item instance, which the identity-based lookups need. They rely on the parent
     * having an accessible no-argument constructor, which the ITEMS.register method references
     * use.
     */
    private static final class ScarletCaneHawkmothItem extends ButterflyCaneHawkmothItem {
    }

    private static final class ScarletCaneMonarchItem extends ButterflyCaneMonacrhItem {
    }

    private static final class ScarletCaneBetterflyItem extends ButterflyCaneBetterflyItem {
    }

    private static final class ScarletCaneFanItem extends ButterflyCaneFanItem {
    }

    private static final class ScarletCaneChrysalisItem extends ButterflyCaneChrysalisItem {
    }

    /**
     * The five sword subclasses follow the same pattern as the canes and pair with them one-to-one
     * through scarletSwordForCane and scarletCaneForSword.
     */
    private static final class ScarletSwordHawkmothItem extends ButterflySwordHawkmothItem {
    }

    private static final class ScarletSwordMonarchItem extends ButterflySwordMonarchItem {
    }

    private static final class ScarletSwordBetterflyItem extends ButterflySwordBetterflyItem {
    }

    private static final class ScarletSwordFanItem extends ButterflySwordFanItem {
    }

    private static final class ScarletSwordChrysalisItem extends ButterflySwordChrysalisItem {
    }
}
