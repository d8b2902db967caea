/*
 * Keeps a per-player gallery of photographed players and vanilla mobs in the player's persistent
 * data, and lets the player take on one of those photos as a shape that changes base movement
 * speed, jump boost and, for player shapes, the chat name. findPhotoTarget picks the nearest valid
 * entity along the look ray, and addPhoto stores its id, name, type, speed and jump. shapeshift
 * then copies those movement values into player-level keys and sets the shape string, which is
 * broadcast to all clients. tick is meant to run every server tick: it re-applies shape movement
 * while the power is active and wipes gallery, shape and movement otherwise. The pre-shape base
 * speed is saved on the first change and restored when the shape is cleared.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SyncCoupleBreakerAnimationPacket;
import com.prisano.antikuma.network.SyncCoupleBreakerShapePacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class CoupleBreakerGallery {
	/**
	 * Persistent-data keys: the gallery holds a list of compound photo tags, the shape is either
	 * "player:" plus a UUID or an entity type id, and the three player-level keys cache the
	 * movement values of the current shape.
	 */
	private static final String GALLERY = "NastiasCompletedCoupleBreakerGallery";
	private static final String SHAPE = "NastiasCompletedCoupleBreakerShape";
	private static final String ORIGINAL_SPEED = "NastiasCompletedCoupleBreakerOriginalSpeed";
	private static final String PLAYER_SPEED_KEY = "NastiasCompletedCoupleBreakerPlayerSpeed";
	private static final String PLAYER_JUMP = "NastiasCompletedCoupleBreakerPlayerJump";
	private static final String PLAYER_NAME = "NastiasCompletedCoupleBreakerPlayerName";
	private static final String PHOTO_ID = "Id";
	private static final String PHOTO_NAME = "Name";
	private static final String PHOTO_TYPE = "Type";
	private static final String PHOTO_PLAYER = "Player";
	private static final String PHOTO_SPEED = "Speed";
	private static final String PHOTO_JUMP = "Jump";
	/**
	 * Photo reach in blocks; every check compares squared distances against 256 * 256 = 65536.
	 */
	public static final double PHOTO_RANGE = 256.0D;
	/**
	 * Amount each candidate's box is grown before the look ray is clipped against it, so small or
	 * thin entities are easier to hit.
	 */
	private static final double PHOTO_RADIUS = 1.25D;
	/**
	 * Speed used for player shapes and whenever a type yields no usable default speed.
	 */
	private static final double PLAYER_SPEED = 0.1D;
	public static final int ANIMATION_ATTACK = 0;

	private CoupleBreakerGallery() {
	}

	/**
	 * True only while the player has the akumatization effect and wears a couple-breaker piece in
	 * the chest, legs or feet slot; the head slot is not checked.
	 */
	public static boolean isActive(LivingEntity player) {
		if (player == null
				|| !player.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get())) {
			return false;
		}
		return CatalystItems.isCoupleBreakerArmor(player.m_6844_(EquipmentSlot.CHEST))
				|| CatalystItems.isCoupleBreakerArmor(player.m_6844_(EquipmentSlot.LEGS))
				|| CatalystItems.isCoupleBreakerArmor(player.m_6844_(EquipmentSlot.FEET));
	}

	/**
	 * Losing the effect or the armor drops the whole gallery, not only the shape, so photos do not
	 * survive deactivation.
	 */
	public static void tick(ServerPlayer player) {
		if (!isActive(player)) {
			player.getPersistentData().m_128473_(GALLERY);
			clearShape(player);
			clearShapeMovement(player);
			return;
		}
		updateShapeMovement(player);
	}

	public static boolean hasShape(ServerPlayer player) {
		return shape(player).isPresent();
	}

	/**
	 * Returns the stored photo name for chat, or null when the shape is a mob, no name string was
	 * saved, or the saved name is blank.
	 */
	public static Component playerChatName(ServerPlayer player) {
		if (!shape(player).map(value -> value.startsWith("player:")).orElse(false)) {
			return null;
		}
		CompoundTag data = player.getPersistentData();
		if (!data.m_128425_(PLAYER_NAME, 8)) {
			return null;
		}
		String name = data.m_128461_(PLAYER_NAME);
		return name.isBlank() ? null : Component.m_237113_(name);
	}

	/**
	 * Broadcasts the animation only while a shape is set, so shapeless players send nothing.
	 */
	public static void playMorphAnimation(ServerPlayer player, int animation) {
		if (hasShape(player)) {
			AntikumaNetwork.sendToAll(new SyncCoupleBreakerAnimationPacket(
					player.m_20148_(), animation));
		}
	}

	/**
	 * With no shape this restores the saved speed; with a shape it strips one effect, re-applies
	 * the stored jump, stops sprinting for mob shapes and sets the base speed.
	 */
	public static void updateShapeMovement(ServerPlayer player) {
		Optional<String> currentShape = shape(player);
		if (currentShape.isEmpty()) {
			clearShapeMovement(player);
			return;
		}
		String shape = currentShape.get();
		player.m_21195_(MobEffects.f_19596_);
		applyShapeJump(player);
		// Only player shapes may sprint
		if (!shape.startsWith("player:")) {
			player.m_6858_(false);
		}
		// speedForShape prefers the speed stored by shapeshift, so the value captured when the
		// photo was taken wins over type defaults.
		setShapeSpeed(player, speedForShape(player, shape));
	}

	/**
	 * Rejects the photo unless the power and a phone are active and the target is another valid
	 * entity in the same level within 256 blocks with a registered type; also returns false when
	 * that entity's UUID is already in the gallery.
	 */
	public static boolean addPhoto(ServerPlayer player, Entity target) {
		if (!isActive(player) || !hasPhoneInHand(player) || target == player
				|| !isValidPhotoTarget(target)
				|| player.m_9236_() != target.m_9236_()
				|| player.m_20280_(target) > PHOTO_RANGE * PHOTO_RANGE) {
			return false;
		}
		ResourceLocation typeId = typeId(target).orElse(null);
		if (typeId == null) {
			return false;
		}
		// create is true so the gallery key holds a list before the new photo is appended to it.
		ListTag gallery = gallery(player, true);
		UUID targetId = target.m_20148_();
		for (Tag tag : gallery) {
			CompoundTag photo = (CompoundTag) tag;
			if (photo.m_128403_(PHOTO_ID)
					&& targetId.equals(photo.m_128342_(PHOTO_ID))) {
				return false;
			}
		}
		CompoundTag photo = new CompoundTag();
		photo.m_128362_(PHOTO_ID, targetId);
		photo.m_128359_(PHOTO_NAME, target.m_7755_().getString());
		photo.m_128359_(PHOTO_TYPE, typeId.toString());
		photo.m_128379_(PHOTO_PLAYER, target instanceof Player);
		// Only living targets get speed and jump values; other photos leave them absent and
		// storeShapeMovement falls back to type-based values.
		if (target instanceof LivingEntity photographed) {
			photo.m_128347_(PHOTO_SPEED, movementSpeed(photographed, typeId));
			photo.m_128405_(PHOTO_JUMP, jumpAmplifier(photographed, typeId));
		}
		gallery.add(photo);
		return true;
	}

	/**
	 * Casts a 256-block ray from the eyes, caps the search at the first block hit, and returns the
	 * valid entity whose grown box the ray enters closest to the eyes, or null.
	 */
	public static Entity findPhotoTarget(ServerPlayer player) {
		if (!isActive(player) || !hasPhoneInHand(player)) {
			return null;
		}
		Vec3 start = player.m_20299_(1.0F);
		Vec3 look = player.m_20252_(1.0F);
		Vec3 end = start.m_82549_(look.m_82490_(PHOTO_RANGE));
		HitResult blockHit = player.m_9236_().m_45547_(new ClipContext(
				start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		// Entities behind the first solid block cannot be photographed
		double bestDistance = blockHit.m_6662_() == HitResult.Type.MISS
				? PHOTO_RANGE * PHOTO_RANGE : start.m_82557_(blockHit.m_82450_());
		Entity target = null;
		// The search box is the player's box stretched 256 blocks along the look vector and grown
		// by 2, so entities near the ray's edge are still listed.
		AABB scan = player.m_20191_()
				.m_82369_(look.m_82490_(PHOTO_RANGE))
				.m_82400_(2.0D);
		for (Entity candidate : player.m_284548_().m_6249_(player, scan,
				CoupleBreakerGallery::isValidPhotoTarget)) {
			if (candidate == player) {
				continue;
			}
			// Clip gives where the ray enters the grown box; if it misses but the eyes are already
			// inside that box, the eye position counts, giving distance 0 so that candidate beats
			// any other.
			Vec3 hitPos = candidate.m_20191_()
					.m_82400_(PHOTO_RADIUS)
					.m_82371_(start, end)
					.orElse(candidate.m_20191_().m_82400_(PHOTO_RADIUS).m_82390_(start) ? start : null);
			if (hitPos == null) {
				continue;
			}
			double distance = start.m_82557_(hitPos);
			if (distance < bestDistance) {
				bestDistance = distance;
				target = candidate;
			}
		}
		return target;
	}

	/**
	 * Builds entries in gallery order, skipping photos without string name and type or with an
	 * unparsable type; returns an empty list while the power is inactive.
	 */
	public static List<GalleryEntry> entries(ServerPlayer player) {
		List<GalleryEntry> entries = new ArrayList<>();
		if (!isActive(player)) {
			return entries;
		}
		for (Tag tag : gallery(player, false)) {
			CompoundTag photo = (CompoundTag) tag;
			if (!photo.m_128425_(PHOTO_NAME, 8) || !photo.m_128425_(PHOTO_TYPE, 8)) {
				continue;
			}
			ResourceLocation type = ResourceLocation.m_135820_(photo.m_128461_(PHOTO_TYPE));
			if (type == null) {
				continue;
			}
			// A photo without a stored UUID gets a new random one on each call, so its targetId
			// differs between calls.
			UUID id = photo.m_128403_(PHOTO_ID) ? photo.m_128342_(PHOTO_ID) : UUID.randomUUID();
			entries.add(new GalleryEntry(photo.m_128461_(PHOTO_NAME), type,
					photo.m_128471_(PHOTO_PLAYER), id));
		}
		return entries;
	}

	/**
	 * Movement values are stored before setShape broadcasts the shape and before
	 * updateShapeMovement reads them, so the new speed and jump take effect in this same call.
	 * Returns false for an index outside the entries list, which includes every index while the
	 * power is inactive.
	 */
	public static boolean shapeshift(ServerPlayer player, int index) {
		List<GalleryEntry> entries = entries(player);
		if (index < 0 || index >= entries.size()) {
			return false;
		}
		GalleryEntry entry = entries.get(index);
		CompoundTag photo = gallery(player, false).m_128728_(index);
		storeShapeMovement(player, photo, entry);
		// Player shapes are encoded as "player:" plus the photographed UUID; mob shapes as the
		// type id, such as "minecraft:cow".
		setShape(player, entry.player() ? "player:" + entry.targetId() : entry.typeId().toString());
		updateShapeMovement(player);
		return true;
	}

	/**
	 * Sends an empty shape to every client only when a shape string was present, then restores
	 * movement either way.
	 */
	public static void clearShape(ServerPlayer player) {
		if (player.getPersistentData().m_128425_(SHAPE, 8)) {
			player.getPersistentData().m_128473_(SHAPE);
			AntikumaNetwork.sendToAll(new SyncCoupleBreakerShapePacket(player.m_20148_(), ""));
		}
		clearShapeMovement(player);
	}

	/**
	 * Unlike tick, this clears the gallery even while the power is still active.
	 */
	public static void resetForNewAkumatization(ServerPlayer player) {
		player.getPersistentData().m_128473_(GALLERY);
		clearShape(player);
	}

	/**
	 * Sends every online player's current shape to one receiver, such as a player who just joined;
	 * players without a shape are skipped.
	 */
	public static void syncAllShapesTo(ServerPlayer receiver) {
		for (ServerPlayer player : receiver.m_20194_().m_6846_().m_11314_()) {
			shape(player).ifPresent(type -> AntikumaNetwork.sendToPlayer(receiver,
					new SyncCoupleBreakerShapePacket(player.m_20148_(), type)));
		}
	}

	/**
	 * Accepts any player; otherwise only mobs whose registry namespace is minecraft, so non-mob
	 * entities and mobs from other namespaces are refused.
	 */
	public static boolean isValidPhotoTarget(Entity target) {
		if (target instanceof Player) {
			return true;
		}
		if (!(target instanceof Mob)) {
			return false;
		}
		return typeId(target).map(id -> "minecraft".equals(id.m_135827_())).orElse(false);
	}

	public static boolean hasPhoneInHand(Player player) {
		return isPhone(player.m_21205_()) || isPhone(player.m_21206_());
	}

	public static boolean hasPhoneInMainHand(Player player) {
		return isPhone(player.m_21205_());
	}

	private static boolean isPhone(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(CatalystItems.PHONE.get());
	}

	private static void setShape(ServerPlayer player, String shape) {
		player.getPersistentData().m_128359_(SHAPE, shape);
		AntikumaNetwork.sendToAll(new SyncCoupleBreakerShapePacket(player.m_20148_(), shape));
	}

	/**
	 * A missing and a blank shape string both read as no shape, which is why clearShape broadcasts
	 * an empty string.
	 */
	private static Optional<String> shape(ServerPlayer player) {
		if (!player.getPersistentData().m_128425_(SHAPE, 8)) {
			return Optional.empty();
		}
		String shape = player.getPersistentData().m_128461_(SHAPE);
		return shape.isBlank() ? Optional.empty() : Optional.of(shape);
	}

	private static Optional<ResourceLocation> typeId(Entity target) {
		return Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_()));
	}

	/**
	 * Resolves speed in order: the value stored by shapeshift, then 0.1 for player shapes, then
	 * the type's converted speed; an unparsable id also yields 0.1.
	 */
	private static double speedForShape(ServerPlayer player, String shape) {
		CompoundTag data = player.getPersistentData();
		// Tag type 99 matches any numeric tag
		if (data.m_128425_(PLAYER_SPEED_KEY, 99)) {
			return data.m_128459_(PLAYER_SPEED_KEY);
		}
		if (shape.startsWith("player:")) {
			return PLAYER_SPEED;
		}
		ResourceLocation typeId = ResourceLocation.m_135820_(shape);
		return typeId == null ? PLAYER_SPEED : speedForType(typeId);
	}

	/**
	 * Players keep their live speed clamped to 0.035..0.30. Mobs scale the type speed by live
	 * speed over default speed, clamped to 0.5..2: an untuned type with default 0.25 converts to
	 * 0.0875, and one running at 0.375 gives modifier 1.5, so 0.13125, then clamped to
	 * 0.040..0.20.
	 */
	private static double movementSpeed(LivingEntity target, ResourceLocation typeId) {
		if (target instanceof Player) {
			return Mth.m_14008_(target.m_21133_(Attributes.f_22279_), 0.035D, 0.30D);
		}
		double converted = speedForType(typeId);
		double defaultSpeed = defaultMovementSpeed(typeId);
		if (defaultSpeed > 0.0D) {
			double modifier = target.m_21133_(Attributes.f_22279_) / defaultSpeed;
			converted *= Mth.m_14008_(modifier, 0.5D, 2.0D);
		}
		return Mth.m_14008_(converted, 0.040D, 0.20D);
	}

	/**
	 * Tuned speeds win; otherwise the default attribute is scaled by 0.35 and clamped to
	 * 0.06..0.12, so 0.3 gives 0.105 and 0.1 gives 0.035, raised to 0.06. A default of 0.45 or
	 * more returns a flat 0.085, and no default returns 0.1.
	 */
	private static double speedForType(ResourceLocation typeId) {
		Double tunedSpeed = tunedPlayerSpeed(typeId);
		if (tunedSpeed != null) {
			return tunedSpeed;
		}
		double rawMobSpeed = defaultMovementSpeed(typeId);
		if (rawMobSpeed <= 0.0D) {
			return PLAYER_SPEED;
		}
		if (rawMobSpeed >= 0.45D) {
			return 0.085D;
		}
		return Mth.m_14008_(rawMobSpeed * 0.35D, 0.06D, 0.12D);
	}

	/**
	 * Uses only the type, with no live entity, so the per-mob modifier never applies here.
	 */
	public static double commandSpeed(ResourceLocation typeId) {
		return speedForType(typeId);
	}

	/**
	 * Returns -1 when the type is unregistered, has no default attributes, lacks the speed
	 * attribute, or the lookup throws; callers treat any value at or below zero as unknown.
	 */
	private static double defaultMovementSpeed(ResourceLocation typeId) {
		EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(typeId);
		if (type == null || !DefaultAttributes.m_22301_(type)) {
			return -1.0D;
		}
		try {
			AttributeSupplier attributes = DefaultAttributes.m_22297_(type);
			if (!attributes.m_22258_(Attributes.f_22279_)) {
				return -1.0D;
			}
			return attributes.m_22245_(Attributes.f_22279_);
		} catch (RuntimeException ignored) {
			return -1.0D;
		}
	}

	/**
	 * Fixed speeds for the listed vanilla types; null sends speedForType on to the attribute-based
	 * formula.
	 */
	private static Double tunedPlayerSpeed(ResourceLocation typeId) {
		return switch (typeId.toString()) {
			case "minecraft:horse", "minecraft:zombie_horse", "minecraft:skeleton_horse" -> 0.14D;
			case "minecraft:rabbit", "minecraft:fox", "minecraft:wolf", "minecraft:cat", "minecraft:ocelot" -> 0.11D;
			case "minecraft:spider", "minecraft:cave_spider" -> 0.11D;
			case "minecraft:bee", "minecraft:bat", "minecraft:phantom", "minecraft:parrot",
					"minecraft:allay", "minecraft:vex" -> 0.12D;
			case "minecraft:squid", "minecraft:glow_squid", "minecraft:dolphin", "minecraft:cod",
					"minecraft:salmon", "minecraft:tropical_fish", "minecraft:pufferfish",
					"minecraft:axolotl" -> 0.09D;
			case "minecraft:cow", "minecraft:sheep", "minecraft:pig", "minecraft:chicken",
					"minecraft:mooshroom", "minecraft:goat", "minecraft:llama",
					"minecraft:trader_llama", "minecraft:donkey", "minecraft:mule",
					"minecraft:camel" -> 0.085D;
			case "minecraft:villager", "minecraft:wandering_trader" -> 0.075D;
			case "minecraft:zombie", "minecraft:husk", "minecraft:drowned", "minecraft:skeleton",
					"minecraft:stray", "minecraft:creeper", "minecraft:witch",
					"minecraft:pillager", "minecraft:vindicator", "minecraft:evoker",
					"minecraft:enderman" -> 0.095D;
			case "minecraft:slime", "minecraft:magma_cube" -> 0.075D;
			case "minecraft:turtle", "minecraft:snow_golem", "minecraft:iron_golem" -> 0.055D;
			default -> null;
		};
	}

	/**
	 * The original is saved only when no double is stored yet, so repeated calls keep the first
	 * pre-shape value; the write is skipped when the current value is already within 0.0001 of the
	 * target.
	 */
	private static void setShapeSpeed(ServerPlayer player, double targetSpeed) {
		AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
		if (speed == null) {
			return;
		}
		CompoundTag data = player.getPersistentData();
		// Remember the pre-shape base speed once so it can be restored later
		if (!data.m_128425_(ORIGINAL_SPEED, 6)) {
			data.m_128347_(ORIGINAL_SPEED, speed.m_22115_());
		}
		if (Math.abs(speed.m_22115_() - targetSpeed) > 0.0001D) {
			speed.m_22100_(targetSpeed);
		}
	}

	/**
	 * Restores the saved speed only if one was saved; the key is removed either way so the next
	 * shape saves a fresh original.
	 */
	private static void clearShapeMovement(ServerPlayer player) {
		AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
		CompoundTag data = player.getPersistentData();
		if (speed != null && data.m_128425_(ORIGINAL_SPEED, 6)) {
			speed.m_22100_(data.m_128459_(ORIGINAL_SPEED));
		}
		data.m_128473_(ORIGINAL_SPEED);
		clearPlayerMovement(player);
	}

	/**
	 * Speed and jump come from the photo when stored; otherwise from the photographed player if
	 * online, found by UUID, else from type defaults. For player shapes the chat name falls back
	 * to the online player's profile name, then to an empty string, which playerChatName treats as
	 * no name.
	 */
	private static void storeShapeMovement(ServerPlayer player, CompoundTag photo,
			GalleryEntry entry) {
		ServerPlayer target = entry.player()
				? player.m_20194_().m_6846_().m_11259_(entry.targetId()) : null;
		double speed = photo.m_128425_(PHOTO_SPEED, 99) ? photo.m_128459_(PHOTO_SPEED)
				: target == null ? speedForType(entry.typeId())
						: movementSpeed(target, entry.typeId());
		int jump = photo.m_128425_(PHOTO_JUMP, 99) ? photo.m_128451_(PHOTO_JUMP)
				: jumpAmplifier(target, entry.typeId());
		CompoundTag data = player.getPersistentData();
		data.m_128347_(PLAYER_SPEED_KEY, speed);
		data.m_128405_(PLAYER_JUMP, jump);
		if (entry.player()) {
			data.m_128359_(PLAYER_NAME, photo.m_128425_(PHOTO_NAME, 8)
					? photo.m_128461_(PHOTO_NAME)
					: target == null ? "" : target.m_36316_().getName());
		} else {
			data.m_128473_(PLAYER_NAME);
		}
	}

	/**
	 * A live jump effect's amplifier wins; otherwise the listed types give 0 or 1 and every other
	 * type gives -1, meaning no jump boost.
	 */
	private static int jumpAmplifier(LivingEntity entity, ResourceLocation typeId) {
		if (entity != null) {
			MobEffectInstance jump = entity.m_21124_(MobEffects.f_19603_);
			if (jump != null) {
				return jump.m_19564_();
			}
		}
		return switch (typeId.toString()) {
			case "minecraft:horse", "minecraft:zombie_horse", "minecraft:skeleton_horse",
					"minecraft:donkey", "minecraft:mule", "minecraft:goat" -> 0;
			case "minecraft:rabbit", "minecraft:frog", "minecraft:slime",
					"minecraft:magma_cube" -> 1;
			default -> -1;
		};
	}

	public static int commandJump(ResourceLocation typeId) {
		return jumpAmplifier(null, typeId);
	}

	/**
	 * Keeps a 60-tick jump effect alive, re-adding it when missing, when its amplifier differs, or
	 * when under 20 ticks remain, so in steady state it is renewed about every 40 ticks. An
	 * amplifier of -1 or no stored value removes the effect.
	 */
	private static void applyShapeJump(ServerPlayer player) {
		CompoundTag data = player.getPersistentData();
		int amplifier = data.m_128425_(PLAYER_JUMP, 99)
				? data.m_128451_(PLAYER_JUMP) : -1;
		MobEffectInstance current = player.m_21124_(MobEffects.f_19603_);
		if (amplifier < 0) {
			if (current != null) {
				player.m_21195_(MobEffects.f_19603_);
			}
			return;
		}
		if (current == null || current.m_19564_() != amplifier
				|| current.m_19557_() < 20) {
			// The old effect is removed first so the stored amplifier replaces it even when the
			// new one is lower.
			if (current != null && current.m_19564_() != amplifier) {
				player.m_21195_(MobEffects.f_19603_);
			}
			player.m_7292_(new MobEffectInstance(
					MobEffects.f_19603_, 60, amplifier, false, false, false));
		}
	}

	/**
	 * Removes the jump effect only when a shape jump was stored, so jump effects from other
	 * sources stay when no shape set one.
	 */
	private static void clearPlayerMovement(ServerPlayer player) {
		CompoundTag data = player.getPersistentData();
		if (data.m_128425_(PLAYER_JUMP, 99)) {
			player.m_21195_(MobEffects.f_19603_);
		}
		data.m_128473_(PLAYER_SPEED_KEY);
		data.m_128473_(PLAYER_JUMP);
		data.m_128473_(PLAYER_NAME);
	}

	/**
	 * With create false a missing gallery yields a detached empty list, so reads never add the
	 * key; with create true an empty list is stored first.
	 */
	private static ListTag gallery(ServerPlayer player, boolean create) {
		CompoundTag data = player.getPersistentData();
		// 9 = list tag, 10 = compound elements
		if (!data.m_128425_(GALLERY, 9)) {
			if (!create) {
				return new ListTag();
			}
			data.m_128365_(GALLERY, new ListTag());
		}
		return data.m_128437_(GALLERY, 10);
	}

	/**
	 * One readable photo: display name, entity type, whether it was a player, and the photographed
	 * entity's UUID used to encode player shapes.
	 */
	public record GalleryEntry(String name, ResourceLocation typeId, boolean player, UUID targetId) {
	}
}
