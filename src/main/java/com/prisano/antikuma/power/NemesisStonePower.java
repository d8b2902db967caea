/*
 * Marks a living entity with a stone state by writing an active flag and a start tick into its
 * persistent data, petrifying it through PetrifiedPower, and broadcasting a NemesisStonePacket to
 * the dimension. If petrification does not take, clear undoes the mark and sends -1. syncTo and
 * syncAllTo replay the elapsed progress, capped at SPREAD_TICKS, to one receiving player, so an
 * entity that is still marked shows the same state to that player. useActionTwo instead releases
 * petrified entities around a suited player.
 */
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
	 * Integer division gives 48 ticks of spread.
	 */
	public static final int SPREAD_TICKS = 1200 / 25;

	private static final String ACTIVE = "NastiasCompletedNemesisStone";
	private static final String START = "NastiasCompletedNemesisStoneStart";

	private NemesisStonePower() {
	}

	public static boolean useActionTwo(Entity entity) {
		if (!(entity instanceof Player player) || player.m_5833_() || !NemesisFlight.wearingSuit(player))
			return false;
		if (player instanceof ServerPlayer serverPlayer) {
			ServerLevel level = serverPlayer.m_284548_();
			// The box grown by 50 is narrowed by the squared-distance test (at most 2500), so only
			// entities within a 50-unit sphere are released, not those in the box corners.
			for (LivingEntity target : level.m_6443_(LivingEntity.class,
					serverPlayer.m_20191_().m_82400_(50.0),
					candidate -> candidate.m_20280_(serverPlayer) <= 50.0 * 50.0
							&& PetrifiedPower.isPetrified(candidate))) {
				PetrifiedPower.remove(target);
			}
		}
		// Reports success for any suited player, even off the server where nothing is released.
		return true;
	}

	public static boolean isMarked(LivingEntity entity) {
		return entity.getPersistentData().m_128471_(ACTIVE);
	}

	public static void apply(LivingEntity target) {
		if (!(target.m_9236_() instanceof ServerLevel level) || !target.m_6084_()
				|| PetrifiedPower.isPetrified(target))
			return;
		CompoundTag data = target.getPersistentData();
		data.m_128379_(ACTIVE, true);
		data.m_128356_(START, level.m_46467_());
		AntikumaNetwork.sendToDimension(level, new NemesisStonePacket(target.m_20148_(), 0));
		// The flag is set before petrifying, so if PetrifiedPower.apply does not petrify the
		// target, clear removes the flag and notifies clients.
		PetrifiedPower.apply(target);
		if (!PetrifiedPower.isPetrified(target))
			clear(target);
	}

	public static void clear(LivingEntity target) {
		CompoundTag data = target.getPersistentData();
		// Unmarked entities return early, so repeated clears send at most one -1 packet.
		if (!data.m_128471_(ACTIVE))
			return;
		data.m_128473_(ACTIVE);
		data.m_128473_(START);
		// -1 tells clients to drop the stone effect
		if (target.m_9236_() instanceof ServerLevel level)
			AntikumaNetwork.sendToDimension(level,
					new NemesisStonePacket(target.m_20148_(), -1));
	}

	public static void syncAllTo(ServerPlayer receiver) {
		for (Entity entity : receiver.m_284548_().m_8583_())
			syncTo(receiver, entity);
	}

	public static void syncTo(ServerPlayer receiver, Entity entity) {
		// Only entities that are both still petrified and still flagged are synced.
		if (!(entity instanceof LivingEntity living) || !PetrifiedPower.isPetrified(living))
			return;
		CompoundTag data = living.getPersistentData();
		if (!data.m_128471_(ACTIVE))
			return;
		long start = data.m_128454_(START);
		// Clamped at zero in case the stored start is later than the current time. For example,
		// start 1000 at time 1030 sends 30, and at time 1100 the age of 100 is capped to 48 before
		// the int cast.
		long age = Math.max(0, receiver.m_284548_().m_46467_() - start);
		AntikumaNetwork.sendToPlayer(receiver,
				new NemesisStonePacket(living.m_20148_(), (int) Math.min(SPREAD_TICKS, age)));
	}
}
