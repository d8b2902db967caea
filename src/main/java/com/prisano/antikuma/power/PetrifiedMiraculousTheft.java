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

/**
 * Each petrified wearer gets one session UUID; every Miraculous type can be taken once per
 * session, and the session stays frozen in saved data until released.
 */
public final class PetrifiedMiraculousTheft {
	private static final String SESSION = "PetrifiedMiraculousSession";
	private static final String TAKEN = "PetrifiedMiraculousesTaken";
	private static final String SUIT_TAKEN = "PetrifiedSuitMiraculousTaken";
	private static final String RECOVERY = "PetrifiedTheftRecoveryTicks";
	private static final String OLD_THEFT = "PetrifiedPreviousTheftFlag";

	private PetrifiedMiraculousTheft() {
	}

	/**
	 * Thief must sneak with an empty main hand, within 3 blocks (9.0 is squared) and in sight;
	 * that empty hand is what give later fills.
	 */
	public static boolean canInteract(Player thief, Entity target) {
		return thief.isShiftKeyDown()
				&& thief.getMainHandItem().isEmpty()
				&& !thief.isSpectator()
				&& !PetrifiedPower.blocks(thief)
				&& target instanceof LivingEntity living
				&& living.isAlive()
				&& target != thief
				&& PetrifiedPower.isPetrified(target)
				&& (!(target instanceof Player player) || !player.isSpectator())
				&& (target instanceof Player
						|| target instanceof AbstractVillager
						|| target instanceof Pillager
						|| NastiaCompat.isMiraculousVillagerOrPillagerForm(living))
				&& thief.distanceToSqr(target) <= 9.0
				&& thief.hasLineOfSight(target);
	}

	public static void steal(ServerPlayer thief, LivingEntity wearer) {
		if (!canInteract(thief, wearer))
			return;
		if (!thief.level().getGameRules().getBoolean(NastyasMiracleStonesModModGameRules.MIRACULOUS_STEALING)) {
			thief.displayClientMessage(Component.literal("Miraculous stealing is disabled."), true);
			return;
		}
		CompoundTag data = wearer.getPersistentData();
		// A wearer still recovering from a release cannot be robbed again.
		if (data.getInt(RECOVERY) > 0)
			return;
		CompoundTag taken = data.getCompound(TAKEN);

		// the Miraculous powering the current suit is taken first
		PetrifiedMiraculousType active = PetrifiedMiraculousType.active(wearer);
		if (active != null && !taken.getBoolean(active.name())) {
			ItemStack original = removeWorn(wearer, active);
			// If no worn slot holds it, the type's plain item stands in; SUIT_TAKEN records which
			// suit to detransform on release.
			if (original.isEmpty())
				original = active.normalItem();
			if (!original.isEmpty()) {
				data.putString(SUIT_TAKEN, active.name());
				give(thief, wearer, original, active);
				return;
			}
		}

		// Worn slots are searched next, then equipment; each call takes at most one item.
		for (IItemHandlerModifiable slots : WornMiraculouses.slots(wearer)) {
			for (int slot = 0; slot < slots.getSlots(); slot++) {
				ItemStack stack = slots.getStackInSlot(slot);
				PetrifiedMiraculousType type = PetrifiedMiraculousType.ofItem(stack);
				if (type != null && !taken.getBoolean(type.name())) {
					// Only one item is taken; the rest of a stack stays in the slot.
					ItemStack original = stack.copyWithCount(1);
					slots.setStackInSlot(slot, remainder(stack));
					give(thief, wearer, original, type);
					return;
				}
			}
		}

		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = wearer.getItemBySlot(slot);
			PetrifiedMiraculousType type = PetrifiedMiraculousType.ofItem(stack);
			if (type != null && !taken.getBoolean(type.name())) {
				ItemStack original = stack.copyWithCount(1);
				wearer.setItemSlot(slot, remainder(stack));
				give(thief, wearer, original, type);
				return;
			}
		}

