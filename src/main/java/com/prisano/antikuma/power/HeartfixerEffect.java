/*
 * Gives any living target a short hidden effect. For server players, it also moves their stress
 * level to its negative in twelve queued steps. A counter in persistent data ties each step to the
 * call that queued it, so a newer call stops older pending steps.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.HeartfixerVisualPacket;

import net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public final class HeartfixerEffect {
	private static final String TRANSITION = "NastiasCompletedHeartfixerStressTransition";
	private static final int STEPS = 12;

	private HeartfixerEffect() {
	}

	public static void apply(LivingEntity target) {
		// The effect lasts 50 ticks at amplifier 0 and is not ambient, with no particles and no
		// icon.
		target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 50, 0, false, false, false));
		if (!(target instanceof ServerPlayer player))
			return;

		double start = NastiaCompat.stressLevel(player);
		double finish = -start;
		int transition = player.getPersistentData().m_128451_(TRANSITION) + 1;
		player.getPersistentData().m_128405_(TRANSITION, transition);
		AntikumaNetwork.sendToPlayer(player, new HeartfixerVisualPacket(36));

		for (int step = 1; step <= STEPS; step++) {
			final int currentStep = step;
			NastyasMiracleStonesModMod.queueServerWork(step, () -> {
				if (!player.m_6084_() || player.getPersistentData().m_128451_(TRANSITION) != transition)
					return;
				// Example with start 0.4: step 6 gives progress 0.5 and eased 0.5, so stress is
				// 0.4 + (-0.8) * 0.5 = 0. Step 12 lands exactly on -0.4.
				double progress = currentStep / (double) STEPS;
				double eased = progress * progress * (3.0 - 2.0 * progress);
				NastiaCompat.setStressLevel(player, start + (finish - start) * eased);
				// Removing the key on the last step means the next apply counts from 1 again,
				// because a missing int reads as 0.
				if (currentStep == STEPS) {
					player.getPersistentData().m_128473_(TRANSITION);
				}
			});
		}
	}
}
