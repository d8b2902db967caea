/*
 * Lets a player who wears the miraculer helmet while under the akumatization effect take another
 * holder's power, then select, use and return it. trySteal records the target and power Type in
 * the server-wide MiraculerPowerData, and tryReturn hands it back. useActionOne, useActionTwo and
 * useStick dispatch on the selected Type to the other mod's procedures, often by briefly swapping
 * the main-hand item through withHeld. State between calls lives in stick NBT (RETURN_POWER,
 * READY, READY_UNTIL) and in player persistent data (SELECTED, per-type markers, the fox stick
 * backup), and sync pushes owned, selected and armed ids to the client after changes. tick and
 * tickMob release everything once a capturer stops being active, and the static RELEASE_ZONES list
 * and silentRelease flag suppress akuma entities spawned while a created akumatization is being
 * ended.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.MiraculerEffectPacket;
import com.prisano.antikuma.network.SyncMiraculerPowerPacket;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEnchantments;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.network.NastyasMiracleStonesModModVariables;
import net.mcreator.nastyasmiraclestonesmod.procedures.BeeAction1Procedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.ButterflyAction1Procedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.CatAction1Procedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.FluteWithMiragePriPriekrashchieniiIspolzovaniiaProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.LuckyCharmPowerProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MirageVanishProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.PeacockAction1Procedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.ShootShellterProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.TurtleAction2Procedure;
import net.mcreator.nastyasmiraclestonesmod.world.inventory.MirageMenuMenu;
import net.mcreator.nastyasmiraclestonesmod.world.inventory.ShellterMenuMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Static-only entry point; every method reads or writes shared state through MiraculerPowerData,
 * entity persistent data or item NBT rather than instance fields.
 */
public final class MiraculerPower {
	/**
	 * Item NBT key on a miraculer stick holding the Type id armed for tryReturn; toggleReturn
	 * writes it and clearArmed removes it.
	 */
	public static final String RETURN_POWER = "MiraculerReturnPower";
	/**
	 * Player persistent-data key for the selected Type id; when absent it reads as 0, which
	 * Type.byId turns into null.
	 */
	private static final String SELECTED = "MiraculerSelectedPower";
	/**
	 * Stick NBT key holding the Type id whose release is ready; readyColor reads it.
	 */
	private static final String READY = "MiraculerReadyPower";
	/**
	 * Game-time deadline stored next to READY; readyColor checks it only for LADYBUG.
	 */
	private static final String READY_UNTIL = "MiraculerReadyUntil";
	/**
	 * UUID of the capturer that created an amok item, akuma item or akumatization; tick, tickMob
	 * and cleanupCreations use it to undo those creations once that capturer is no longer active.
	 */
	private static final String CREATED_BY = "MiraculerCreatedBy";
	/**
	 * Saved NBT of the stick that the mirage flute replaces, restored by restoreFoxStick.
	 */
	private static final String FOX_STICK = "MiraculerFoxStick";
	/**
	 * Inventory slot index the fox stick occupied when the mirage menu was opened.
	 */
	private static final String FOX_SLOT = "MiraculerFoxSlot";
	/**
	 * UUID of the capturer, written on mobs only; players are checked through MiraculerPowerData
	 * instead.
	 */
	private static final String STOLEN_BY = "MiraculerStolenBy";
	/**
	 * Tamed sentimonsters with this tag are discarded when their owner's creations are cleaned up.
	 */
	private static final TagKey<EntityType<?>> SENTIMONSTERS = TagKey.m_203882_(Registries.f_256939_,
			new ResourceLocation("forge", "sentimonsters"));
	/**
	 * Mobs with this tag are swapped back to a vanilla type when their akumatization ends, and
	 * tamed ones owned by a butterfly capturer get CREATED_BY.
	 */
	private static final TagKey<EntityType<?>> AKUMATIZED_MOBS = TagKey.m_203882_(Registries.f_256939_,
			new ResourceLocation("forge", "akumatized_mobs"));
	// Short-lived areas in which released akuma entities are suppressed
	private static final List<ReleaseZone> RELEASE_ZONES = new ArrayList<>();
	// Set while the akumatization effect is removed on purpose, so no akuma is released
	private static boolean silentRelease;
	/**
	 * Helmet tags used by activeType for players whose main_miraculous value names no Type; they
	 * are tested in declaration order.
	 */
	private static final TagKey<Item> LADYBUG_MASKS = tag("ladybug_masks"), CAT_MASKS = tag("cat_masks"),
			FOX_MASKS = tag("fox_masks"), TURTLE_MASKS = tag("turtle_masks"), BEE_MASKS = tag("bee_masks"),
			PEACOCK_MASKS = tag("peacock_masks"), BUTTERFLY_MASKS = tag("butterfly_masks");
	/**
	 * Entity-type paths in the other mod's namespace that count as transformed mobs of each Type;
	 * activeType tests the sets from LADYBUG to BUTTERFLY and stops at the first match.
	 */
	private static final Set<String> LADYBUG_MOBS = Set.of("villagebug", "villagebug_sword", "shadyllager_bug",
			"shadyllager"), CAT_MOBS = Set.of("emerald_noir", "pillage_walker"),
			FOX_MOBS = Set.of("foxerald", "vulpillager", "vulpiliger"),
			TURTLE_MOBS = Set.of("jademerald", "jadeemerald", "pillage_shock"),
			BEE_MOBS = Set.of("beellager", "beeliger", "waspillager"),
			PEACOCK_MOBS = Set.of("traderpaon", "plumeger", "plumager"),
			BUTTERFLY_MOBS = Set.of("villag_fly", "monarchger");

	private MiraculerPower() {
	}

