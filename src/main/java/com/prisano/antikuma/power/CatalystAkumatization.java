/*
 * Turns a player into one of several villain forms while the akuma villain menu is open. Each
 * public start method picks four armor pieces and an optional extra item and passes them to
 * startSuit. startSuit checks the open menu, the held item, scarlet state, an advancement and the
 * worn helmet, then calls two procedures of the host mod, closes the menu, applies effects, spawns
 * a visual, discards mask entities, plays a sound, marks the held object and hands over the extra
 * item. Armor saving and suit equipping are queued, and the save at delay 59 runs before the equip
 * at 70. Extra items carry a boolean tag marker so cleanupTemporaryVillainItems can strip them
 * once the akumatization effect is gone.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.init.CatalystItems;

import net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEnchantments;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.network.NastyasMiracleStonesModModVariables;
import net.mcreator.nastyasmiraclestonesmod.procedures.BlockSaveProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.SuperHeroAkumatizationSetransformaProcedure;
import net.mcreator.nastyasmiraclestonesmod.world.inventory.AkumaVillainMenuMenu;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;

public final class CatalystAkumatization {
    /**
     * startSuit refuses a held item in this tag and shows a message in the action bar.
     */
    private static final TagKey<Item> ITEM_BLACKLIST = ItemTags.create(new ResourceLocation("forge", "akuma_item_blacklist"));
    /**
     * A helmet in either this tag or the next one counts as a mask already worn, and startSuit
     * then returns false without a message.
     */
    private static final TagKey<Item> VILLAIN_MASKS = ItemTags.create(new ResourceLocation("forge", "villains_masks"));
    private static final TagKey<Item> BUTTERFLY_MASKS = ItemTags.create(new ResourceLocation("forge", "butterfly_masks"));
    /**
     * Entity-type tag: on every successful start, each entity of a tagged type anywhere in the
     * level is discarded.
     */
    private static final TagKey<EntityType<?>> AKUMA_MASKS = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "akuma_mask"));
    /**
     * Advancement id looked up by hasGrowingUp. Only start() requires it.
     */
    private static final ResourceLocation GROWING_UP = new ResourceLocation("nastyas_miracle_stones_mod", "growing_up");

    private CatalystAkumatization() {
    }

    /**
     * The only form with needsGrowingUp true. It passes the empty stack as its extra item, which
     * temporaryMarker maps to null, so no extra item is given.
     */
    public static boolean start(ServerPlayer player) {
        return startSuit(player, true,
                new ItemStack(CatalystItems.CATALYST_HELMET.get()),
                new ItemStack(CatalystItems.CATALYST_CHESTPLATE.get()),
                new ItemStack(CatalystItems.CATALYST_LEGGINGS.get()),
                new ItemStack(CatalystItems.CATALYST_BOOTS.get()),
                ItemStack.f_41583_);
    }

    /**
     * The phone is the extra item. The gallery is reset only when the start succeeded, so a
     * refused attempt leaves the previous gallery as it was.
     */
    public static boolean startCoupleBreaker(ServerPlayer player) {
        boolean started = startSuit(player, false,
                new ItemStack(CatalystItems.COUPLE_BREAKER_HELMET.get()),
                new ItemStack(CatalystItems.COUPLE_BREAKER_CHESTPLATE.get()),
                new ItemStack(CatalystItems.COUPLE_BREAKER_LEGGINGS.get()),
                new ItemStack(CatalystItems.COUPLE_BREAKER_BOOTS.get()),
                new ItemStack(CatalystItems.PHONE.get()));
        if (started) {
            CoupleBreakerGallery.resetForNewAkumatization(player);
        }
        return started;
    }

    public static boolean startTimeStalker(ServerPlayer player) {
        return startSuit(player, false,
                new ItemStack(CatalystItems.TIME_STALKER_HELMET.get()),
                new ItemStack(CatalystItems.TIME_STALKER_CHESTPLATE.get()),
                new ItemStack(CatalystItems.TIME_STALKER_LEGGINGS.get()),
                new ItemStack(CatalystItems.TIME_STALKER_BOOTS.get()),
                ItemStack.f_41583_);
    }

    /**
     * The weapon is handed out through giveVillainItem, which tags it so cleanup can find it
     * later.
     */
    public static boolean startKwamiBuster(ServerPlayer player) {
        return startSuit(player, false,
                new ItemStack(CatalystItems.KWAMI_BUSTER_HELMET.get()),
                new ItemStack(CatalystItems.KWAMI_BUSTER_CHESTPLATE.get()),
                new ItemStack(CatalystItems.KWAMI_BUSTER_LEGGINGS.get()),
                new ItemStack(CatalystItems.KWAMI_BUSTER_BOOTS.get()),
                new ItemStack(CatalystItems.KWAMI_BUSTER_WEAPON.get()));
    }

    public static boolean startMiraculer(ServerPlayer player) {
        return startSuit(player, false,
                new ItemStack(CatalystItems.MIRACULER_HELMET.get()),
                new ItemStack(CatalystItems.MIRACULER_CHESTPLATE.get()),
                new ItemStack(CatalystItems.MIRACULER_LEGGINGS.get()),
                new ItemStack(CatalystItems.MIRACULER_BOOTS.get()),
                new ItemStack(CatalystItems.MIRACULER_STICK.get()));
    }

    /**
     * The empty extra item skips giveVillainItem inside startSuit, and both pieces are given here
     * only after success. The shield goes first, so it takes a free offhand; by the time the sword
     * is given the offhand is filled, so the sword goes to the inventory.
     */
    public static boolean startNemesis(ServerPlayer player) {
        boolean started = startSuit(player, false,
                new ItemStack(CatalystItems.NEMESIS_HELMET.get()),
                new ItemStack(CatalystItems.NEMESIS_CHESTPLATE.get()),
                new ItemStack(CatalystItems.NEMESIS_LEGGINGS.get()),
                new ItemStack(CatalystItems.NEMESIS_BOOTS.get()),
                ItemStack.f_41583_);
        if (started) {
            giveVillainItem(player, new ItemStack(CatalystItems.NEMESIS_SHIELD.get()));
            giveVillainItem(player, new ItemStack(CatalystItems.NEMESIS_SWORD.get()));
        }
        return started;
    }

    public static boolean startHeartfixer(ServerPlayer player) {
        // The variant picks which bag item is built and is written onto the bag. giveVillainItem
        // copies the stack before adding its marker, so the variant data reaches the player.
        HeartfixerVariants.Variant variant = HeartfixerVariants.get(player);
        ItemStack bag = new ItemStack(variant == HeartfixerVariants.Variant.MALE
                ? CatalystItems.HEARTFIXER_MALE_BAG.get() : CatalystItems.HEARTFIXER_BAG.get());
        HeartfixerVariants.mark(bag, variant);
        return startSuit(player, false,
                new ItemStack(CatalystItems.HEARTFIXER_HELMET.get()),
                new ItemStack(CatalystItems.HEARTFIXER_CHESTPLATE.get()),
                new ItemStack(CatalystItems.HEARTFIXER_LEGGINGS.get()),
                new ItemStack(CatalystItems.HEARTFIXER_BOOTS.get()),
                bag);
    }

    public static boolean startEphemeral(ServerPlayer player) {
        // Runs before startSuit's checks, so the ephemeral state is cleared even when the start is
        // refused.
        EphemeralPower.clear(player);
        return startSuit(player, false,
                new ItemStack(CatalystItems.EPHEMERAL_HELMET.get()),
                new ItemStack(CatalystItems.EPHEMERAL_CHESTPLATE.get()),
                new ItemStack(CatalystItems.EPHEMERAL_LEGGINGS.get()),
                new ItemStack(CatalystItems.EPHEMERAL_BOOTS.get()),
                ItemStack.f_41583_);
    }

    /**
     * Shared path for every form. The guard checks run in order and return false before anything
     * changes. Only the held-item checks tell the player why; the scarlet, advancement and mask
     * checks fail silently.
     */
    private static boolean startSuit(ServerPlayer player, boolean needsGrowingUp, ItemStack helmetStack, ItemStack chestStack, ItemStack legsStack, ItemStack bootsStack, ItemStack villainItem) {
        // Transformation is only allowed while the player's open container is the villain menu.
        if (!(player.f_36096_ instanceof AkumaVillainMenuMenu)) {
            return false;
        }
        ItemStack held = player.m_21205_();
        if (held.m_41619_()) {
            player.m_5661_(Component.m_237113_("You must hold the object in your hand"), true);
            return false;
        }
        if (held.m_204117_(ITEM_BLACKLIST)) {
            player.m_5661_(Component.m_237113_("Take another item in your hand"), true);
            return false;
        }
        // Either a scarlet state on the player or a scarlet stack in hand blocks the
        // transformation.
        if (ScarletPower.hasScarletState(player) || ScarletPower.isScarletStack(held)) {
            return false;
        }
        if (needsGrowingUp && !hasGrowingUp(player)) {
            return false;
        }
        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        if (helmet.m_204117_(VILLAIN_MASKS) || helmet.m_204117_(BUTTERFLY_MASKS)) {
            return false;
        }

        // From here on nothing can fail, and the method always returns true.
        ServerLevel level = player.m_284548_();
        BlockSaveProcedure.execute(level, player);
        SuperHeroAkumatizationSetransformaProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        // Closes the villain menu. That menu was the precondition checked above, so a second call
        // made after this point is refused.
        player.m_6915_();
        // The armor the player wears now is saved after a delay of 59, which is before the suit is
        // put on at 70. If the order were swapped, the suit pieces would be saved in place of the
        // player's own armor.
        NastyasMiracleStonesModMod.queueServerWork(59, () -> saveArmor(player));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 72, 20, false, false));
        // This effect lasts Integer.MAX_VALUE. equipSuit and cleanupTemporaryVillainItems test for
        // it to decide whether the player is still akumatized.
        player.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get(), Integer.MAX_VALUE, 20, false, false));
        spawnTransformationEffect(level, player);
        removeAkumaMasks(level);
        // The stacks are captured by the lambda and copied when it runs.
        NastyasMiracleStonesModMod.queueServerWork(70, () -> equipSuit(player, helmetStack, chestStack, legsStack, bootsStack));
        playAkumatizationSound(level, player.m_20183_());
        // The held object must be marked before the villain item is given. Otherwise an item
        // placed into the main hand could be marked in its place.
        markAkumaObject(player);
        giveVillainItem(player, villainItem);
        return true;
    }

    /**
     * Does nothing while the akumatization effect is active. Afterwards it empties every slot
     * holding a tagged temporary villain item, and it only marks the inventory changed if at least
     * one slot was cleared.
     */
    public static void cleanupTemporaryVillainItems(ServerPlayer player) {
        if (player.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get())) {
            return;
        }
        boolean changed = false;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); ++slot) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (isTemporaryVillainItem(stack)) {
                player.m_150109_().m_6836_(slot, ItemStack.f_41583_);
                changed = true;
            }
        }
        if (changed) {
            player.m_150109_().m_6596_();
        }
    }

    /**
     * Stores copies of all four worn armor pieces in the host mod's player variables capability,
     * then syncs them. If the capability is absent, nothing is saved.
     */
    private static void saveArmor(ServerPlayer player) {
        player.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(variables -> {
            variables.villain_save_boots = player.m_6844_(EquipmentSlot.FEET).m_41777_();
            variables.villain_save_leggins = player.m_6844_(EquipmentSlot.LEGS).m_41777_();
            variables.villain_save_chest = player.m_6844_(EquipmentSlot.CHEST).m_41777_();
            variables.villain_save_helmet = player.m_6844_(EquipmentSlot.HEAD).m_41777_();
            variables.syncPlayerVariables(player);
        });
    }

    /**
     * Runs after the delay, so it re-checks the player. A player who died or lost the
     * akumatization effect during the wait gets no suit.
     */
    private static void equipSuit(ServerPlayer player, ItemStack helmetStack, ItemStack chestStack, ItemStack legsStack, ItemStack bootsStack) {
        if (!player.m_6084_() || !player.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get())) {
            return;
        }
        // Each piece is copied, so the captured stacks are never placed into a slot themselves.
        // Whatever sat in the armor slots is overwritten; saveArmor kept copies of it earlier.
        player.m_8061_(EquipmentSlot.HEAD, helmetStack.m_41777_());
        player.m_8061_(EquipmentSlot.CHEST, chestStack.m_41777_());
        player.m_8061_(EquipmentSlot.LEGS, legsStack.m_41777_());
        player.m_8061_(EquipmentSlot.FEET, bootsStack.m_41777_());
        player.m_150109_().m_6596_();
    }

    private static void spawnTransformationEffect(ServerLevel level, ServerPlayer player) {
        // The spawn can yield null, and in that case the rotation step is skipped.
        Entity effect = NastyasMiracleStonesModModEntities.AKUMATIZATION_EFFECT.get().m_262496_(level, player.m_20183_(), MobSpawnType.MOB_SUMMONED);
        if (effect != null) {
            // Gives the effect a random yaw: a float in [0, 1) scaled to degrees, for example 0.25
            // gives 90.
            effect.m_146922_(level.f_46441_.m_188501_() * 360.0F);
        }
    }

    private static void removeAkumaMasks(ServerLevel level) {
        // Iterates every entity in the level, not only those near the player.
        for (Entity entity : level.m_8583_()) {
            if (entity.m_6095_().m_204039_(AKUMA_MASKS)) {
                entity.m_146870_();
            }
        }
    }

    private static void playAkumatizationSound(ServerLevel level, BlockPos pos) {
        // If the sound id is not registered, the lookup gives null and no sound plays.
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("nastyas_miracle_stones_mod", "akumatization"));
        if (sound != null) {
            level.m_5594_(null, pos, sound, SoundSource.NEUTRAL, 1.0F, 1.0F);
        }
    }

    /**
     * Splits the held stack so that only one item is akumatized. Holding 5, the main hand gets 1
     * enchanted, tagged copy, and a copy with count 4 is given back through ItemHandlerHelper,
     * which may put it elsewhere in the inventory.
     */
    private static void markAkumaObject(ServerPlayer player) {
        ItemStack held = player.m_21205_();
        int originalCount = held.m_41613_();
        ItemStack marked = held.m_41777_();
        marked.m_41764_(1);
        marked.m_41663_(NastyasMiracleStonesModModEnchantments.AKUMATIZED.get(), 1);
        marked.m_41784_().m_128379_("3", true);
        // The owner is stored as the player's display name text at the moment of akumatization.
        marked.m_41784_().m_128359_("owner", player.m_5446_().getString());
        player.m_21008_(InteractionHand.MAIN_HAND, marked);
        if (originalCount > 1) {
            ItemStack remainder = held.m_41777_();
            remainder.m_41764_(originalCount - 1);
            ItemHandlerHelper.giveItemToPlayer(player, remainder);
        }
        player.m_150109_().m_6596_();
    }

    /**
     * Gives at most one tagged copy per marker. Items without a marker, including the empty stack,
     * are ignored. The copy goes to an empty offhand, or else to the inventory through
     * ItemHandlerHelper.
     */
    private static void giveVillainItem(ServerPlayer player, ItemStack stack) {
        String marker = temporaryMarker(stack);
        // Prevents a second copy when a player akumatizes again while still holding one from
        // before.
        if (marker == null || hasTemporaryVillainItem(player, marker)) {
            return;
        }
        ItemStack item = stack.m_41777_();
        item.m_41784_().m_128379_(marker, true);
        if (player.m_21206_().m_41619_()) {
            player.m_21008_(InteractionHand.OFF_HAND, item);
        } else {
            ItemHandlerHelper.giveItemToPlayer(player, item);
        }
        player.m_150109_().m_6596_();
    }

    /**
     * Matches by marker alone, whatever the item type. The Heartfixer bag, male bag and shield
     * share one marker, so any of them counts as already present for the others.
     */
    private static boolean hasTemporaryVillainItem(ServerPlayer player, String marker) {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); ++slot) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (!stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128471_(marker)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isTemporaryCoupleBreakerPhone(ItemStack stack) {
        return !stack.m_41619_()
                && stack.m_150930_(CatalystItems.PHONE.get())
                && stack.m_41782_()
                && stack.m_41783_().m_128471_("NastiasCompletedCoupleBreakerPhone");
    }

    private static boolean isTemporaryKwamiBusterWeapon(ItemStack stack) {
        return !stack.m_41619_()
                && stack.m_150930_(CatalystItems.KWAMI_BUSTER_WEAPON.get())
                && stack.m_41782_()
                && stack.m_41783_().m_128471_("NastiasCompletedKwamiBusterWeapon");
    }

    private static boolean isTemporaryMiraculerStick(ItemStack stack) {
        return !stack.m_41619_()
                && stack.m_150930_(CatalystItems.MIRACULER_STICK.get())
                && stack.m_41782_()
                && stack.m_41783_().m_128471_("NastiasCompletedMiraculerStick");
    }

    /**
     * Checks every kind of temporary item. An untagged copy of the same item is never treated as
     * temporary, so only stacks made by giveVillainItem are removed.
     */
    private static boolean isTemporaryVillainItem(ItemStack stack) {
        return isTemporaryCoupleBreakerPhone(stack)
                || isTemporaryKwamiBusterWeapon(stack)
                || isTemporaryMiraculerStick(stack)
                || isMarkedTemporaryItem(stack, CatalystItems.NEMESIS_SWORD.get(), "NastiasCompletedNemesisSword")
                || isMarkedTemporaryItem(stack, CatalystItems.NEMESIS_SHIELD.get(), "NastiasCompletedNemesisShield")
                || isMarkedTemporaryItem(stack, CatalystItems.HEARTFIXER_BAG.get(), "NastiasCompletedHeartfixerBag")
                || isMarkedTemporaryItem(stack, CatalystItems.HEARTFIXER_MALE_BAG.get(), "NastiasCompletedHeartfixerBag")
                || isMarkedTemporaryItem(stack, CatalystItems.HEARTFIXER_SHIELD.get(), "NastiasCompletedHeartfixerBag");
    }

    /**
     * General form of the three dedicated checks above: not empty, the given item, and the boolean
     * marker set in its tag.
     */
    private static boolean isMarkedTemporaryItem(ItemStack stack, Item item, String marker) {
        return !stack.m_41619_()
                && stack.m_150930_(item)
                && stack.m_41782_()
                && stack.m_41783_().m_128471_(marker);
    }

    /**
     * Maps an item to the tag key giveVillainItem sets and the cleanup checks read. It returns
     * null for the empty stack and for any other item, and callers use that null to skip giving.
     */
    private static String temporaryMarker(ItemStack stack) {
        if (stack.m_150930_(CatalystItems.PHONE.get())) {
            return "NastiasCompletedCoupleBreakerPhone";
        }
        if (stack.m_150930_(CatalystItems.KWAMI_BUSTER_WEAPON.get())) {
            return "NastiasCompletedKwamiBusterWeapon";
        }
        if (stack.m_150930_(CatalystItems.MIRACULER_STICK.get())) {
            return "NastiasCompletedMiraculerStick";
        }
        if (stack.m_150930_(CatalystItems.NEMESIS_SWORD.get())) {
            return "NastiasCompletedNemesisSword";
        }
        if (stack.m_150930_(CatalystItems.NEMESIS_SHIELD.get())) {
            return "NastiasCompletedNemesisShield";
        }
        if (stack.m_150930_(CatalystItems.HEARTFIXER_BAG.get())
                || stack.m_150930_(CatalystItems.HEARTFIXER_MALE_BAG.get())
                || stack.m_150930_(CatalystItems.HEARTFIXER_SHIELD.get())) {
            return "NastiasCompletedHeartfixerBag";
        }
        return null;
    }

    /**
     * True only when the advancement exists on the server and this player's progress on it is
     * done. If the id is not loaded, the lookup gives null and the check fails.
     */
    public static boolean hasGrowingUp(ServerPlayer player) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(GROWING_UP);
        return advancement != null && player.m_8960_().m_135996_(advancement).m_8193_();
    }
}
