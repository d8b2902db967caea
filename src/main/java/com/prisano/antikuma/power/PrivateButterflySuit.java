/*
 * Swaps the hawkmoth armour for a private suit, for one allowed player only. select runs the mod's
 * hawkmoth suit selection, sets a persistent flag, applies the swap and syncs the client. tick
 * compares the flag and the butterfly holder's state for each armour slot: it turns hawkmoth
 * pieces into private pieces, or turns private pieces back or removes them. clear drops the flag,
 * and copy carries it over to a new player object.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SyncPrivateButterflySuitPacket;

import java.util.Locale;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.mcreator.nastyasmiraclestonesmod.procedures.SelectHawkmothSuitProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A private cosmetic variant of Nastya's hawkmoth suit.
 * <p>
 * While the butterfly holder is active and the suit is selected, the hawkmoth armour pieces are
 * swapped for the private ones; otherwise the private pieces are swapped back or removed.
 */
public final class PrivateButterflySuit {
	private static final String SELECTED = "NastiasCompletedHiddenSuit";
	private PrivateButterflySuit() {}

	public static boolean isAllowed(Player player) {
		return isMonolyxUser(player);
	}

	/**
	 * One account name, lowercased before comparison, is the only one accepted; isAllowed depends
	 * entirely on this check.
	 */
	public static boolean isMonolyxUser(Player player) {
		return name(player).equals("sample_player");
	}

	/**
	 * Returns the same fixed name for every player.
	 */
	public static String displayName(Player player) {
		return "Monolyx";
	}

	/**
	 * The mod procedure runs first and then the flag is set, so the tick call swaps the pieces at
	 * once, before the client is told.
	 */
	public static void select(ServerPlayer player) {
		if (!isAllowed(player)) return;
		SelectHawkmothSuitProcedure.execute(player);
		player.getPersistentData().m_128379_(SELECTED, true);
		tick(player);
		sync(player);
	}

	public static void clear(Player player) {
		boolean selected = player.getPersistentData().m_128471_(SELECTED);
		player.getPersistentData().m_128473_(SELECTED);
		// A packet is sent only if a flag was actually present, so clearing an unselected player
		// sends nothing.
		if (selected && player instanceof ServerPlayer serverPlayer) sync(serverPlayer);
	}

	public static boolean isSelected(Player player) {
		// The permission is needed as well as the flag, so a flag on a player who is not allowed
		// reads as unselected.
		return player != null && isAllowed(player) && player.getPersistentData().m_128471_(SELECTED);
	}

	public static void sync(ServerPlayer player) {
		AntikumaNetwork.sendToPlayer(player, new SyncPrivateButterflySuitPacket(isSelected(player)));
	}

	public static void copy(Player original, Player player) {
		// Copies the flag from the old player object to its replacement, only if the new player is
		// allowed.
		if (original.getPersistentData().m_128471_(SELECTED) && isAllowed(player))
			player.getPersistentData().m_128379_(SELECTED, true);
	}

	public static void tick(ServerPlayer player) {
		boolean selected = isSelected(player);
		// A leftover flag on a player who is not allowed is cleared, and the change synced, before
		// any swapping.
		if (!selected && player.getPersistentData().m_128471_(SELECTED)) clear(player);
		boolean active = NastiaCompat.isButterflyHolderActive(player);
		swap(player, EquipmentSlot.HEAD,
				NastyasMiracleStonesModModItems.HAWKMOTH_HELMET.get(), selectedItem(EquipmentSlot.HEAD), selected, active);
		swap(player, EquipmentSlot.CHEST,
				NastyasMiracleStonesModModItems.HAWKMOTH_CHESTPLATE.get(), selectedItem(EquipmentSlot.CHEST), selected, active);
		swap(player, EquipmentSlot.LEGS,
				NastyasMiracleStonesModModItems.HAWKMOTH_LEGGINGS.get(), selectedItem(EquipmentSlot.LEGS), selected, active);
		swap(player, EquipmentSlot.FEET,
				NastyasMiracleStonesModModItems.HAWKMOTH_BOOTS.get(), selectedItem(EquipmentSlot.FEET), selected, active);
	}

	/**
	 * If the holder is active and the suit selected, a hawkmoth or private piece ends up as the
	 * private piece. Otherwise a private piece turns back into the hawkmoth piece while the holder
	 * is active, or is removed when it is not; any other item is left alone. For example, with the
	 * holder inactive and the private helmet worn, the head slot is emptied.
	 */
	private static void swap(ServerPlayer player, EquipmentSlot slot, Item base, Item custom,
			boolean selected, boolean active) {
		ItemStack current = player.m_6844_(slot);
		boolean privateSuit = isPrivateSuitItem(current.m_41720_(), slot);
		if (active && selected && (current.m_150930_(base) || privateSuit)) {
			if (!current.m_150930_(custom)) player.m_8061_(slot, copyAs(current, custom));
			return;
		}
		if (!privateSuit) return;
		if (active) player.m_8061_(slot, copyAs(current, base));
		else player.m_8061_(slot, ItemStack.f_41583_);
	}

	private static Item selectedItem(EquipmentSlot slot) {
		return switch (slot) {
			case HEAD -> CatalystItems.MONOLYX_HELMET.get();
			case CHEST -> CatalystItems.MONOLYX_CHESTPLATE.get();
			case LEGS -> CatalystItems.MONOLYX_LEGGINGS.get();
			case FEET -> CatalystItems.MONOLYX_BOOTS.get();
			// Only the four armour slots are valid, and tick passes only those.
			default -> throw new IllegalArgumentException("Unsupported armor slot " + slot);
		};
	}

	private static boolean isPrivateSuitItem(Item item, EquipmentSlot slot) {
		return item == selectedItem(slot);
	}

	private static String name(Player player) {
		return player == null ? "" : player.m_36316_().getName().toLowerCase(Locale.ROOT);
	}

	/**
	 * Keeps the stack count and a copy of the tag data, so item data survives the swap.
	 */
	private static ItemStack copyAs(ItemStack source, Item item) {
		ItemStack result = new ItemStack(item, source.m_41613_());
		if (source.m_41782_()) result.m_41751_(source.m_41783_().m_6426_());
		return result;
	}

	public static final class ClientState {
		/**
		 * Client copy of the flag, set from SyncPrivateButterflySuitPacket.
		 */
		private static boolean selected;
		private ClientState() {}
		public static boolean isSelected() { return selected; }
		public static void setSelected(boolean selected) { ClientState.selected = selected; }
	}
}
