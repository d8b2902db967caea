/*
 * Lets an eligible player save, delete and travel to named waypoints kept as a list in the
 * player's persistent data, with a short frozen departure before each jump. save, delete and open
 * edit that list in place and then send the whole list back to the client in an open packet. Both
 * teleport variants validate their target, and begin records it in the shared PENDING map. tick
 * must be called regularly: it holds each pending player still, plays departure effects, and after
 * DEPARTURE_TICKS calls removes the entry and runs finish, which looks for a free spot near the
 * target and moves the player there.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.OpenTimeStalkerWaypointsPacket;
import com.prisano.antikuma.network.TimeStalkerTeleportPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Time Stalker waypoints.  All waypoint state lives in the player's persistent NBT
 * (nothing in the chest-plate item NBT, so it is not lost with the armor).
 */
public final class TimeStalkerWaypoints {
	/**
	 * Key under which the waypoint list is stored in the player's persistent data; copy uses the
	 * same key.
	 */
	private static final String DATA_KEY = "NastiasCompletedTimeStalkerWaypoints";
	/**
	 * The cap only blocks new names; an entry that already exists can still be overwritten when 24
	 * are stored.
	 */
	private static final int MAX_WAYPOINTS = 24;
	/**
	 * Number of tick calls before the jump; it is also sent to clients as the effect length in
	 * both teleport packets.
	 */
	private static final int DEPARTURE_TICKS = 20;
	private static final DustParticleOptions VIOLET = new DustParticleOptions(new Vector3f(0.68F, 0.38F, 1.0F), 0.75F);

	/**
	 * Keyed by player UUID, and shared by teleport, tick and cancel. An entry stays until tick
	 * completes or drops it or cancel removes it, and while it exists further teleport requests
	 * are ignored.
	 */
	private static final Map<UUID, PendingTeleport> PENDING = new HashMap<>();

	private TimeStalkerWaypoints() {
	}

	/** Action one.  True when consumed. */
	public static boolean useActionOne(Entity entity) {
		if (!(entity instanceof Player player) || !isActive(player))
			return false;
		// The menu is sent only from a ServerPlayer when the level flag is false, yet true is
		// returned in every eligible case, so the action counts as consumed on both sides.
		if (!entity.m_9236_().f_46443_ && entity instanceof ServerPlayer serverPlayer)
			open(serverPlayer);
		return true;
	}

