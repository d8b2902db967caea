package com.prisano.antikuma.power;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.NemesisStonePacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class NemesisStonePower {
	/**
	 * Integer division gives 48 ticks; packet progress runs from 0 up to this, and -1 clears.
	 */
	public static final int SPREAD_TICKS = 1200 / 25;

	private static final String ACTIVE = "NastiasCompletedNemesisStone";
	private static final String START = "NastiasCompletedNemesisStoneStart";

	private NemesisStonePower() {
	}

	public static boolean useActionTwo(Entity entity) {
		if (!(entity instanceof Player player) || player.isSpectator() || !NemesisFlight.wearingSuit(player))
			return false;
		if (player instanceof ServerPlayer serverPlayer) {
			ServerLevel level = serverPlayer.serverLevel();
			// The box is a cube; the predicate trims it to a 50-block sphere. Removal runs only on
			// the server, though true is returned on both sides.
			for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
					serverPlayer.getBoundingBox().inflate(50.0),
					candidate -> candidate.distanceToSqr(serverPlayer) <= 50.0 * 50.0
							&& PetrifiedPower.isPetrified(candidate))) {
				PetrifiedPower.remove(target);
			}
		}
		return true;
	}

	public static boolean isMarked(LivingEntity entity) {
		return entity.getPersistentData().getBoolean(ACTIVE);
	}

	public static void apply(LivingEntity target) {
		if (!(target.level() instanceof ServerLevel level) || !target.isAlive()
				|| PetrifiedPower.isPetrified(target))
			return;
		CompoundTag data = target.getPersistentData();
		data.putBoolean(ACTIVE, true);
		data.putLong(START, level.getGameTime());
		AntikumaNetwork.sendToDimension(level, new NemesisStonePacket(target.getUUID(), 0));
		PetrifiedPower.apply(target);
		// The mark and the 0-progress packet go out before petrifying; if petrification did not
		// take, clear rolls both back.
		if (!PetrifiedPower.isPetrified(target))
			clear(target);
	}

	public static void clear(LivingEntity target) {
		CompoundTag data = target.getPersistentData();
		if (!data.getBoolean(ACTIVE))
			return;
		data.remove(ACTIVE);
		data.remove(START);
		// -1 tells clients to drop the stone effect
		if (target.level() instanceof ServerLevel level)
			AntikumaNetwork.sendToDimension(level,
					new NemesisStonePacket(target.getUUID(), -1));
	}

	public static void syncAllTo(ServerPlayer receiver) {
		for (Entity entity : receiver.serverLevel().getAllEntities())
			syncTo(receiver, entity);
	}

	public static void syncTo(ServerPlayer receiver, Entity entity) {
		if (!(entity instanceof LivingEntity living) || !PetrifiedPower.isPetrified(living))
			return;
		CompoundTag data = living.getPersistentData();
		if (!data.getBoolean(ACTIVE))
			return;
		long start = data.getLong(START);
		// Clamped to 0..48 so late receivers see the right spread stage: started at 1000, now 1030
		// gives 30; now 1100 gives 48.
		long age = Math.max(0, receiver.serverLevel().getGameTime() - start);
		AntikumaNetwork.sendToPlayer(receiver,
				new NemesisStonePacket(living.getUUID(), (int) Math.min(SPREAD_TICKS, age)));
	}
}
