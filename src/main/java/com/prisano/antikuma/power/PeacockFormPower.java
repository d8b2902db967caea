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

	/**
	 * Acts as a toggle: a second use while active ends the form and still reports success.
	 */
	public static boolean tryActivate(ServerPlayer player) {
		if (player.getPersistentData().getBoolean(ACTIVE)) {
			finish(player);
			return true;
		}
		if (!player.getGameProfile().getName().equalsIgnoreCase("ExampleHolder")
				|| !player.isShiftKeyDown() || player.isSpectator() || !player.isAlive()
				|| AntikumaHit.isDeprived(player) || !NastiaCompat.isPeacockHolderActive(player)
				|| !player.getMainHandItem().is(PEACOCK_FANS))
			return false;
		player.getPersistentData().putBoolean(ACTIVE, true);
		player.getPersistentData().putInt(REMAINING, DURATION);
		// remember the game mode so it can be restored when the form ends
		player.getPersistentData().putInt(ORIGINAL_MODE, player.gameMode.getGameModeForPlayer().getId());
		// Amplifier 2 is level III; effect and counter both last 300 ticks, so either can end the
		// form.
		player.addEffect(new MobEffectInstance(AntikumaEffects.PEACOCK_FORM_III.get(), DURATION, 2,
				false, false, true));
		// Must come after the mode is stored, or spectator would be saved as the mode to restore.
		player.setGameMode(GameType.SPECTATOR);
		particles(player, 12);
		return true;
	}

	public static void tick(ServerPlayer player) {
		if (!player.getPersistentData().getBoolean(ACTIVE))
			return;
		int remaining = player.getPersistentData().getInt(REMAINING);
		// Ends when the counter runs out or the effect was removed early by other means.
		if (remaining <= 0 || !player.hasEffect(AntikumaEffects.PEACOCK_FORM_III.get())) {
			finish(player);
			return;
		}
		if (player.tickCount % 2 == 0)
			particles(player, 6);
		player.getPersistentData().putInt(REMAINING, remaining - 1);
	}

	public static void finish(ServerPlayer player) {
		// Repeated calls do nothing once the form has ended.
		if (!player.getPersistentData().getBoolean(ACTIVE))
			return;
		// Read before the keys are removed below.
		int mode = player.getPersistentData().getInt(ORIGINAL_MODE);
		player.getPersistentData().remove(ACTIVE);
		player.getPersistentData().remove(REMAINING);
		player.getPersistentData().remove(ORIGINAL_MODE);
		player.removeEffect(AntikumaEffects.PEACOCK_FORM_III.get());
		player.setGameMode(GameType.byId(mode));
	}

	private static void particles(ServerPlayer player, int count) {
		ServerLevel level = player.serverLevel();
		double y = player.getEyeY() + 0.12;
		level.sendParticles(CatNoirParticles.PEACOCK_FEATHER_1.get(), player.getX(), y, player.getZ(), count, 0.62, 0.32, 0.62, 0.0);
		level.sendParticles(CatNoirParticles.PEACOCK_FEATHER_2.get(), player.getX(), y, player.getZ(), count, 0.62, 0.32, 0.62, 0.0);
		level.sendParticles(CatNoirParticles.PEACOCK_FEATHER_3.get(), player.getX(), y, player.getZ(), count, 0.62, 0.32, 0.62, 0.0);
	}
}
