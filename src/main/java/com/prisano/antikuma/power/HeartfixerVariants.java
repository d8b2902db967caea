/*
 * Stores a Heartfixer variant as an int in two places, the player's persistent data and an item's
 * tag, and maps stored ids back to the enum. Lookups fall back to ORIGINAL when no int is present.
 */
package com.prisano.antikuma.power;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class HeartfixerVariants {
	private static final String DATA_KEY = "NastiasCompletedHeartfixerVariant";
	private static final String GEAR_KEY = "NastiasCompletedHeartfixerVariantGear";

	private HeartfixerVariants() {
	}

	// NBT type id 3 is an int tag
	public static Variant get(Player player) {
		CompoundTag data = player.getPersistentData();
		return data.m_128425_(DATA_KEY, 3) ? Variant.fromId(data.m_128451_(DATA_KEY)) : Variant.ORIGINAL;
	}

	/**
	 * The item's own mark wins. Without one, a player wearer's stored variant is used, and any
	 * other wearer gets ORIGINAL.
	 */
	public static Variant get(ItemStack stack, LivingEntity wearer) {
		if (stack.m_41782_() && stack.m_41783_().m_128425_(GEAR_KEY, 3)) {
			return Variant.fromId(stack.m_41783_().m_128451_(GEAR_KEY));
		}
		return wearer instanceof Player player ? get(player) : Variant.ORIGINAL;
	}

	public static Variant get(ItemStack stack) {
		return stack.m_41782_() && stack.m_41783_().m_128425_(GEAR_KEY, 3)
				? Variant.fromId(stack.m_41783_().m_128451_(GEAR_KEY)) : Variant.ORIGINAL;
	}

	/**
	 * The id is normalized through fromId, so an unknown id such as 7 is stored as 0.
	 */
	public static void set(Player player, int variantId) {
		player.getPersistentData().m_128405_(DATA_KEY, Variant.fromId(variantId).id());
	}

	public static void mark(ItemStack stack, Variant variant) {
		// Empty stacks are skipped, so no tag is created on them.
		if (!stack.m_41619_()) {
			stack.m_41784_().m_128405_(GEAR_KEY, variant.id());
		}
	}

	/**
	 * Copies only when an int is present; otherwise the replacement keeps whatever it already had.
	 */
	public static void copy(Player original, Player replacement) {
		CompoundTag data = original.getPersistentData();
		if (data.m_128425_(DATA_KEY, 3)) {
			replacement.getPersistentData().m_128405_(DATA_KEY, data.m_128451_(DATA_KEY));
		}
	}

	public enum Variant {
		ORIGINAL(0),
		MALE(1),
		CUSTOM(2);

		private final int id;

		Variant(int id) {
			this.id = id;
		}

		public int id() {
			return id;
		}

		/**
		 * Linear scan. Any id with no matching constant, including negatives, maps to ORIGINAL.
		 */
		public static Variant fromId(int id) {
			for (Variant variant : values()) {
				if (variant.id == id)
					return variant;
			}
			return ORIGINAL;
		}
	}
}