	/** Alive, not spectating, akumatized and wearing Time Stalker armor. */
	public static boolean isActive(Player player) {
		return player.m_6084_() && !player.m_5833_()
				&& player.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get())
				&& CatalystItems.isTimeStalkerArmor(player.m_6844_(EquipmentSlot.CHEST));
	}

	public static void open(ServerPlayer player) {
		// The full list is resent on every call, including after a save or delete that changed
		// nothing.
		if (isActive(player))
			AntikumaNetwork.sendToPlayer(player, new OpenTimeStalkerWaypointsPacket(entries(player)));
	}

	public static void save(ServerPlayer player, String requestedName) {
		if (!isActive(player))
			return;
		String name = cleanName(requestedName);
		// A name that cleans down to empty saves nothing and just reopens the menu.
		if (name.isEmpty()) {
			open(player);
			return;
		}
		// Passing true stores an empty list first; with false a detached list would come back and
		// the add below would be lost.
		ListTag waypoints = waypoints(player, true);
		// Names match case-insensitively, so saving "Home" while "home" exists overwrites that
		// entry, keeps its Id and stores the new spelling.
		int existing = findByName(waypoints, name);
		if (existing < 0 && waypoints.size() >= MAX_WAYPOINTS) {
			player.m_5661_(Component.m_237113_("Waypoint limit reached."), true);
			open(player);
			return;
		}
		CompoundTag waypoint = existing >= 0 ? waypoints.m_128728_(existing) : new CompoundTag();
		// An existing Id is kept, so Ids the client already holds stay valid after an overwrite.
		if (!waypoint.m_128403_("Id"))
			waypoint.m_128362_("Id", UUID.randomUUID());
		waypoint.m_128359_("Name", name);
		// The level key is stored as text and parsed again in teleport and entries.
		waypoint.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
		waypoint.m_128347_("X", player.m_20185_());
		waypoint.m_128347_("Y", player.m_20186_());
		waypoint.m_128347_("Z", player.m_20189_());
		waypoint.m_128350_("Yaw", player.m_146908_());
		waypoint.m_128350_("Pitch", player.m_146909_());
		// Existing entries were edited in place; only new ones need appending.
		if (existing < 0)
			waypoints.add(waypoint);
		open(player);
	}

	public static void delete(ServerPlayer player, UUID waypointId) {
		if (!isActive(player))
			return;
		ListTag waypoints = waypoints(player, false);
		// Removal stops at the first entry with this Id; an unknown Id changes nothing but still
		// reopens the menu.
		for (int i = waypoints.size() - 1; i >= 0; i--) {
			CompoundTag waypoint = waypoints.m_128728_(i);
			if (waypoint.m_128403_("Id") && waypoint.m_128342_("Id").equals(waypointId)) {
				waypoints.remove(i);
				break;
			}
		}
		open(player);
	}

	public static void teleport(ServerPlayer player, UUID waypointId) {
		if (!isActive(player) || PENDING.containsKey(player.m_20148_()))
			return;
		CompoundTag waypoint = find(player, waypointId);
		if (waypoint == null)
			return;
		// If the stored text does not parse, the request ends with no message.
		ResourceLocation dimensionId = ResourceLocation.m_135820_(waypoint.m_128461_("Dimension"));
		if (dimensionId == null)
			return;
		ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, dimensionId);
		// The target level must exist now; finish checks it again when the delay ends.
		if (player.m_20194_().m_129880_(dimension) == null) {
			player.m_5661_(Component.m_237113_("That dimension is unavailable."), true);
			return;
		}
		// The current level key is recorded so that tick can drop the teleport if the player is no
		// longer in that level.
		begin(player, new PendingTeleport(player.m_9236_().m_46472_(), dimension, new Vec3(
				waypoint.m_128459_("X"), waypoint.m_128459_("Y"), waypoint.m_128459_("Z")),
				waypoint.m_128457_("Yaw"), waypoint.m_128457_("Pitch")));
	}

	/**
	 * The coordinate variant stays in the player's current level and keeps the player's current
	 * facing.
	 */
	public static void teleport(ServerPlayer player, double x, double y, double z) {
		if (!isActive(player) || PENDING.containsKey(player.m_20148_()))
			return;
		ServerLevel level = player.m_284548_();
		// Rejects NaN or infinite values and horizontal values beyond ±29,999,984. y must lie in
		// the half-open range from m_141937_ to m_151558_, so y equal to the upper value is
		// refused.
		if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)
				|| Math.abs(x) > 29_999_984 || Math.abs(z) > 29_999_984
				|| y < level.m_141937_() || y >= level.m_151558_()) {
			player.m_5661_(Component.m_237113_("Those coordinates are outside this world."), true);
			return;
		}
		begin(player, new PendingTeleport(level.m_46472_(), level.m_46472_(), new Vec3(x, y, z),
				player.m_146908_(), player.m_146909_()));
	}

	private static void begin(ServerPlayer player, PendingTeleport pending) {
		// The player's motion is zeroed, clients in the current level get a departure packet (flag
		// false), and a sound plays at the starting spot.
		PENDING.put(player.m_20148_(), pending);
		player.m_20256_(Vec3.f_82478_);
		player.f_19864_ = true;
		AntikumaNetwork.sendToDimension(player.m_284548_(),
				new TimeStalkerTeleportPacket(player.m_20148_(), false, DEPARTURE_TICKS));
		player.m_284548_().m_5594_(null, player.m_20183_(), AntikumaSounds.TIME_STALKER_TELEPORT.get(),
				SoundSource.PLAYERS, 0.85F, 1.0F);
	}

	public static void tick(MinecraftServer server) {
		Iterator<Map.Entry<UUID, PendingTeleport>> iterator = PENDING.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UUID, PendingTeleport> entry = iterator.next();
			ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
			PendingTeleport pending = entry.getValue();
			// The entry is dropped with no effect once the player is gone, no longer eligible, or
			// in a level other than the recorded one.
			if (player == null || !isActive(player) || !player.m_9236_().m_46472_().equals(pending.sourceDimension)) {
				iterator.remove();
				continue;
			}
			// With DEPARTURE_TICKS at 20, the twentieth call for an entry completes the teleport.
			pending.ticks++;
			// Motion is zeroed on every call so the player stays in place during the delay.
			player.m_20256_(Vec3.f_82478_);
			player.m_183634_();
			player.f_19864_ = true;
			spawnDeparture(player, pending.ticks);
			if (pending.ticks < DEPARTURE_TICKS)
				continue;
			// The entry is removed before finish, so a blocked or missing target ends the attempt
			// instead of retrying it on each tick.
			iterator.remove();
			finish(player, pending);
		}
	}

	/** Drops any pending teleport of the player. */
	public static void cancel(ServerPlayer player) {
		PENDING.remove(player.m_20148_());
	}

	/** Copies the persistent waypoint data to the replacement player. */
	public static void copy(ServerPlayer original, ServerPlayer replacement) {
		CompoundTag oldData = original.getPersistentData();
		// Nothing is copied unless the key holds a list (tag type 9).
		if (oldData.m_128425_(DATA_KEY, 9))
			replacement.getPersistentData().m_128365_(DATA_KEY,
					oldData.m_128437_(DATA_KEY, 10).m_6426_());
	}

	private static void finish(ServerPlayer player, PendingTeleport pending) {
		ServerLevel targetLevel = player.m_20194_().m_129880_(pending.targetDimension);
		// If the target level has disappeared since the request, the teleport ends silently.
		if (targetLevel == null)
			return;
		Vec3 target = findOpenPosition(targetLevel, player, pending.target);
		if (target == null) {
			player.m_5661_(Component.m_237113_("That waypoint is blocked."), true);
			return;
		}
		// The chunk at the final position is loaded before the player is moved there.
		targetLevel.m_46745_(BlockPos.m_274446_(target));
		player.m_8999_(targetLevel, target.f_82479_, target.f_82480_, target.f_82481_, pending.yaw, pending.pitch);
		player.m_20256_(Vec3.f_82478_);
		player.m_183634_();
		player.f_19864_ = true;
		// Clients in the target level get the arrival packet (flag true).
		AntikumaNetwork.sendToDimension(targetLevel,
				new TimeStalkerTeleportPacket(player.m_20148_(), true, DEPARTURE_TICKS));
		targetLevel.m_5594_(null, BlockPos.m_274446_(target), AntikumaSounds.TIME_STALKER_TELEPORT.get(),
				SoundSource.PLAYERS, 0.55F, 1.18F);
		spawnArrival(targetLevel, player);
	}

	private static void spawnDeparture(ServerPlayer player, int tick) {
		// Particles appear only on even ticks from 14 through 20, which gives four bursts.
		if (tick < DEPARTURE_TICKS - 6 || (tick & 1) != 0)
			return;
		ServerLevel level = player.m_284548_();
		// At tick 14, progress is 0.7, the radius is 0.344 and the height factor is 0.655. At tick
		// 20 these are 1.0, 0.38 and 0.85, so the spiral widens and climbs.
		double progress = Mth.m_14008_(tick / (double) DEPARTURE_TICKS, 0.0, 1.0);
		// The angle grows by 3.4 radians between two drawn ticks.
		double angle = tick * 1.7;
		double radius = 0.26 + progress * 0.12;
		level.m_8767_(VIOLET, player.m_20185_() + Math.cos(angle) * radius,
				player.m_20186_() + player.m_20206_() * (0.20 + progress * 0.65),
				player.m_20189_() + Math.sin(angle) * radius, 1, 0, 0.018, 0, 0);
		// The last tick adds one extra burst at mid-height.
		if (tick == DEPARTURE_TICKS)
			level.m_8767_(ParticleTypes.f_123810_, player.m_20185_(),
					player.m_20186_() + player.m_20206_() * 0.5, player.m_20189_(),
					3, 0.18, player.m_20206_() * 0.25, 0.18, 0.006);
	}

	private static void spawnArrival(ServerLevel level, ServerPlayer player) {
		double middle = player.m_20186_() + player.m_20206_() * 0.5;
		level.m_8767_(VIOLET, player.m_20185_(), middle, player.m_20189_(),
				5, 0.25, player.m_20206_() * 0.34, 0.25, 0.012);
		level.m_8767_(ParticleTypes.f_123810_, player.m_20185_(), middle, player.m_20189_(),
				2, 0.14, player.m_20206_() * 0.22, 0.14, 0.004);
	}

	/** The requested position if it is open, else the nearest open block within 3 blocks, else null. */
	private static Vec3 findOpenPosition(ServerLevel level, ServerPlayer player, Vec3 requested) {
		// The search covers square rings of radius 0 (the centre column) to 3 around the target, at
		// heights −2 to +3.
		// Nearer rings are checked first, and lower layers first within a ring. Candidates are
		// centred on a block.
		level.m_46745_(BlockPos.m_274446_(requested));
		// The exact requested point, with its fractions, is tried first; every fallback is
		// block-centred.
		if (isOpen(level, player, requested))
			return requested;
		BlockPos origin = BlockPos.m_274446_(requested);
		for (int radius = 0; radius <= 3; radius++)
			for (int y = -2; y <= 3; y++)
				for (int x = -radius; x <= radius; x++)
					for (int z = -radius; z <= radius; z++) {
						// Only cells on the ring's edge pass this check. Radius 0 gives just the
						// origin column and radius 1 gives 8 cells per layer.
						if (Math.max(Math.abs(x), Math.abs(z)) != radius)
							continue;
						BlockPos pos = origin.m_7918_(x, y, z);
						// Positions that fail either level check are skipped before their chunk is
						// loaded.
						if (!level.m_46739_(pos) || !level.m_6857_().m_61937_(pos))
							continue;
						level.m_46745_(pos);
						// For example, origin (10, 64, -3) with offset (1, 0, 0) gives the
						// candidate (11.5, 64, -2.5).
						Vec3 candidate = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
						if (isOpen(level, player, candidate))
							return candidate;
					}
		return null;
	}

	private static boolean isOpen(ServerLevel level, ServerPlayer player, Vec3 position) {
		BlockPos pos = BlockPos.m_274446_(position);
		if (!level.m_46739_(pos) || !level.m_6857_().m_61937_(pos))
			return false;
		// The player's standing-pose box is moved to the position, and the level's check of that
		// box for this player gives the result.
		AABB bounds = player.m_6972_(Pose.STANDING).m_20393_(position);
		return level.m_45756_(player, bounds);
	}

	/**
	 * Entries without an Id or with an unparsable dimension are left out, and their coordinates
	 * are floored to whole blocks for display.
	 */
	private static List<OpenTimeStalkerWaypointsPacket.WaypointView> entries(ServerPlayer player) {
		List<OpenTimeStalkerWaypointsPacket.WaypointView> entries = new ArrayList<>();
		ListTag waypoints = waypoints(player, false);
		for (int i = 0; i < waypoints.size(); i++) {
			CompoundTag waypoint = waypoints.m_128728_(i);
			ResourceLocation dimension = ResourceLocation.m_135820_(waypoint.m_128461_("Dimension"));
			if (!waypoint.m_128403_("Id") || dimension == null)
				continue;
			entries.add(new OpenTimeStalkerWaypointsPacket.WaypointView(
					waypoint.m_128342_("Id"), waypoint.m_128461_("Name"), dimension,
					Mth.m_14107_(waypoint.m_128459_("X")),
					Mth.m_14107_(waypoint.m_128459_("Y")),
					Mth.m_14107_(waypoint.m_128459_("Z"))
			));
		}
		return entries;
	}

	/**
	 * Returns the first entry with a matching Id, or null.
	 */
	private static CompoundTag find(ServerPlayer player, UUID id) {
		ListTag waypoints = waypoints(player, false);
		for (int i = 0; i < waypoints.size(); i++) {
			CompoundTag waypoint = waypoints.m_128728_(i);
			if (waypoint.m_128403_("Id") && waypoint.m_128342_("Id").equals(id))
				return waypoint;
		}
		return null;
	}

	/**
	 * Returns the first index whose name matches case-insensitively, or -1.
	 */
	private static int findByName(ListTag waypoints, String name) {
		for (int i = 0; i < waypoints.size(); i++)
			if (waypoints.m_128728_(i).m_128461_("Name").equalsIgnoreCase(name))
				return i;
		return -1;
	}

	private static ListTag waypoints(ServerPlayer player, boolean create) {
		CompoundTag data = player.getPersistentData();
		// When the list is absent and create is false, an empty detached list is returned, so
		// reads never add the key.
		if (!data.m_128425_(DATA_KEY, 9)) {
			if (!create)
				return new ListTag();
			data.m_128365_(DATA_KEY, new ListTag());
		}
		return data.m_128437_(DATA_KEY, 10);
	}

	/**
	 * Control characters are dropped and collection stops once 32 characters are kept. The result
	 * is then trimmed, so it may be shorter: "  Home\n" becomes "Home".
	 */
	private static String cleanName(String name) {
		if (name == null)
			return "";
		StringBuilder clean = new StringBuilder();
		for (int i = 0; i < name.length() && clean.length() < 32; i++) {
			char character = name.charAt(i);
			if (!Character.isISOControl(character))
				clean.append(character);
		}
		return clean.toString().trim();
	}

	/**
	 * Holds one teleport request, with ticks counting how many times tick has handled it.
	 */
	private static final class PendingTeleport {
		private final ResourceKey<Level> sourceDimension, targetDimension;
		private final Vec3 target;
		private final float yaw, pitch;
		private int ticks;

		private PendingTeleport(ResourceKey<Level> sourceDimension, ResourceKey<Level> targetDimension,
				Vec3 target, float yaw, float pitch) {
			this.sourceDimension = sourceDimension;
			this.targetDimension = targetDimension;
			this.target = target;
			this.yaw = yaw;
			this.pitch = pitch;
		}
	}
}
