/*
 * Runs a timed form for one player with a hard-coded name who is holding an item from the
 * forge:peacock_fans tag. Activation stores a flag, a 300-tick countdown and the current game
 * mode. It applies PEACOCK_FORM_III for the same 300 ticks and switches the player to spectator.
 * tick must run every server tick to count down and spawn feathers. finish clears the keys,
 * removes the effect and puts back the stored mode when the countdown reaches zero, the effect is
 * gone, or tryActivate is called again.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.init.AntikumaEffects;
import com.prisano.antikuma.init.CatNoirParticles;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;

public final class PeacockFormPower {
	private static final String ACTIVE = "NastiasCompletedPeacockForm";
	private static final String REMAINING = "NastiasCompletedPeacockFormTicks";
	private static final String ORIGINAL_MODE = "NastiasCompletedPeacockFormMode";
	private static final int DURATION = 300;
	private static final TagKey<Item> PEACOCK_FANS =
			ItemTags.create(new ResourceLocation("forge", "peacock_fans"));

	private PeacockFormPower() {
	}

	public static boolean tryActivate(ServerPlayer player) {
		// Using the power while it is active toggles it off, and the call still reports success.
		if (player.getPersistentData().m_128471_(ACTIVE)) {
			finish(player);
			return true;
		}
		if (!player.m_36316_().getName().equalsIgnoreCase("ExampleHolder")
				|| !player.m_6144_() || player.m_5833_() || !player.m_6084_()
				|| AntikumaHit.isDeprived(player) || !NastiaCompat.isPeacockHolderActive(player)
				|| !player.m_21205_().m_204117_(PEACOCK_FANS))
			return false;
		player.getPersistentData().m_128379_(ACTIVE, true);
		player.getPersistentData().m_128405_(REMAINING, DURATION);
		// remember the game mode so it can be restored when the form ends
		player.getPersistentData().m_128405_(ORIGINAL_MODE, player.f_8941_.m_9290_().m_46392_());
		// Amplifier 2 means level III; the three flags are ambient false, visible particles false,
		// show icon true.
		player.m_7292_(new MobEffectInstance(AntikumaEffects.PEACOCK_FORM_III.get(), DURATION, 2,
				false, false, true));
		player.m_143403_(GameType.SPECTATOR);
		particles(player, 12);
		return true;
	}

	public static void tick(ServerPlayer player) {
		if (!player.getPersistentData().m_128471_(ACTIVE))
			return;
		int remaining = player.getPersistentData().m_128451_(REMAINING);
		// The countdown and the effect share DURATION, so whichever runs out or is removed first
		// ends the form.
		if (remaining <= 0 || !player.m_21023_(AntikumaEffects.PEACOCK_FORM_III.get())) {
			finish(player);
			return;
		}
		// Feathers spawn only on even tick counts, halving the rate.
		if (player.f_19797_ % 2 == 0)
			particles(player, 6);
		player.getPersistentData().m_128405_(REMAINING, remaining - 1);
	}

	public static void finish(ServerPlayer player) {
		if (!player.getPersistentData().m_128471_(ACTIVE))
			return;
		// The mode is read before ORIGINAL_MODE is removed; reading it afterwards would yield 0.
		int mode = player.getPersistentData().m_128451_(ORIGINAL_MODE);
		player.getPersistentData().m_128473_(ACTIVE);
		player.getPersistentData().m_128473_(REMAINING);
		player.getPersistentData().m_128473_(ORIGINAL_MODE);
		player.m_21195_(AntikumaEffects.PEACOCK_FORM_III.get());
		player.m_143403_(GameType.m_46393_(mode));
	}

	private static void particles(ServerPlayer player, int count) {
		ServerLevel level = player.m_284548_();
		// Each of the three feather types is spawned count times at 0.12 above that height, spread
		// 0.62 horizontally and 0.32 vertically, with zero speed.
		double y = player.m_20188_() + 0.12;
		level.m_8767_(CatNoirParticles.PEACOCK_FEATHER_1.get(), player.m_20185_(), y, player.m_20189_(), count, 0.62, 0.32, 0.62, 0.0);
		level.m_8767_(CatNoirParticles.PEACOCK_FEATHER_2.get(), player.m_20185_(), y, player.m_20189_(), count, 0.62, 0.32, 0.62, 0.0);
		level.m_8767_(CatNoirParticles.PEACOCK_FEATHER_3.get(), player.m_20185_(), y, player.m_20189_(), count, 0.62, 0.32, 0.62, 0.0);
	}
}
