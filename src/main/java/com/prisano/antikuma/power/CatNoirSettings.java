/*
 * Keeps per-player on/off switches for four abilities in one compound under a single
 * persistent-data key. get reads them and treats a missing compound or entry as enabled. set
 * replaces the whole compound, and copy moves a copy of it from one player object to another.
 */
package com.prisano.antikuma.power;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public final class CatNoirSettings {
	private static final String DATA_KEY = "NastiasCompletedCatNoir";
	private static final String SHELTER = "Shelter";
	private static final String MIRAGE = "Mirage";
	private static final String LUCKY_CHARM = "LuckyCharm";
	private static final String VENOM = "Venom";

	private CatNoirSettings() {
	}

	public static Values get(Player player) {
		CompoundTag playerData = player.getPersistentData();
		// 10 is the NBT compound tag type
		if (!playerData.m_128425_(DATA_KEY, 10))
			return Values.ALL_ENABLED;
		CompoundTag stored = playerData.m_128469_(DATA_KEY);
		return new Values(valueOrEnabled(stored, SHELTER), valueOrEnabled(stored, MIRAGE), valueOrEnabled(stored, LUCKY_CHARM), valueOrEnabled(stored, VENOM));
	}

	public static void set(Player player, Values values) {
		// A fresh compound is built, so set always stores all four flags and discards any earlier
		// entries.
		CompoundTag stored = new CompoundTag();
		stored.m_128379_(SHELTER, values.shelter());
		stored.m_128379_(MIRAGE, values.mirage());
		stored.m_128379_(LUCKY_CHARM, values.luckyCharm());
		stored.m_128379_(VENOM, values.venom());
		player.getPersistentData().m_128365_(DATA_KEY, stored);
	}

	public static void copy(Player original, Player replacement) {
		CompoundTag originalData = original.getPersistentData();
		// Nothing is copied when the original has no compound, which leaves the replacement's
		// existing data as it was.
		if (originalData.m_128425_(DATA_KEY, 10))
			replacement.getPersistentData().m_128365_(DATA_KEY, originalData.m_128469_(DATA_KEY).m_6426_());
	}

	// Missing entries (1 is the NBT byte tag type) count as enabled.
	private static boolean valueOrEnabled(CompoundTag stored, String key) {
		// For example, a Venom byte of 0 gives false, and an absent Venom entry gives true. An
		// entry of any other tag type also gives true.
		return !stored.m_128425_(key, 1) || stored.m_128471_(key);
	}

	public record Values(boolean shelter, boolean mirage, boolean luckyCharm, boolean venom) {
		/**
		 * get returns this when no compound is stored at all.
		 */
		public static final Values ALL_ENABLED = new Values(true, true, true, true);
	}
}