		thief.displayClientMessage(Component.literal("No more worn Miraculouses to take."), true);
	}

	private static ItemStack remainder(ItemStack stack) {
		ItemStack remaining = stack.copy();
		remaining.shrink(1);
		return remaining;
	}

	private static ItemStack removeWorn(LivingEntity wearer, PetrifiedMiraculousType type) {
		for (IItemHandlerModifiable slots : WornMiraculouses.slots(wearer)) {
			for (int slot = 0; slot < slots.getSlots(); slot++) {
				ItemStack stack = slots.getStackInSlot(slot);
				if (PetrifiedMiraculousType.ofItem(stack) == type) {
					ItemStack original = stack.copyWithCount(1);
					slots.setStackInSlot(slot, remainder(stack));
					return original;
				}
			}
		}
		return ItemStack.EMPTY;
	}

	private static void give(ServerPlayer thief, LivingEntity wearer, ItemStack original, PetrifiedMiraculousType type) {
		CompoundTag data = wearer.getPersistentData();
		// Created on the first theft and reused after, so all items from one wearer share a
		// session.
		UUID session = data.hasUUID(SESSION) ? data.getUUID(SESSION) : UUID.randomUUID();
		data.putUUID(SESSION, session);
		CompoundTag taken = data.getCompound(TAKEN);
		taken.putBoolean(type.name(), true);
		// Written back because getCompound returns a detached tag when the key is absent.
		data.put(TAKEN, taken);
		PetrifiedMiraculousData.get(thief.getServer()).freeze(session);
		thief.setItemInHand(InteractionHand.MAIN_HAND, PetrifiedMiraculousItem.create(original, type, session));
		thief.getInventory().setChanged();
		thief.containerMenu.broadcastChanges();
		if (wearer instanceof ServerPlayer player) {
			player.getInventory().setChanged();
			player.containerMenu.broadcastChanges();
		}
	}

	/**
	 * True once saved data no longer lists this wearer's session, such as after releaseAll.
	 */
	public static boolean wasRestored(LivingEntity wearer) {
		CompoundTag data = wearer.getPersistentData();
		return !wearer.level().isClientSide
				&& wearer.getServer() != null
				&& data.hasUUID(SESSION)
				&& !PetrifiedMiraculousData.get(wearer.getServer()).isFrozen(data.getUUID(SESSION));
	}

	public static void release(LivingEntity wearer) {
		if (wearer.level().isClientSide || wearer.getServer() == null)
			return;
		CompoundTag data = wearer.getPersistentData();
		if (!data.hasUUID(SESSION))
			return;
		PetrifiedMiraculousData.get(wearer.getServer()).release(data.getUUID(SESSION));
		// Read before removal; for players it is written back below so the recovery ticks know
		// what to detransform.
		String suitTaken = data.getString(SUIT_TAKEN);
		data.remove(SESSION);
		data.remove(TAKEN);
		data.remove(SUIT_TAKEN);
		if (!suitTaken.isEmpty() && wearer.isAlive()) {
			if (wearer instanceof ServerPlayer player) {
				player.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(given -> {
					NastyasMiracleStonesModModVariables.PlayerVariables value =
							(NastyasMiracleStonesModModVariables.PlayerVariables) given;
					// Keeps the prior MiraculousStealing value for when recovery ends.
					data.putBoolean(OLD_THEFT, value.MiraculousStealing);
					value.MiraculousStealing = true;
					value.detransform_cooldown_for_key = false;
					value.syncPlayerVariables(player);
				});
				// Recovery lasts 100 ticks: at 60 the suit is detransformed again if needed, at 1
				// the flag reverts and syncs.
				data.putInt(RECOVERY, 100);
				data.putString(SUIT_TAKEN, suitTaken);
				PetrifiedMiraculousType.valueOf(suitTaken).detransform(player);
			} else if (wearer instanceof Mob mob) {
				// transformed mobs turn back into their plain form
				ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(wearer.getType());
				if (id != null && id.getPath().equals("traderpaon"))
					mob.convertTo(EntityType.WANDERING_TRADER, false);
				else if (PetrifiedMiraculousType.isPillagerForm(id))
					mob.convertTo(EntityType.PILLAGER, false);
				else
					mob.convertTo(EntityType.VILLAGER, false);
			}
		}
		// Scans every online player at once rather than waiting for their own tick.
		for (ServerPlayer player : wearer.getServer().getPlayerList().getPlayers())
			restoreInventory(player);
	}

	public static void tickPlayer(ServerPlayer player) {
		CompoundTag data = player.getPersistentData();
		int ticks = data.getInt(RECOVERY);
		if (ticks > 0) {
			player.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(given -> {
				NastyasMiracleStonesModModVariables.PlayerVariables variables =
						(NastyasMiracleStonesModModVariables.PlayerVariables) given;
				// Forced on until the last tick, then back to the saved value; only that change is
				// synced here.
				variables.MiraculousStealing = ticks > 1 || data.getBoolean(OLD_THEFT);
				if (ticks == 1)
					variables.syncPlayerVariables(player);
			});
			data.putInt(RECOVERY, ticks - 1);
			// detransform again midway in case the player transformed back meanwhile
			if (ticks == 60
					&& NastiaCompat.isAnyMiraculousActive(player)
					&& data.contains(SUIT_TAKEN))
				PetrifiedMiraculousType.valueOf(data.getString(SUIT_TAKEN)).detransform(player);
			if (ticks == 1) {
				data.remove(RECOVERY);
				data.remove(OLD_THEFT);
				data.remove(SUIT_TAKEN);
			}
		}
		// Runs every tick, recovering or not.
		restoreInventory(player);
	}

	private static void restoreInventory(ServerPlayer player) {
		MinecraftServer server = player.getServer();
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			ItemStack normal = PetrifiedMiraculousItem.restore(stack, server);
			// Slots are written only when restore returns a different instance.
			if (normal != stack)
				player.getInventory().setItem(slot, normal);
		}
		// Open menu slots and the cursor stack are checked too.
		for (Slot slot : player.containerMenu.slots) {
			ItemStack stack = slot.getItem();
			ItemStack normal = PetrifiedMiraculousItem.restore(stack, server);
			if (normal != stack)
				slot.set(normal);
		}
		ItemStack carried = player.containerMenu.getCarried();
		ItemStack normal = PetrifiedMiraculousItem.restore(carried, server);
		if (normal != carried)
			player.containerMenu.setCarried(normal);
	}
}
