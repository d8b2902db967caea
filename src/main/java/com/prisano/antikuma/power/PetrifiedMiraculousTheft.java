/*
 * Lets a player take Miraculous items one at a time from a petrified player, villager, pillager or
 * compatible form that canInteract approves. Each theft records the taken type and a shared
 * session UUID in the wearer's persistent data, freezes that session in PetrifiedMiraculousData,
 * and puts a PetrifiedMiraculousItem wrapping the original into the thief's main hand. release
 * ends the session and detransforms a wearer whose suit item was taken. Players go through a
 * 100-tick recovery counted down by tickPlayer, while mobs are converted to a plain entity type.
 * restoreInventory lets PetrifiedMiraculousItem.restore swap wrapped items back in any player's
 * inventory.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.compat.WornMiraculouses;
import com.prisano.antikuma.item.PetrifiedMiraculousItem;

import java.util.UUID;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModGameRules;
import net.mcreator.nastyasmiraclestonesmod.network.NastyasMiracleStonesModModVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.registries.ForgeRegistries;

public final class PetrifiedMiraculousTheft {
	private static final String SESSION = "PetrifiedMiraculousSession";
	private static final String TAKEN = "PetrifiedMiraculousesTaken";
	private static final String SUIT_TAKEN = "PetrifiedSuitMiraculousTaken";
	private static final String RECOVERY = "PetrifiedTheftRecoveryTicks";
	private static final String OLD_THEFT = "PetrifiedPreviousTheftFlag";

	private PetrifiedMiraculousTheft() {
	}

	/**
	 * Squared distance 9.0 limits thefts to 3 units; the target must be a LivingEntity, petrified,
	 * not the thief, and one of the listed kinds.
	 */
	public static boolean canInteract(Player thief, Entity target) {
		return thief.m_6144_()
				&& thief.m_21205_().m_41619_()
				&& !thief.m_5833_()
				&& !PetrifiedPower.blocks(thief)
				&& target instanceof LivingEntity living
				&& living.m_6084_()
				&& target != thief
				&& PetrifiedPower.isPetrified(target)
				&& (!(target instanceof Player player) || !player.m_5833_())
				&& (target instanceof Player
						|| target instanceof AbstractVillager
						|| target instanceof Pillager
						|| NastiaCompat.isMiraculousVillagerOrPillagerForm(living))
				&& thief.m_20280_(target) <= 9.0
				&& thief.m_142582_(target);
	}

	public static void steal(ServerPlayer thief, LivingEntity wearer) {
		if (!canInteract(thief, wearer))
			return;
		// The MIRACULOUS_STEALING game rule gates every theft, and only the thief sees the
		// message.
		if (!thief.m_9236_().m_46469_().m_46207_(NastyasMiracleStonesModModGameRules.MIRACULOUS_STEALING)) {
			thief.m_5661_(Component.m_237113_("Miraculous stealing is disabled."), true);
			return;
		}
		CompoundTag data = wearer.getPersistentData();
		// A wearer still counting down RECOVERY from a previous release cannot be robbed until it
		// reaches zero.
		if (data.m_128451_(RECOVERY) > 0)
			return;
		// TAKEN holds one boolean per type name, so each type is taken at most once per session; a
		// missing TAKEN reads as empty.
		CompoundTag taken = data.m_128469_(TAKEN);

		// the Miraculous powering the current suit is taken first
		PetrifiedMiraculousType active = PetrifiedMiraculousType.active(wearer);
		if (active != null && !taken.m_128471_(active.name())) {
			ItemStack original = removeWorn(wearer, active);
			// If no worn or equipment slot holds it, the type's plain item stands in; SUIT_TAKEN
			// records which suit to detransform on release.
			if (original.m_41619_())
				original = active.normalItem();
			if (!original.m_41619_()) {
				data.m_128359_(SUIT_TAKEN, active.name());
				give(thief, wearer, original, active);
				return;
			}
		}

		// Otherwise the first untaken Miraculous in the worn slot handlers, then in the equipment
		// slots, is taken, one per call.
		for (IItemHandlerModifiable slots : WornMiraculouses.slots(wearer)) {
			for (int slot = 0; slot < slots.getSlots(); slot++) {
				ItemStack stack = slots.getStackInSlot(slot);
				PetrifiedMiraculousType type = PetrifiedMiraculousType.ofItem(stack);
				if (type != null && !taken.m_128471_(type.name())) {
					// Only one item leaves the slot; remainder stores a copy one smaller, so a
					// stack of one leaves the slot empty.
					ItemStack original = stack.m_255036_(1);
					slots.setStackInSlot(slot, remainder(stack));
					give(thief, wearer, original, type);
					return;
				}
			}
		}

		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = wearer.m_6844_(slot);
			PetrifiedMiraculousType type = PetrifiedMiraculousType.ofItem(stack);
			if (type != null && !taken.m_128471_(type.name())) {
				ItemStack original = stack.m_255036_(1);
				wearer.m_8061_(slot, remainder(stack));
				give(thief, wearer, original, type);
				return;
			}
		}

		thief.m_5661_(Component.m_237113_("No more worn Miraculouses to take."), true);
	}

	private static ItemStack remainder(ItemStack stack) {
		ItemStack remaining = stack.m_41777_();
		remaining.m_41774_(1);
		return remaining;
	}

	/**
	 * Searches the same slots in the same order as steal, but for one given type, and returns the
	 * empty stack when nothing matches.
	 */
	private static ItemStack removeWorn(LivingEntity wearer, PetrifiedMiraculousType type) {
		for (IItemHandlerModifiable slots : WornMiraculouses.slots(wearer)) {
			for (int slot = 0; slot < slots.getSlots(); slot++) {
				ItemStack stack = slots.getStackInSlot(slot);
				if (PetrifiedMiraculousType.ofItem(stack) == type) {
					ItemStack original = stack.m_255036_(1);
					slots.setStackInSlot(slot, remainder(stack));
					return original;
				}
			}
		}
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = wearer.m_6844_(slot);
			if (PetrifiedMiraculousType.ofItem(stack) == type) {
				ItemStack original = stack.m_255036_(1);
				wearer.m_8061_(slot, remainder(stack));
				return original;
			}
		}
		return ItemStack.f_41583_;
	}

	private static void give(ServerPlayer thief, LivingEntity wearer, ItemStack original, PetrifiedMiraculousType type) {
		CompoundTag data = wearer.getPersistentData();
		// An existing session is reused, so all thefts from one wearer share one UUID and one
		// frozen entry.
		UUID session = data.m_128403_(SESSION) ? data.m_128342_(SESSION) : UUID.randomUUID();
		data.m_128362_(SESSION, session);
		CompoundTag taken = data.m_128469_(TAKEN);
		taken.m_128379_(type.name(), true);
		// The compound is written back because it may be a fresh one not yet attached to data.
		data.m_128365_(TAKEN, taken);
		PetrifiedMiraculousData.get(thief.m_20194_()).freeze(session);
		// The wrapped item replaces whatever is in the thief's main hand.
		thief.m_21008_(InteractionHand.MAIN_HAND, PetrifiedMiraculousItem.create(original, type, session));
		// Both the thief's and a player wearer's inventory and menu are refreshed so the move
		// shows at once.
		thief.m_150109_().m_6596_();
		thief.f_36096_.m_38946_();
		if (wearer instanceof ServerPlayer player) {
			player.m_150109_().m_6596_();
			player.f_36096_.m_38946_();
		}
	}

	/**
	 * True only on the server when the wearer still has a session whose UUID is no longer frozen,
	 * meaning release or releaseAll already ran for it.
	 */
	public static boolean wasRestored(LivingEntity wearer) {
		CompoundTag data = wearer.getPersistentData();
		return !wearer.m_9236_().f_46443_
				&& wearer.m_20194_() != null
				&& data.m_128403_(SESSION)
				&& !PetrifiedMiraculousData.get(wearer.m_20194_()).isFrozen(data.m_128342_(SESSION));
	}

	public static void release(LivingEntity wearer) {
		if (wearer.m_9236_().f_46443_ || wearer.m_20194_() == null)
			return;
		CompoundTag data = wearer.getPersistentData();
		if (!data.m_128403_(SESSION))
			return;
		PetrifiedMiraculousData.get(wearer.m_20194_()).release(data.m_128342_(SESSION));
		// The suit name is read before the keys are removed; a wearer with no SUIT_TAKEN skips
		// detransforming.
		String suitTaken = data.m_128461_(SUIT_TAKEN);
		data.m_128473_(SESSION);
		data.m_128473_(TAKEN);
		data.m_128473_(SUIT_TAKEN);
		if (!suitTaken.isEmpty() && wearer.m_6084_()) {
			if (wearer instanceof ServerPlayer player) {
				player.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(value -> {
					// The player's previous MiraculousStealing value is kept in OLD_THEFT for
					// tickPlayer to restore when recovery ends, and it is forced true meanwhile.
					data.m_128379_(OLD_THEFT, value.MiraculousStealing);
					value.MiraculousStealing = true;
					value.detransform_cooldown_for_key = false;
					value.syncPlayerVariables(player);
				});
				data.m_128405_(RECOVERY, 100);
				// SUIT_TAKEN is written back after its removal above so tickPlayer can detransform
				// again at tick 60.
				data.m_128359_(SUIT_TAKEN, suitTaken);
				PetrifiedMiraculousType.valueOf(suitTaken).detransform(player);
			} else if (wearer instanceof Mob mob) {
				// transformed mobs turn back into their plain form
				ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(wearer.m_6095_());
				// An entity whose registry path is "traderpaon" converts to one type, pillager
				// forms to another, and every other mob to a third.
				if (id != null && id.m_135815_().equals("traderpaon"))
					mob.m_21406_(EntityType.f_20494_, false);
				else if (PetrifiedMiraculousType.isPillagerForm(id))
					mob.m_21406_(EntityType.f_20513_, false);
				else
					mob.m_21406_(EntityType.f_20492_, false);
			}
		}
		// Every online player is scanned, so a wrapped item is swapped back whoever holds it.
		for (ServerPlayer player : wearer.m_20194_().m_6846_().m_11314_())
			restoreInventory(player);
	}

	public static void tickPlayer(ServerPlayer player) {
		CompoundTag data = player.getPersistentData();
		int ticks = data.m_128451_(RECOVERY);
		if (ticks > 0) {
			player.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(variables -> {
				// With RECOVERY starting at 100, MiraculousStealing stays true from 100 down to 2;
				// at 1 it takes the saved OLD_THEFT value and is synced.
				variables.MiraculousStealing = ticks > 1 || data.m_128471_(OLD_THEFT);
				if (ticks == 1)
					variables.syncPlayerVariables(player);
			});
			data.m_128405_(RECOVERY, ticks - 1);
			// detransform again midway in case the player transformed back meanwhile
			if (ticks == 60
					&& NastiaCompat.isAnyMiraculousActive(player)
					&& data.m_128441_(SUIT_TAKEN))
				PetrifiedMiraculousType.valueOf(data.m_128461_(SUIT_TAKEN)).detransform(player);
			// The counter was just set to 0 above; here it and the other recovery keys are
			// removed.
			if (ticks == 1) {
				data.m_128473_(RECOVERY);
				data.m_128473_(OLD_THEFT);
				data.m_128473_(SUIT_TAKEN);
			}
		}
		// Runs every tick regardless of recovery, so wrapped items revert as soon as their session
		// is released.
		restoreInventory(player);
	}

	private static void restoreInventory(ServerPlayer player) {
		MinecraftServer server = player.m_20194_();
		// Covers the inventory slots, every slot of the open menu, and the menu's carried stack;
		// restore returning the same instance means no change.
		for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
			ItemStack stack = player.m_150109_().m_8020_(slot);
			ItemStack normal = PetrifiedMiraculousItem.restore(stack, server);
			if (normal != stack)
				player.m_150109_().m_6836_(slot, normal);
		}
		for (Slot slot : player.f_36096_.f_38839_) {
			ItemStack stack = slot.m_7993_();
			ItemStack normal = PetrifiedMiraculousItem.restore(stack, server);
			if (normal != stack)
				slot.m_5852_(normal);
		}
		ItemStack carried = player.f_36096_.m_142621_();
		ItemStack normal = PetrifiedMiraculousItem.restore(carried, server);
		if (normal != carried)
			player.f_36096_.m_142503_(normal);
	}
}
