/*
 * Turns a living entity into a statue. A long effect marks it as petrified, and persistent NBT
 * saves its position, rotation, dimension and its earlier gravity and AI flags. apply adds the
 * effect and saves the anchor. tick, called repeatedly, pins the entity back to that anchor,
 * anchors it again after a dimension change, and once the effect is gone restores the saved state
 * through release. remove and clearAll end petrification early. Each change is broadcast, and a
 * client judges petrification from its own ClientState set of UUIDs as well as the effect.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.init.AntikumaEffects;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SyncPetrifiedPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * Petrification is held by an effect and backed up by entity NBT that anchors the statue in place.
 * <p>
 * The client learns which entities are petrified only from a {@link SyncPetrifiedPacket}.
 */
public final class PetrifiedPower {
	/**
	 * Effect length in ticks: 216000 / 20 ticks per second is 10800 seconds, or three hours.
	 */
	public static final int DURATION = 216000;
	/**
	 * Persistent-data keys. ACTIVE means that the anchor and saved flags below are present, and
	 * release removes all of them together.
	 */
	private static final String ACTIVE = "NastiasCompletedPetrified";
	private static final String X = "NastiasCompletedPetrifiedX";
	private static final String Y = "NastiasCompletedPetrifiedY";
	private static final String Z = "NastiasCompletedPetrifiedZ";
	private static final String YAW = "NastiasCompletedPetrifiedYaw";
	private static final String PITCH = "NastiasCompletedPetrifiedPitch";
	private static final String DIMENSION = "NastiasCompletedPetrifiedDimension";
	private static final String NO_GRAVITY = "NastiasCompletedPetrifiedNoGravity";
	private static final String NO_AI = "NastiasCompletedPetrifiedNoAi";

	private PetrifiedPower() {
	}

	public static boolean isPetrified(Entity entity) {
		// On the server only the effect counts; on a client level, a UUID held in ClientState also
		// counts.
		return entity instanceof LivingEntity living && (living.m_21023_(AntikumaEffects.PETRIFIED.get())
				|| (living.m_9236_().f_46443_ && ClientState.isPetrified(living.m_20148_())));
	}

	/** True for a statue. */
	public static boolean blocks(Entity entity) {
		return isPetrified(entity);
	}

	public static void apply(LivingEntity entity) {
		// Dead entities and entities already petrified are skipped, so a repeated apply neither
		// restarts the duration nor moves the first anchor.
		if (!entity.m_6084_() || isPetrified(entity))
			return;
		// Anchor only once the effect is accepted.
		if (!entity.m_7292_(new MobEffectInstance(AntikumaEffects.PETRIFIED.get(), DURATION, 0, false, false, true)))
			return;
		// The anchor is stored before the broadcast, so the next tick pins the entity where it
		// stood when it was petrified.
		remember(entity);
		syncVisual(entity, true);
		entity.m_5810_();
	}

	public static void tick(LivingEntity entity) {
		// A restored theft victim is released from the statue.
		if (PetrifiedMiraculousTheft.wasRestored(entity)) {
			remove(entity);
			return;
		}

		CompoundTag data = entity.getPersistentData();
		// After the effect ends, a leftover ACTIVE flag leads to release, which restores gravity
		// and AI and tells clients.
		if (!isPetrified(entity)) {
			if (data.m_128471_(ACTIVE))
				release(entity);
			return;
		}
		// An entity that has the effect but no anchor is anchored where it stands now.
		if (!data.m_128471_(ACTIVE))
			remember(entity);
		// Re-anchor after a dimension change.
		String dimensionKey = entity.m_9236_().m_46472_().m_135782_().toString();
		if (!dimensionKey.equals(data.m_128461_(DIMENSION))) setAnchor(entity);

		// Pin the entity to its anchor.
		entity.m_20242_(true);
		// Velocity is zeroed and position and rotation are reset from the anchor on each tick, so
		// any movement between ticks is undone.
		entity.m_20256_(Vec3.f_82478_);
		entity.m_6034_(data.m_128459_(X), data.m_128459_(Y), data.m_128459_(Z));
		entity.m_146922_(data.m_128457_(YAW));
		entity.m_146926_(data.m_128457_(PITCH));
		// Body and head rotation follow the stored yaw as well, so the statue's model does not
		// turn.
		entity.f_20883_ = data.m_128457_(YAW);
		entity.f_20884_ = data.m_128457_(YAW);
		entity.m_5616_(data.m_128457_(YAW));
		entity.m_183634_();
		entity.f_20921_ = 0;
		entity.f_20913_ = 0;
		entity.m_5810_();
		// AI changes run only on the server. The AI flag that remember saved is put back by
		// release.
		if (entity instanceof Mob mob && !entity.m_9236_().f_46443_) {
			mob.m_21557_(true);
			mob.m_21561_(false);
			mob.m_6710_(null);
			mob.m_21573_().m_26573_();
		}
		// Marks the server player so its pinned movement state is sent again to its own client.
		if (entity instanceof ServerPlayer player) player.f_19864_ = true;
	}

