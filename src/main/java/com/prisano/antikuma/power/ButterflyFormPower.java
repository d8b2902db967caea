/*
 * Runs a timed transformation whose state lives entirely in the player's persistent data:
 * tryActivate sets the active flag, a 300-tick counter and the saved game mode id, then applies
 * the form effect and switches the player to spectator. tick is meant to run every server tick. It
 * counts the stored ticks down, emits a trail, and calls finish once the counter hits zero or the
 * effect is gone. finish restores the saved mode, clears all three keys and removes the effect,
 * and does nothing when the form is not active.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.init.AntikumaEffects;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;

public final class ButterflyFormPower {
	private static final String ACTIVE = "NastiasCompletedButterflyForm";
	private static final String REMAINING = "NastiasCompletedButterflyFormTicks";
	private static final String ORIGINAL_MODE = "NastiasCompletedButterflyFormMode";
	private static final int DURATION = 300;
	private static final TagKey<Item> BUTTERFLY_CANES = ItemTags.create(new ResourceLocation("forge", "butterfly_canes"));

	private ButterflyFormPower() {
	}

	// Requires a sneaking, living, non-spectator player holding a butterfly cane with an active holder.
	// Stores the current game mode so it can be restored once the form ends.
	public static boolean tryActivate(ServerPlayer player) {
		if (!player.m_6144_() || !PrivateButterflySuit.isAllowed(player) || player.m_5833_() || !player.m_6084_() || AntikumaHit.isDeprived(player) || !NastiaCompat.isButterflyHolderActive(player) || !player.m_21205_().m_204117_(BUTTERFLY_CANES))
			return false;
		// An already active form reports success without resetting the timer or overwriting the
		// saved mode, which would otherwise be recorded as spectator.
		if (player.getPersistentData().m_128471_(ACTIVE))
			return true;
		player.getPersistentData().m_128379_(ACTIVE, true);
		player.getPersistentData().m_128405_(REMAINING, DURATION);
		// Saved before the spectator switch below, so finish can hand back the mode the player
		// actually had.
		player.getPersistentData().m_128405_(ORIGINAL_MODE, player.f_8941_.m_9290_().m_46392_());
		// The effect and the counter both start at 300 ticks. If the effect is removed early, tick
		// ends the form on its next call.
		player.m_7292_(new MobEffectInstance(AntikumaEffects.BUTTERFLY_FORM_III.get(), DURATION, 2, false, false, true));
		player.m_143403_(GameType.SPECTATOR);
		particles(player, 28);
		return true;
	}

	public static void tick(ServerPlayer player) {
		if (!player.getPersistentData().m_128471_(ACTIVE))
			return;
		int remaining = player.getPersistentData().m_128451_(REMAINING);
		if (remaining > 0 && player.m_21023_(AntikumaEffects.BUTTERFLY_FORM_III.get())) {
			// Particles appear only on even ticks, so a full form gives about 150 bursts of 9
			// after the opening burst of 28.
			if (player.f_19797_ % 2 == 0)
				particles(player, 9);
			player.getPersistentData().m_128405_(REMAINING, remaining - 1);
			return;
		}
		finish(player);
	}

	public static void finish(ServerPlayer player) {
		if (!player.getPersistentData().m_128471_(ACTIVE))
			return;
		// The mode is read before the keys are removed, because it is needed after clearing.
		int mode = player.getPersistentData().m_128451_(ORIGINAL_MODE);
		player.getPersistentData().m_128473_(ACTIVE);
		player.getPersistentData().m_128473_(REMAINING);
		player.getPersistentData().m_128473_(ORIGINAL_MODE);
		player.m_21195_(AntikumaEffects.BUTTERFLY_FORM_III.get());
		player.m_143403_(GameType.m_46393_(mode));
	}

	private static void particles(ServerPlayer player, int count) {
		ServerLevel level = player.m_284548_();
		// Activation and the trail share this spread and speed; only the count differs.
		level.m_8767_(NastyasMiracleStonesModModParticleTypes.BUTTERFLY_PARTICLE_1.get(), player.m_20185_(), player.m_20186_() + player.m_20206_() * .55, player.m_20189_(), count, .55, .75, .55, .025);
	}
}