	/**
	 * Both conditions are needed together; nearly every public entry point returns early when this
	 * is false.
	 */
	public static boolean isActive(ServerPlayer player) {
		return player.m_6844_(EquipmentSlot.HEAD).m_150930_(CatalystItems.MIRACULER_HELMET.get())
				&& player.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get());
	}

	/**
	 * Returns false when the call does not apply (inactive, stick not in main hand, not a living
	 * entity, or self), letting the caller carry on; true means the hit was handled, including the
	 * case where only a message is shown.
	 */
	public static boolean trySteal(ServerPlayer player, Entity targetEntity) {
		if (!isActive(player) || !player.m_21205_().m_150930_(CatalystItems.MIRACULER_STICK.get())
				|| !(targetEntity instanceof LivingEntity target) || target == player)
			return false;
		// A target with no recognised power Type is treated as untransformed, and nothing is
		// taken.
		Type type = activeType(target);
		if (type == null)
			return false;
		MiraculerPowerData data = MiraculerPowerData.get(player.f_8924_);
		// The last argument marks the entry as taken from a mob; a false result from steal is
		// answered with the "already have" message and no state change.
		if (!data.steal(player.m_20148_(), target.m_20148_(), type, !(target instanceof Player))) {
			player.m_5661_(Component.m_237113_("You already have the " + type.display + " power."), true);
			return true;
		}
		// Makes the new power the selected one, which also clears any ready flags and refreshes
		// the per-type markers.
		setSelected(player, type);
		// Mobs get a marker so hasStolenPower can find the capturer without a per-type lookup.
		if (!(target instanceof Player))
			target.getPersistentData().m_128362_(STOLEN_BY, player.m_20148_());
		// Knocks the target with strength 0.35, using the horizontal offset between the capturer
		// and the target for direction.
		target.m_147240_(0.35, player.m_20185_() - target.m_20185_(), player.m_20189_() - target.m_20189_());
		target.m_9236_().m_5594_(null, target.m_20183_(), AntikumaSounds.MIRACULER_STEAL.get(), SoundSource.PLAYERS, 1,
				1);
		// The effect packet goes to every player in the target's dimension, carrying the target's
		// entity id.
		if (target.m_9236_()instanceof ServerLevel level)
			AntikumaNetwork.sendToDimension(level, new MiraculerEffectPacket(target.m_19879_(), 24));
		if (target instanceof ServerPlayer owner)
			owner.m_5661_(Component.m_237113_("Your " + type.display + " power has been stolen."), false);
		else
			NastiaCompat.disableActiveMobPowerState(target);
		sync(player);
		return true;
	}

	/**
	 * Only succeeds with a stick armed through toggleReturn and a target whose UUID matches the
	 * owner recorded for that armed Type.
	 */
	public static boolean tryReturn(ServerPlayer player, Entity targetEntity) {
		if (!isActive(player) || !player.m_21205_().m_150930_(CatalystItems.MIRACULER_STICK.get())
				|| !(targetEntity instanceof LivingEntity target))
			return false;
		Type armed = armed(player.m_21205_());
		if (armed == null)
			return false;
		MiraculerPowerData data = MiraculerPowerData.get(player.f_8924_);
		MiraculerPowerData.Entry entry = data.entry(player.m_20148_(), armed);
		if (entry == null || !entry.owner().equals(target.m_20148_()))
			return false;
		// A mob that changed or dropped its transformation keeps nothing from the return; the call
		// still returns true so the hit is treated as handled, and the power stays with the
		// capturer.
		if (entry.mob() && activeType(target) != armed) {
			player.m_5661_(Component.m_237113_("That holder is no longer transformed."), true);
			return true;
		}
		// Order matters: the entry is released first so selectAvailable below no longer sees this
		// Type and moves the selection to another owned power or clears it.
		data.release(player.m_20148_(), armed);
		if (entry.mob())
			target.getPersistentData().m_128473_(STOLEN_BY);
		clearArmed(player, armed);
		selectAvailable(player, data);
		target.m_9236_().m_5594_(null, target.m_20183_(), AntikumaSounds.MIRACULER_STEAL.get(), SoundSource.PLAYERS, 1,
				1.1F);
		if (target.m_9236_()instanceof ServerLevel level)
			AntikumaNetwork.sendToDimension(level, new MiraculerEffectPacket(target.m_19879_(), 24));
		if (target instanceof ServerPlayer owner)
			owner.m_5661_(Component.m_237113_("You have gotten your power back"), false);
		sync(player);
		return true;
	}

	/**
	 * Sneaking with the stick toggles the return arming instead of using a power. Returns false
	 * only when inactive, or when nothing usable is selected and the hand holds some item other
	 * than the stick, so that item can keep its normal use.
	 */
	public static boolean useActionOne(Entity entity) {
		if (!(entity instanceof ServerPlayer player) || !isActive(player))
			return false;
		ItemStack held = player.m_21205_();
		if (held.m_150930_(CatalystItems.MIRACULER_STICK.get()) && player.m_6144_()) {
			toggleReturn(player, held);
			return true;
		}
		Type selected = selected(player);
		if (selected == null || MiraculerPowerData.get(player.f_8924_).entry(player.m_20148_(), selected) == null) {
			if (!held.m_41619_() && !held.m_150930_(CatalystItems.MIRACULER_STICK.get()))
				return false;
			player.m_5661_(Component.m_237113_("No stolen power is selected."), true);
			return true;
		}
		// Refreshes the per-type marker flags so only the selected Type's marker is true before
		// any procedure runs.
		prepare(player, selected);
		boolean stick = held.m_150930_(CatalystItems.MIRACULER_STICK.get());
		switch (selected) {
		case LADYBUG -> {
			if (!stick)
				return true;
			// A charge still running for LADYBUG is left alone, so pressing again does not restart
			// the 60-tick timer.
			if (held.m_41782_() && held.m_41783_().m_128451_(READY) == Type.LADYBUG.id
					&& held.m_41783_().m_128454_(READY_UNTIL) > player.m_9236_().m_46467_())
				return true;
			// For example, at game time 1000 the stick is marked ready until 1060, matching the
			// 60-tick delay of the queued work below.
			held.m_41784_().m_128405_(READY, Type.LADYBUG.id);
			held.m_41784_().m_128356_(READY_UNTIL, player.m_9236_().m_46467_() + 60);
			player.m_150109_().m_6596_();
			// The lucky charm fires after the charge-up only if the stick is still held and ready
			NastyasMiracleStonesModMod.queueServerWork(60, () -> {
				ItemStack current = player.m_21205_();
				if (!canUse(player, Type.LADYBUG) || !current.m_150930_(CatalystItems.MIRACULER_STICK.get())
						|| !current.m_41782_() || current.m_41783_().m_128451_(READY) != Type.LADYBUG.id)
					return;
				// The first-time flag is set and synced just before the lucky charm procedure
				// runs.
				player.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY)
						.ifPresent(variables -> {
							variables.lb_power_first_time = true;
							variables.syncPlayerVariables(player);
						});
				LuckyCharmPowerProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(),
						player.m_20189_(), player);
				// Drops the ready mark from every stick once the charm has fired.
				clearReady(player, Type.LADYBUG);
			});
		}
		case CAT -> {
			// For CAT and BEE, holding one of the other mod's own weapons or tools (not the stick)
			// makes this a no-op that still returns true.
			if (isNativePowerItem(held) && !stick)
				return true;
			// CAT's procedure runs with an empty main hand, and the real item is put back
			// afterwards.
			withHeld(player, ItemStack.f_41583_, () -> CatAction1Procedure.execute(player.m_9236_(), player.m_20185_(),
					player.m_20186_(), player.m_20189_(), player));
		}
		case BEE -> {
			if (isNativePowerItem(held) && !stick)
				return true;
			withHeld(player, new ItemStack(NastyasMiracleStonesModModItems.BEE_SPINNING_TOP_1.get()),
					() -> BeeAction1Procedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(),
							player.m_20189_(), player));
		}
		case FOX -> {
			if (!stick)
				return true;
			// Backs up the whole stick NBT and the selected hotbar index so restoreFoxStick can
			// put the stick back after the mirage flute takes that slot.
			player.getPersistentData().m_128365_(FOX_STICK, held.m_41739_(new CompoundTag()));
			player.getPersistentData().m_128405_(FOX_SLOT, player.m_150109_().f_35977_);
			player.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(variables -> {
				// Clearing mirage_subtipe means useStick and refreshReady treat the mirage as not
				// ready until a subtype is chosen in the menu.
				variables.mirage_subtipe = "";
				variables.syncPlayerVariables(player);
			});
			openMirage(player);
		}
		case TURTLE -> {
			if (!stick)
				return true;
			openShellter(player);
		}
		case PEACOCK -> {
			// With the stick, the peacock procedure runs holding a temporary fan. With a real
			// feather it runs on the feather itself, and the main hand is read again afterwards so
			// a resulting amok item can be tagged with its creator.
			if (stick)
				withHeld(player, new ItemStack(NastyasMiracleStonesModModItems.PEACOCK_FAN_1.get()), () -> PeacockAction1Procedure.execute(player.m_9236_(), player.m_20185_(),
						player.m_20186_(), player.m_20189_(), player));
			else if (held.m_150930_(NastyasMiracleStonesModModItems.PEACOCK_FEATHER.get())) {
				PeacockAction1Procedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(),
						player.m_20189_(), player);
				if (AmokTargeting.isAmokItem(player.m_21205_()))
					player.m_21205_().m_41784_().m_128362_(CREATED_BY, player.m_20148_());
			} else
				return true;
		}
		case BUTTERFLY -> {
			if (stick)
				withHeld(player, ItemStack.f_41583_, () -> ButterflyAction1Procedure.execute(player.m_9236_(),
						player.m_20185_(), player.m_20186_(), player.m_20189_(), player));
			else if (held.m_150930_(NastyasMiracleStonesModModItems.AKUMA_ITEM.get())) {
				// The akuma item is tagged before the procedure runs, so the created akuma can be
				// traced back to this capturer.
				held.m_41784_().m_128362_(CREATED_BY, player.m_20148_());
				ButterflyAction1Procedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(),
						player.m_20189_(), player);
			} else
				return true;
		}
		}
		// Every path through the dispatch reports the input as handled.
		return true;
	}

	/**
	 * With the stick, runs the selected power's second action; with any other item or an empty
	 * hand, cycles the selection. Returns false only for an inactive or non-player entity.
	 */
	public static boolean useActionTwo(Entity entity) {
		if (!(entity instanceof ServerPlayer player) || !isActive(player))
			return false;
		ItemStack held = player.m_21205_();
		if (held.m_150930_(CatalystItems.MIRACULER_STICK.get())) {
			Type selected = selected(player);
			if (selected == null || MiraculerPowerData.get(player.f_8924_).entry(player.m_20148_(), selected) == null) {
				player.m_5661_(Component.m_237113_("No stolen power is selected."), true);
				return true;
			}
			switch (selected) {
			// Removes the venom effect from every living entity that has it inside the player's
			// bounding box grown by 256 in each direction.
			case BEE -> player.m_284548_()
					.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(256),
							target -> target.m_21023_(NastyasMiracleStonesModModMobEffects.VENOM_EFFECT.get()))
					.forEach(target -> target.m_21195_(NastyasMiracleStonesModModMobEffects.VENOM_EFFECT.get()));
			case FOX -> MirageVanishProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(),
					player.m_20189_(), player);
			case TURTLE -> withHeld(player, new ItemStack(NastyasMiracleStonesModModItems.TURTLE_SHIELD_1.get()),
					() -> TurtleAction2Procedure.execute(player.m_9236_(), player.m_20185_(),
							player.m_20186_(), player.m_20189_(), player));
			// The remaining Types have no second action, but the input is still consumed.
			default -> {
			}
			}
			return true;
		}
		cycle(player);
		return true;
	}

	/**
	 * Arming toggles: a stick already armed with the selected Type is disarmed, and otherwise the
	 * selected id replaces whatever was armed.
	 */
	private static void toggleReturn(ServerPlayer player, ItemStack stick) {
		Type selected = selected(player);
		if (selected == null || MiraculerPowerData.get(player.f_8924_).entry(player.m_20148_(), selected) == null) {
			player.m_5661_(Component.m_237113_("No stolen power is selected."), true);
			return;
		}
		// armed returns non-null only for a stick with a tag, so reading the tag directly here is
		// safe from null.
		if (armed(stick) == selected)
			stick.m_41783_().m_128473_(RETURN_POWER);
		else
			stick.m_41784_().m_128405_(RETURN_POWER, selected.id);
		player.m_150109_().m_6596_();
		sync(player);
	}

	/**
	 * Server side only. True tells the caller to block the entity's own power use; a player gets a
	 * message, and a mob has its active power state turned off.
	 */
	public static boolean blockStolenPower(Entity entity) {
		if (!(entity instanceof LivingEntity living) || living.m_9236_().f_46443_ || living.m_20194_() == null)
			return false;
		if (!hasStolenPower(living))
			return false;
		if (living instanceof ServerPlayer player)
			player.m_5661_(Component.m_237113_("That power has been stolen."), true);
		else
			NastiaCompat.disableActiveMobPowerState(living);
		return true;
	}

	public static boolean hasStolenPower(Entity entity) {
		if (!(entity instanceof LivingEntity living) || living.m_9236_().f_46443_ || living.m_20194_() == null)
			return false;
		// Mobs are marked directly when stolen from; players are looked up in the saved data by
		// their current power type.
		// A mob marker counts only while its capturer still holds a power taken from that mob.
		if (!(living instanceof Player) && living.getPersistentData().m_128403_(STOLEN_BY)) {
			for (MiraculerPowerData.Entry entry : MiraculerPowerData.get(living.m_20194_())
					.entries(living.getPersistentData().m_128342_(STOLEN_BY)))
				if (entry.owner().equals(living.m_20148_()))
					return true;
			// No live entry matches this mob any more, so the stale marker is dropped and the
			// check falls through to the per-type lookup.
			living.getPersistentData().m_128473_(STOLEN_BY);
		}
		// Players, and mobs without a valid marker, count as stolen from when their current power
		// Type has an entry in MiraculerPowerData.
		Type type = activeType(living);
		return type != null && MiraculerPowerData.get(living.m_20194_()).isStolen(living.m_20148_(), type);
	}

	/**
	 * Releases a prepared FOX mirage or TURTLE shell-ter shot through the stick. Returns true when
	 * one of those applies, even if it was not ready yet, and false otherwise.
	 */
	public static boolean useStick(ServerPlayer player) {
		if (!isActive(player) || !player.m_21205_().m_150930_(CatalystItems.MIRACULER_STICK.get()))
			return false;
		Type selected = selected(player);
		if (selected == Type.FOX && canUse(player, Type.FOX)) {
			AtomicReference<String> subtype = new AtomicReference<>("");
			player.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(variables -> {
				subtype.set(variables.mirage_subtipe);
			});
			// Only the four mirage subtypes count as ready; an empty or other value does nothing.
			if (!Set.of("entity", "sound", "effect", "block").contains(subtype.get()))
				return true;
			// A copy is taken first because the flute procedure works on the live main-hand stack;
			// the copy is then put back in the main hand.
			ItemStack stick = player.m_21205_().m_41777_();
			FluteWithMiragePriPriekrashchieniiIspolzovaniiaProcedure.execute(player.m_9236_(), player,
					player.m_21205_());
			player.m_21008_(InteractionHand.MAIN_HAND, stick);
			player.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(variables -> {
				variables.mirage_subtipe = "";
				variables.syncPlayerVariables(player);
			});
			// Dropping the fox backup stops restoreFoxStick from swapping the slot again after the
			// mirage has been released.
			player.getPersistentData().m_128473_(FOX_STICK);
			player.getPersistentData().m_128473_(FOX_SLOT);
			clearReady(player, Type.FOX);
			return true;
		}
		if (selected == Type.TURTLE && canUse(player, Type.TURTLE)) {
			AtomicReference<Boolean> ready = new AtomicReference<>(false);
			player.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(variables -> {
				ready.set(variables.shellter_shoot);
			});
			// The shell-ter fires only once the shellter_shoot capability flag is true.
			if (!ready.get())
				return true;
			ShootShellterProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(),
					player, new ItemStack(NastyasMiracleStonesModModItems.TURTLE_SHIELD_1.get()));
			clearReady(player, Type.TURTLE);
			return true;
		}
		return false;
	}

	/**
	 * Requires the Type to be both selected and owned; ownsPower below drops the selection
	 * requirement.
	 */
	public static boolean canUse(ServerPlayer player, Type type) {
		return isActive(player) && selected(player) == type
				&& MiraculerPowerData.get(player.f_8924_).entry(player.m_20148_(), type) != null;
	}

	public static boolean ownsPower(ServerPlayer player, Type type) {
		return isActive(player) && MiraculerPowerData.get(player.f_8924_).entry(player.m_20148_(), type) != null;
	}

	/**
	 * True means the entity should be suppressed. Only the ten listed akuma-family paths in the
	 * other mod's namespace qualify, and all of them are suppressed while silentRelease is set.
	 */
	public static boolean suppressReleasedAkuma(Entity entity) {
		ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
		if (id == null || !"nastyas_miracle_stones_mod".equals(id.m_135827_()) || !Set
				.of("akuma", "mega_akuma", "kamiko", "mega_kamiko", "aogami", "mega_aogami", "celesto", "mega_celesto",
						"blanco", "mega_blanco")
				.contains(id.m_135815_()))
			return false;
		if (silentRelease)
			return true;
		if (!(entity.m_9236_()instanceof ServerLevel level))
			return false;
		// Prunes zones from another server instance or past their deadline. For example, a zone
		// with until 530 still counts at game time 530 but is removed at 531.
		RELEASE_ZONES.removeIf(zone -> zone.server != level.m_7654_() || zone.until < level.m_46467_());
		// An entity is suppressed when it stands within 3 blocks of a live zone in the same
		// dimension.
		return RELEASE_ZONES.stream().anyMatch(
				zone -> zone.dimension.equals(level.m_46472_()) && zone.pos.m_123314_(entity.m_20183_(), 3));
	}

	/**
	 * Per-player tick. It first ends this player's akumatization when its creator is online but no
	 * longer active. An inactive player then releases everything and loses the markers; an active
	 * one has the selection checked, the fox stick restored and the ready marks synced.
	 */
	public static void tick(ServerPlayer player) {
		MiraculerPowerData data = MiraculerPowerData.get(player.f_8924_);
		if (player.getPersistentData().m_128403_(CREATED_BY)) {
			// The creator is looked up among online players only; while they are offline the mark
			// is left in place.
			ServerPlayer creator = player.f_8924_.m_6846_().m_11259_(player.getPersistentData().m_128342_(CREATED_BY));
			if (creator != null && !isActive(creator))
				endCreatedAkumatization(player);
		}
		if (!isActive(player)) {
			if (!data.entries(player.m_20148_()).isEmpty())
				releaseAll(player, data);
			clearMarkers(player);
			return;
		}
		selectAvailable(player, data);
		restoreFoxStick(player);
		refreshReady(player);
		// Every 20 ticks, a butterfly capturer's linked akumatized entity is tagged with this
		// player as creator.
		if (ownsPower(player, Type.BUTTERFLY) && player.f_19797_ % 20 == 0)
			NastiaCompat.findLinkedAkumatisedEntity(player)
					.ifPresent(target -> target.getPersistentData().m_128362_(CREATED_BY, player.m_20148_()));
	}

	/**
	 * Tags the held stack with the capturer's UUID when it carries the AMOKATIZED enchantment and
	 * the player owns the PEACOCK power, so cleanupCreations can later purify it.
	 */
	public static void markAmokObject(Entity entity) {
		if (!(entity instanceof ServerPlayer player) || !ownsPower(player, Type.PEACOCK))
			return;
		ItemStack stack = player.m_21205_();
		if (EnchantmentHelper.m_44843_(
				NastyasMiracleStonesModModEnchantments.AMOKATIZED.get(), stack) > 0) {
			stack.m_41784_().m_128362_(CREATED_BY, player.m_20148_());
			player.m_150109_().m_6596_();
		}
	}

	/**
	 * Per-mob tick; players and entities with no server are skipped.
	 */
	public static void tickMob(LivingEntity entity) {
		if (entity instanceof Player || entity.m_20194_() == null)
			return;
		if (hasStolenPower(entity))
			NastiaCompat.disableActiveMobPowerState(entity);
		// A tamed akumatized mob with no CREATED_BY is claimed for its owner when that owner is
		// online, active and owns BUTTERFLY.
		if (entity.m_6095_().m_204039_(AKUMATIZED_MOBS) && entity instanceof TamableAnimal tame
				&& !entity.getPersistentData().m_128403_(CREATED_BY)) {
			UUID owner = tame.m_21805_();
			ServerPlayer player = owner == null ? null : entity.m_20194_().m_6846_().m_11259_(owner);
			if (player != null && isActive(player) && ownsPower(player, Type.BUTTERFLY))
				entity.getPersistentData().m_128362_(CREATED_BY, owner);
		}
		if (entity.getPersistentData().m_128403_(CREATED_BY)) {
			UUID owner = entity.getPersistentData().m_128342_(CREATED_BY);
			ServerPlayer player = entity.m_20194_().m_6846_().m_11259_(owner);
			// An online creator who is no longer active ends the mob's akumatization; an offline
			// creator leaves it alone.
			if (player != null && !isActive(player))
				endCreatedAkumatization(entity);
		}
	}

	/**
	 * The selection is checked only for active players, but sync always runs so the client matches
	 * the stored state on login.
	 */
	public static void onLogin(ServerPlayer player) {
		if (isActive(player))
			selectAvailable(player, MiraculerPowerData.get(player.f_8924_));
		sync(player);
	}

	/**
	 * A dying capturer gives back every power it holds, and any dying entity has the powers taken
	 * from it released.
	 */
	public static void onDeath(LivingEntity entity) {
		MinecraftServer server = entity.m_20194_();
		if (server == null)
			return;
		MiraculerPowerData data = MiraculerPowerData.get(server);
		if (entity instanceof ServerPlayer player && !data.entries(player.m_20148_()).isEmpty())
			releaseAll(player, data);
		data.releaseTarget(entity.m_20148_());
	}

	/**
	 * Sends the owned powers as a bitmask. For example, owning LADYBUG (id 1) and FOX (id 3) sets
	 * bits 0 and 2, giving 5; selected and armed are sent as 0 when none.
	 */
	public static void sync(ServerPlayer player) {
		MiraculerPowerData data = MiraculerPowerData.get(player.f_8924_);
		// One bit per owned power, bit (id - 1)
		int mask = 0;
		for (MiraculerPowerData.Entry entry : data.entries(player.m_20148_()))
			mask |= 1 << entry.type().id - 1;
		Type selected = selected(player), armed = findArmed(player);
		AntikumaNetwork.sendToPlayer(player,
				new SyncMiraculerPowerPacket(mask, selected == null ? 0 : selected.id, armed == null ? 0 : armed.id));
	}

	/**
	 * An absent or unknown id yields null.
	 */
	public static Type selected(ServerPlayer player) {
		return Type.byId(player.getPersistentData().m_128451_(SELECTED));
	}

	/**
	 * Undoes the capturer's creations before the entries are released, then notifies the owners
	 * and wipes the capturer's stick NBT, persistent keys and markers, finishing with a sync.
	 */
	private static void releaseAll(ServerPlayer capturer, MiraculerPowerData data) {
		cleanupCreations(capturer);
		List<MiraculerPowerData.Entry> entries = data.releaseAll(capturer.m_20148_());
		for (MiraculerPowerData.Entry entry : entries) {
			if (entry.mob())
				for (ServerLevel level : capturer.f_8924_.m_129785_()) {
					Entity mob = level.m_8791_(entry.owner());
					if (mob != null)
						mob.getPersistentData().m_128473_(STOLEN_BY);
				}
			// Only online players receive the message; a mob owner's UUID finds no player.
			ServerPlayer owner = capturer.f_8924_.m_6846_().m_11259_(entry.owner());
			if (owner != null)
				owner.m_5661_(Component.m_237113_("You have gotten your power back"), false);
		}
		clearArmed(capturer, null);
		clearReady(capturer, null);
		capturer.getPersistentData().m_128473_(FOX_STICK);
		capturer.getPersistentData().m_128473_(FOX_SLOT);
		capturer.getPersistentData().m_128473_(SELECTED);
		clearMarkers(capturer);
		sync(capturer);
	}

	/**
	 * Makes three passes: the capturer's inventory, every entity in every level, and every other
	 * online player's inventory. Each reverts amok and akuma creations owned by the capturer.
	 */
	private static void cleanupCreations(ServerPlayer capturer) {
		UUID owner = capturer.m_20148_();
		for (int slot = 0; slot < capturer.m_150109_().m_6643_(); slot++) {
			ItemStack stack = capturer.m_150109_().m_8020_(slot);
			// An amok item purified here is skipped, so its CREATED_BY is not then used to turn it
			// into a feather.
			if (purifyAmokObject(stack, capturer) || !stack.m_41782_()
					|| !stack.m_41783_().m_128403_(CREATED_BY)
					|| !owner.equals(stack.m_41783_().m_128342_(CREATED_BY)))
				continue;
			// Owned amok items turn back into the same number of peacock feathers; owned akuma
			// items are removed and one butterfly is spawned per item, so a stack of 3 gives 3
			// butterflies.
			if (AmokTargeting.isAmokItem(stack))
				capturer.m_150109_()
						.m_6836_(slot,
								new ItemStack(NastyasMiracleStonesModModItems.PEACOCK_FEATHER.get(), stack.m_41613_()));
			else if (stack.m_150930_(NastyasMiracleStonesModModItems.AKUMA_ITEM.get())
					|| AkumaTargeting.isAkumaItem(stack)) {
				capturer.m_150109_().m_6836_(slot, ItemStack.f_41583_);
				for (int count = 0; count < stack.m_41613_(); count++)
					NastyasMiracleStonesModModEntities.BUTTERFLY.get().m_262496_(capturer.m_284548_(),
							capturer.m_20183_(), MobSpawnType.MOB_SUMMONED);
			}
		}
		for (ServerLevel level : capturer.f_8924_.m_129785_()) {
			// Entities are copied into a list first because this loop discards and adds entities
			// while walking it.
			List<Entity> entities = new ArrayList<>();
			for (Entity entity : level.m_8583_())
				entities.add(entity);
			for (Entity entity : entities) {
				if (entity == capturer)
					continue;
				if (entity instanceof ItemEntity dropped) {
					ItemStack stack = dropped.m_32055_();
					// The purified stack is set back on the dropped item entity.
					if (purifyAmokObject(stack, capturer)) {
						dropped.m_32045_(stack);
					} else if (stack.m_41782_() && stack.m_41783_().m_128403_(CREATED_BY)
							&& owner.equals(stack.m_41783_().m_128342_(CREATED_BY))) {
						if (AmokTargeting.isAmokItem(stack))
							dropped.m_32045_(new ItemStack(
									NastyasMiracleStonesModModItems.PEACOCK_FEATHER.get(), stack.m_41613_()));
						else if (stack.m_150930_(NastyasMiracleStonesModModItems.AKUMA_ITEM.get())
								|| AkumaTargeting.isAkumaItem(stack)) {
							// A dropped akuma item becomes a single butterfly at its position,
							// whatever its count.
							NastyasMiracleStonesModModEntities.BUTTERFLY.get().m_262496_(level, dropped.m_20183_(),
									MobSpawnType.MOB_SUMMONED);
							dropped.m_146870_();
						}
					}
				} else if (entity instanceof LivingEntity living && createdAkumatization(living, capturer))
					endCreatedAkumatization(living);
				else if (entity instanceof TamableAnimal tame && owner.equals(tame.m_21805_())) {
					ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
					if (id == null || !"nastyas_miracle_stones_mod".equals(id.m_135827_()))
						continue;
					if (entity.m_6095_().m_204039_(SENTIMONSTERS))
						entity.m_146870_();
					else if (id.m_135815_().contains("amok")) {
						level.m_7967_(new ItemEntity(level, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
								new ItemStack(NastyasMiracleStonesModModItems.PEACOCK_FEATHER.get())));
						entity.m_146870_();
					} else if (Set
							.of("akuma", "mega_akuma", "kamiko", "mega_kamiko", "aogami", "mega_aogami", "celesto",
									"mega_celesto", "blanco", "mega_blanco")
							.contains(id.m_135815_())) {
						NastyasMiracleStonesModModEntities.BUTTERFLY.get().m_262496_(level, entity.m_20183_(),
								MobSpawnType.MOB_SUMMONED);
						entity.m_146870_();
					}
				}
			}
		}
		// Other players' inventories are purified only; nothing there is turned into feathers or
		// butterflies.
		for (ServerPlayer player : capturer.f_8924_.m_6846_().m_11314_()) {
			if (player == capturer)
				continue;
			for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++)
				purifyAmokObject(player.m_150109_().m_8020_(slot), capturer);
			player.m_150109_().m_6596_();
		}
		capturer.m_150109_().m_6596_();
	}

	/**
	 * Mutates the stack in place. Returns true only when it carries AMOKATIZED and belongs to the
	 * capturer, either by the CREATED_BY UUID or by an amok_owner string equal to the capturer's
	 * name.
	 */
	private static boolean purifyAmokObject(ItemStack stack, ServerPlayer capturer) {
		if (stack.m_41619_() || !stack.m_41782_() || EnchantmentHelper.m_44843_(
				NastyasMiracleStonesModModEnchantments.AMOKATIZED.get(), stack) == 0)
			return false;
		CompoundTag tag = stack.m_41783_();
		boolean owned = tag.m_128403_(CREATED_BY) && capturer.m_20148_().equals(tag.m_128342_(CREATED_BY))
				|| capturer.m_7755_().getString().equals(tag.m_128461_("amok_owner"));
		if (!owned)
			return false;
		// Takes the enchantment map, removes AMOKATIZED and writes the rest back, so other
		// enchantments survive.
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
		enchantments.remove(NastyasMiracleStonesModModEnchantments.AMOKATIZED.get());
		EnchantmentHelper.m_44865_(enchantments, stack);
		// The tag is read again after the enchantments are written back, then the ownership and
		// amok keys are removed.
		CompoundTag clean = stack.m_41783_();
		if (clean != null) {
			clean.m_128473_(CREATED_BY);
			clean.m_128473_("amok_owner");
			clean.m_128473_("sentimonster_uuid");
			clean.m_128473_("s1");
			clean.m_128473_("s2");
			clean.m_128473_("feast");
			clean.m_128473_("guiltrip");
		}
		return true;
	}

	/**
	 * A CREATED_BY match counts on its own. Otherwise the target must be in the base akumatization
	 * state and be linked to the capturer, checked in order by butterflyOwnerUUID,
	 * AntikumaOwnerUuid, AntikumaOwnerName and finally the villain_owner capability value.
	 */
	private static boolean createdAkumatization(LivingEntity target, ServerPlayer capturer) {
		CompoundTag tag = target.getPersistentData();
		if (tag.m_128403_(CREATED_BY) && capturer.m_20148_().equals(tag.m_128342_(CREATED_BY)))
			return true;
		if (!NastiaCompat.hasBaseAkumatizationState(target))
			return false;
		if (tag.m_128403_("butterflyOwnerUUID") && capturer.m_20148_().equals(tag.m_128342_("butterflyOwnerUUID")))
			return true;
		if (tag.m_128403_("AntikumaOwnerUuid") && capturer.m_20148_().equals(tag.m_128342_("AntikumaOwnerUuid")))
			return true;
		if (capturer.m_7755_().getString().equals(tag.m_128461_("AntikumaOwnerName")))
			return true;
		// Without the capability, the owner stays empty and is compared with the capturer's name.
		AtomicReference<String> owner = new AtomicReference<>("");
		target.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(variables -> {
			owner.set(variables.villain_owner);
		});
		return capturer.m_7755_().getString().equals(owner.get());
	}

	/**
	 * Ends an akumatization this capturer created. A release zone is opened first so akuma
	 * entities spawned at this spot are suppressed.
	 */
	private static void endCreatedAkumatization(LivingEntity target) {
		target.getPersistentData().m_128473_(CREATED_BY);
		if (target.m_9236_()instanceof ServerLevel level) {
			// The zone lasts 30 ticks; at game time 2000 it stays valid until 2030.
			RELEASE_ZONES.add(new ReleaseZone(level.m_7654_(), level.m_46472_(), target.m_20183_(), level.m_46467_() + 30));
			if (target.m_6095_().m_204039_(AKUMATIZED_MOBS)) {
				// Akumatized mobs are replaced by the vanilla mob they came from
				EntityType<?> originalType = switch (ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_())
						.m_135815_()) {
					case "zombojojo" -> EntityType.f_20501_;
					case "hellglin" -> EntityType.f_20511_;
					case "enderlord" -> EntityType.f_20566_;
					case "emerald_knight" -> EntityType.f_20492_;
					case "villagenator" -> EntityType.f_20460_;
					default -> null;
				};
				Entity original = originalType == null ? null : originalType.m_20615_(level);
				if (original != null) {
					// The replacement takes the target's position and rotation.
					original.m_7678_(target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_146908_(),
							target.m_146909_());
					level.m_7967_(original);
				}
				target.m_146870_();
				// Akumatized mobs stop here, so the effect removal and link clearing below never
				// run for them.
				return;
			}
		}
		if (target.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get())) {
			// While the flag is set, suppressReleasedAkuma blocks every akuma-family entity. The
			// finally block resets it even if removing the effect throws.
			silentRelease = true;
			try {
				target.m_21195_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get());
			} finally {
				silentRelease = false;
			}
		}
		// Also reached outside a server level, where no release zone was added.
		NastiaCompat.clearAkumaLinkData(target);
	}

	/**
	 * Collects owned powers in enum order and moves to the next one after the current selection,
	 * wrapping around.
	 */
	private static void cycle(ServerPlayer player) {
		List<Type> powers = new ArrayList<>();
		for (Type type : Type.values())
			if (MiraculerPowerData.get(player.f_8924_).entry(player.m_20148_(), type) != null)
				powers.add(type);
		if (powers.isEmpty()) {
			player.m_5661_(Component.m_237113_("No powers have been stolen."), true);
			return;
		}
		Type current = selected(player);
		// A current selection that is not owned gives index -1, so the first owned power is
		// chosen. With [CAT, FOX, BEE] owned, FOX moves to BEE, and BEE wraps to (2 + 1) % 3 = 0,
		// which is CAT.
		int index = powers.indexOf(current);
		Type next = powers.get((index + 1) % powers.size());
		setSelected(player, next);
		player.m_5661_(Component.m_237113_(next.display), true);
		sync(player);
	}

	/**
	 * Keeps a still-owned selection and refreshes its markers. Otherwise it selects the first
	 * owned Type in enum order, or clears the selection and all markers when nothing is owned.
	 */
	private static void selectAvailable(ServerPlayer player, MiraculerPowerData data) {
		Type selected = selected(player);
		if (selected != null && data.entry(player.m_20148_(), selected) != null)
			prepare(player, selected);
		else {
			for (Type type : Type.values())
				if (data.entry(player.m_20148_(), type) != null) {
					setSelected(player, type);
					return;
				}
			player.getPersistentData().m_128473_(SELECTED);
			clearMarkers(player);
		}
	}

	/**
	 * Always clears every ready mark. The fox backup survives only when FOX is the new selection.
	 */
	private static void setSelected(ServerPlayer player, Type type) {
		clearReady(player, null);
		if (type != Type.FOX) {
			player.getPersistentData().m_128473_(FOX_STICK);
			player.getPersistentData().m_128473_(FOX_SLOT);
		}
		player.getPersistentData().m_128405_(SELECTED, type.id);
		prepare(player, type);
	}

	// Puts the saved stick back where the mirage flute replaced it
	private static void restoreFoxStick(ServerPlayer player) {
		// Acts only while FOX is selected and the backup is stored as a compound tag.
		CompoundTag data = player.getPersistentData();
		if (selected(player) != Type.FOX || !data.m_128425_(FOX_STICK, 10))
			return;
		int slot = data.m_128451_(FOX_SLOT);
		// An out-of-range saved slot is ignored rather than used.
		if (slot < 0 || slot >= player.m_150109_().m_6643_())
			return;
		ItemStack current = player.m_150109_().m_8020_(slot);
		// Only a slot still holding the mirage flute is overwritten, so an item the player put
		// there is left alone.
		if (current.m_150930_(NastyasMiracleStonesModModItems.FLUTE_WITH_MIRAGE.get()))
			player.m_150109_().m_6836_(slot, ItemStack.m_41712_(data.m_128469_(FOX_STICK)));
	}

	/**
	 * Mirrors the capability state onto the held stick for FOX and TURTLE: READY is set while
	 * ready and cleared once not. READY_UNTIL is never written here, so these marks have no
	 * deadline.
	 */
	private static void refreshReady(ServerPlayer player) {
		Type type = selected(player);
		if (type != Type.FOX && type != Type.TURTLE)
			return;
		player.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(variables -> {
			boolean ready = type == Type.FOX
					? Set.of("entity", "sound", "effect", "block").contains(variables.mirage_subtipe)
					: variables.shellter_shoot;
			ItemStack held = player.m_21205_();
			if (!held.m_150930_(CatalystItems.MIRACULER_STICK.get()))
				return;
			if (ready && (!held.m_41782_() || held.m_41783_().m_128451_(READY) != type.id)) {
				held.m_41784_().m_128405_(READY, type.id);
				player.m_150109_().m_6596_();
			} else if (!ready && held.m_41782_() && held.m_41783_().m_128451_(READY) == type.id)
				clearReady(player, type);
		});
	}

	/**
	 * A null type clears READY and READY_UNTIL from every stick; a given type clears only sticks
	 * whose READY matches it. The inventory is marked changed only when something was removed.
	 */
	private static void clearReady(ServerPlayer player, Type type) {
		boolean changed = false;
		for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
			ItemStack stack = player.m_150109_().m_8020_(slot);
			if (!stack.m_150930_(CatalystItems.MIRACULER_STICK.get()) || !stack.m_41782_()
					|| !stack.m_41783_().m_128441_(READY)
					|| type != null && stack.m_41783_().m_128451_(READY) != type.id)
				continue;
			stack.m_41783_().m_128473_(READY);
			stack.m_41783_().m_128473_(READY_UNTIL);
			changed = true;
		}
		if (changed)
			player.m_150109_().m_6596_();
	}

	// Runs the action with a temporary main-hand item, then restores the original
	private static void withHeld(ServerPlayer player, ItemStack replacement, Runnable action) {
		// The original is copied before the swap. Anything the action leaves in the main hand is
		// overwritten when the finally block restores it, even if the action throws.
		ItemStack original = player.m_21205_().m_41777_();
		player.m_21008_(InteractionHand.MAIN_HAND, replacement);
		try {
			action.run();
		} finally {
			player.m_21008_(InteractionHand.MAIN_HAND, original);
		}
	}

	/**
	 * Sets each Type's "<marker>" flag true only for the selected Type and each "<marker>_r" flag
	 * false. For FOX, "fox_power" becomes true and "cat_power" false.
	 */
	private static void prepare(ServerPlayer player, Type selected) {
		for (Type type : Type.values()) {
			player.getPersistentData().m_128379_(type.marker, type == selected);
			player.getPersistentData().m_128379_(type.marker + "_r", false);
		}
	}

	/**
	 * Removes both flags for every Type instead of setting them false.
	 */
	private static void clearMarkers(ServerPlayer player) {
		for (Type type : Type.values()) {
			player.getPersistentData().m_128473_(type.marker);
			player.getPersistentData().m_128473_(type.marker + "_r");
		}
	}

	/**
	 * A null type disarms every stick; a given type disarms only sticks armed with it.
	 */
	private static void clearArmed(ServerPlayer player, Type type) {
		for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
			ItemStack stack = player.m_150109_().m_8020_(slot);
			if (stack.m_150930_(CatalystItems.MIRACULER_STICK.get()) && stack.m_41782_()
					&& (type == null || stack.m_41783_().m_128451_(RETURN_POWER) == type.id))
				stack.m_41783_().m_128473_(RETURN_POWER);
		}
		player.m_150109_().m_6596_();
	}

	/**
	 * Returns the first armed stick's Type in slot order, or null.
	 */
	private static Type findArmed(ServerPlayer player) {
		for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
			Type type = armed(player.m_150109_().m_8020_(slot));
			if (type != null)
				return type;
		}
		return null;
	}

	/**
	 * Null for a non-stick, an untagged stick, or an id outside 1 to 7, including a missing key
	 * read as 0.
	 */
	public static Type armed(ItemStack stack) {
		return !stack.m_150930_(CatalystItems.MIRACULER_STICK.get()) || !stack.m_41782_() ? null
				: Type.byId(stack.m_41783_().m_128451_(RETURN_POWER));
	}

	/**
	 * Returns 0 unless the stick's READY holds LADYBUG, FOX or TURTLE; other Types fall to the
	 * default. LADYBUG counts only while gameTime is before READY_UNTIL, so with a deadline of
	 * 1060 it returns 0 at 1060.
	 */
	public static int readyColor(ItemStack stack, long gameTime) {
		if (!stack.m_150930_(CatalystItems.MIRACULER_STICK.get()) || !stack.m_41782_())
			return 0;
		Type type = Type.byId(stack.m_41783_().m_128451_(READY));
		if (type == null || type == Type.LADYBUG && stack.m_41783_().m_128454_(READY_UNTIL) <= gameTime)
			return 0;
		return switch (type) {
		case LADYBUG -> 0xE62C37;
		case FOX -> 0xF18C25;
		case TURTLE -> 0x35C55E;
		default -> 0;
		};
	}

	/**
	 * An empty stack never counts.
	 */
	private static boolean isNativePowerItem(ItemStack stack) {
		return !stack.m_41619_() && NastiaCompat.isMiraculousWeaponOrTool(stack);
	}

	/**
	 * The screen is opened at the player's block position, and the server-side menu gets the same
	 * position through menuData.
	 */
	private static void openMirage(ServerPlayer player) {
		BlockPos pos = player.m_20183_();
		NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inventory, ignored) -> new MirageMenuMenu(id, inventory, menuData(pos)), Component.m_237113_("Mirage")), pos);
	}

	private static void openShellter(ServerPlayer player) {
		BlockPos pos = player.m_20183_();
		NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inventory, ignored) -> new ShellterMenuMenu(id, inventory, menuData(pos)), Component.m_237113_("Shell-ter")), pos);
	}

	/**
	 * Each call builds a fresh buffer holding only the block position.
	 */
	private static FriendlyByteBuf menuData(BlockPos pos) {
		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
		buffer.m_130064_(pos);
		return buffer;
	}

	/**
	 * Players must have some miraculous active; their main_miraculous value is tried first, then
	 * the helmet tags. Mobs must be in the other mod's namespace and are matched by entity-type
	 * path.
	 */
	private static Type activeType(LivingEntity entity) {
		if (entity instanceof Player && !NastiaCompat.isAnyMiraculousActive(entity))
			return null;
		if (entity instanceof Player) {
			AtomicReference<String> main = new AtomicReference<>("");
			entity.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(variables -> {
				main.set(variables.main_miraculous);
			});
			Type selected = Type.byName(main.get());
			if (selected != null)
				return selected;
			ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
			if (helmet.m_204117_(LADYBUG_MASKS))
				return Type.LADYBUG;
			if (helmet.m_204117_(CAT_MASKS))
				return Type.CAT;
			if (helmet.m_204117_(FOX_MASKS))
				return Type.FOX;
			if (helmet.m_204117_(TURTLE_MASKS))
				return Type.TURTLE;
			if (helmet.m_204117_(BEE_MASKS))
				return Type.BEE;
			if (helmet.m_204117_(PEACOCK_MASKS))
				return Type.PEACOCK;
			if (helmet.m_204117_(BUTTERFLY_MASKS))
				return Type.BUTTERFLY;
			return null;
		}
		ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
		if (id == null || !"nastyas_miracle_stones_mod".equals(id.m_135827_()))
			return null;
		String path = id.m_135815_();
		if (LADYBUG_MOBS.contains(path))
			return Type.LADYBUG;
		if (CAT_MOBS.contains(path))
			return Type.CAT;
		if (FOX_MOBS.contains(path))
			return Type.FOX;
		if (TURTLE_MOBS.contains(path))
			return Type.TURTLE;
		if (BEE_MOBS.contains(path))
			return Type.BEE;
		if (PEACOCK_MOBS.contains(path))
			return Type.PEACOCK;
		if (BUTTERFLY_MOBS.contains(path))
			return Type.BUTTERFLY;
		return null;
	}

	/**
	 * Item tags here all live in the "forge" namespace.
	 */
	private static TagKey<Item> tag(String path) {
		return ItemTags.create(new ResourceLocation("forge", path));
	}

	/**
	 * Ids 1 to 7 are written to item NBT and persistent data and used as bit positions in sync, so
	 * changing them would misread stored values. The marker becomes "<name>_power".
	 */
	public enum Type {
		LADYBUG(1, "ladybug", "Ladybug"), CAT(2, "cat", "Cat"), FOX(3, "fox", "Fox"),
		TURTLE(4, "turtle", "Turtle"), BEE(5, "bee", "Bee"), PEACOCK(6, "peacock", "Peacock"),
		BUTTERFLY(7, "butterfly", "Butterfly");

		public final int id;
		public final String marker, display;

		Type(int id, String marker, String display) {
			this.id = id;
			this.marker = marker + "_power";
			this.display = display;
		}

		/**
		 * Linear search; 0 or any unknown id gives null.
		 */
		public static Type byId(int id) {
			for (Type type : values())
				if (type.id == id)
					return type;
			return null;
		}

		/**
		 * Trims and lowercases first and treats null as empty, so " CatNoir " becomes "catnoir"
		 * and maps to CAT; unknown names give null.
		 */
		static Type byName(String name) {
			return switch (name == null ? "" : name.trim().toLowerCase(Locale.ROOT)) {
			case "ladybug", "bug" -> LADYBUG;
			case "cat", "catnoir", "black_cat" -> CAT;
			case "fox" -> FOX;
			case "turtle" -> TURTLE;
			case "bee" -> BEE;
			case "peacock" -> PEACOCK;
			case "butterfly" -> BUTTERFLY;
			default -> null;
			};
		}
	}

	/**
	 * A zone records its server so that zones from another server instance can be dropped from the
	 * static list, and its end time in game ticks.
	 */
	private record ReleaseZone(MinecraftServer server, ResourceKey<Level> dimension, BlockPos pos, long until) {
	}
}