	public static void remove(LivingEntity entity) {
		// Removing the effect first makes isPetrified false, and release then restores the saved
		// state and broadcasts.
		entity.m_21195_(AntikumaEffects.PETRIFIED.get());
		release(entity);
	}

	public static void clearAll(MinecraftServer server) {
		// Release the stored state of victims that may not be loaded.
		PetrifiedMiraculousData.get(server).releaseAll();
		// Then release every loaded entity that is petrified, still carries the NBT anchor, or is marked.
		for (ServerLevel level : server.m_129785_()) {
			// Entities are first copied into a list, so the level's live iterable is not walked
			// while remove changes them.
			List<Entity> entities = new ArrayList<>();
			level.m_8583_().forEach(entities::add);
			for (Entity entity : entities) {
				if (entity instanceof LivingEntity living && (isPetrified(living)
						|| living.getPersistentData().m_128471_(ACTIVE)
						|| NemesisStonePower.isMarked(living))) {
					remove(living);
				}
			}
		}
	}

	/** Send receiver every petrified entity in its level. */
	public static void syncAllTo(ServerPlayer receiver) {
		// A packet goes out only for petrified entities; UUIDs the receiver already holds for
		// other entities are not cleared here.
		for (Entity entity : receiver.m_284548_().m_8583_()) {
			if (entity instanceof LivingEntity living && isPetrified(living))
				AntikumaNetwork.sendToPlayer(receiver, new SyncPetrifiedPacket(living.m_20148_(), true));
		}
	}

	public static void syncTo(ServerPlayer receiver, Entity target) {
		if (target instanceof LivingEntity living)
			AntikumaNetwork.sendToPlayer(receiver, new SyncPetrifiedPacket(living.m_20148_(), isPetrified(living)));
	}

	/**
	 * Saves gravity, and the AI flag for mobs only, before tick overwrites them. NO_AI is never
	 * written for a non-mob, and release checks for that key.
	 */
	private static void remember(LivingEntity entity) {
		CompoundTag data = entity.getPersistentData();
		data.m_128379_(ACTIVE, true);
		data.m_128379_(NO_GRAVITY, entity.m_20068_());
		if (entity instanceof Mob mob) data.m_128379_(NO_AI, mob.m_21525_());
		setAnchor(entity);
	}

	private static void setAnchor(LivingEntity entity) {
		CompoundTag data = entity.getPersistentData();
		data.m_128347_(X, entity.m_20185_());
		data.m_128347_(Y, entity.m_20186_());
		data.m_128347_(Z, entity.m_20189_());
		data.m_128350_(YAW, entity.m_146908_());
		data.m_128350_(PITCH, entity.m_146909_());
		data.m_128359_(DIMENSION, entity.m_9236_().m_46472_().m_135782_().toString());
	}

	private static void release(LivingEntity entity) {
		CompoundTag data = entity.getPersistentData();
		NemesisStonePower.clear(entity);
		// Without ACTIVE there is nothing saved to restore, but clients and the theft state are
		// still released.
		if (!data.m_128471_(ACTIVE)) {
			syncVisual(entity, false);
			PetrifiedMiraculousTheft.release(entity);
			return;
		}
		// Restore the gravity and AI state saved when the statue was anchored.
		entity.m_20242_(data.m_128471_(NO_GRAVITY));
		if (entity instanceof Mob mob && data.m_128441_(NO_AI))
			mob.m_21557_(data.m_128471_(NO_AI));
		// Every key is removed, so a later apply starts with a fresh remember.
		data.m_128473_(ACTIVE);
		data.m_128473_(X);
		data.m_128473_(Y);
		data.m_128473_(Z);
		data.m_128473_(YAW);
		data.m_128473_(PITCH);
		data.m_128473_(DIMENSION);
		data.m_128473_(NO_GRAVITY);
		data.m_128473_(NO_AI);
		syncVisual(entity, false);
		PetrifiedMiraculousTheft.release(entity);
	}

	private static void syncVisual(LivingEntity entity, boolean petrified) {
		// Only a server level broadcasts, to players in that dimension; on a client this does
		// nothing.
		if (entity.m_9236_() instanceof ServerLevel level)
			AntikumaNetwork.sendToDimension(level, new SyncPetrifiedPacket(entity.m_20148_(), petrified));
	}

	public static final class ClientState {
		/**
		 * Client-side UUIDs fed by SyncPetrifiedPacket. It is a concurrent set, so writes and
		 * reads from different threads need no extra locking.
		 */
		private static final Set<UUID> PETRIFIED = ConcurrentHashMap.newKeySet();

		private ClientState() {
		}

		public static void setPetrified(UUID entityId, boolean petrified) {
			if (petrified) PETRIFIED.add(entityId);
			else PETRIFIED.remove(entityId);
		}

		public static boolean isPetrified(UUID entityId) {
			return PETRIFIED.contains(entityId);
		}

		public static void clear() {
			PETRIFIED.clear();
		}
	}
}
