/*
 * Runs a beam weapon on the server that captures kwami-like entities and miraculous holders. A
 * player counts as active while alive, under the akumatization effect and wearing the catalyst
 * armor; while active, the player fires a Shot that locks onto a target and pulls it to the weapon
 * muzzle over PULL_TICKS. The target is then saved as NBT in the shooter's persistent data and
 * removed from the world. tick drives every Shot: it drops stale shots, finds targets, and for a
 * holder keeps them pinned until a new kwami appears, then moves the lock to that kwami.
 * releaseAll respawns saved captures. The static maps hold the state that the event hooks and tick
 * share.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.KwamiBusterLaserPacket;
import com.prisano.antikuma.network.KwamiBusterTargetPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.registries.ForgeRegistries;

public final class KwamiBusterLaser {
    /**
     * Beam length in milliseconds, sent to clients in the laser packet; the server-side lifetime
     * of a shot is COOLDOWN_TICKS instead.
     */
    public static final int DURATION_MILLIS = 1886;
    /**
     * Used both as the item cooldown and as the shot lifetime, so a shot always ends before the
     * weapon can fire again.
     */
    private static final int COOLDOWN_TICKS = 38;
    /**
     * Number of ticks the pull takes, from the target's lock position to the muzzle.
     */
    private static final int PULL_TICKS = 20;
    /**
     * How long, after a respawn, dedupeReleased removes extra copies of the same kwami type owned
     * by the same holder.
     */
    private static final int RELEASE_GUARD_TICKS = 100;
    /**
     * Maximum beam reach, used by both the firing trace and the target search.
     */
    private static final double RANGE = 15.0D;
    /**
     * Key of the ListTag of captures kept in the captor's persistent data.
     */
    private static final String CAPTURED_KWAMIS = "NastiasCompletedKwamiBusterCaptured";
    /**
     * Scoreboard team that locked targets join; beginLock creates it with green formatting if it
     * does not exist yet.
     */
    private static final String LOCK_TEAM = "nsc_kwami_lock";
    /**
     * Persistent-data key on a respawned entity whose holder was offline; it names the holder so
     * the entity can be moved to them later.
     */
    private static final String PENDING_HOLDER = "NCKwamiBusterHolder";
    private static final String PENDING_CAPTURE = "NCKwamiBusterCapture";
    /**
     * Matched as substrings of a normalized identity string in hasKwamiName, so any entity whose
     * names contain one of these words counts as a kwami.
     */
    private static final Set<String> KWAMI_NAMES = Set.of("tikki", "plagg", "trixx", "pollen", "duusu", "nooroo", "wayzz", "longg", "mullo", "fluff", "barkk", "sass", "kaalki", "stompp", "roaar", "ziggy", "xuppu", "orikko", "daizzi");
    /**
     * Set only while lockHolder runs forceDetransform, so adjustQueuedDelay shortens only the
     * delays queued during that call on this thread.
     */
    private static final ThreadLocal<Boolean> FAST_DETRANSFORM = ThreadLocal.withInitial(() -> false);
    /**
     * Shots keyed by shooter UUID; each player has at most one shot.
     */
    private static final Map<UUID, Shot> ACTIVE = new HashMap<>();
    /**
     * Locked target UUID mapped to shooter UUID; this stops two shots from locking the same
     * entity.
     */
    private static final Map<UUID, UUID> LOCKED = new HashMap<>();
    /**
     * Entity UUID mapped to holder UUID for released kwamis that still need to be moved to their
     * holder.
     */
    private static final Map<UUID, UUID> PENDING_RELEASED = new HashMap<>();
    /**
     * Guards against duplicate respawns, keyed by holder and entity type.
     */
    private static final Map<ReleaseKey, ReleasedKwami> RELEASED = new HashMap<>();

    private KwamiBusterLaser() {
    }

    /**
     * Returns true whenever the player is active and holds the weapon in either hand, so the
     * caller treats the action as handled on both sides. Only a ServerPlayer, and only when the
     * level flag is false, actually fires.
     */
    public static boolean useActionOne(Entity entity) {
        if (!(entity instanceof Player player) || !isActive(player)) return false;
        InteractionHand hand = weaponHand(player);
        if (hand == null) return false;
        if (!entity.m_9236_().f_46443_ && entity instanceof ServerPlayer serverPlayer) fire(serverPlayer, hand);
        return true;
    }

    /**
     * Cancels the current shot and respawns every stored capture. It returns true for any active
     * player, even one who has no weapon in hand.
     */
    public static boolean useActionTwo(Entity entity) {
        if (!(entity instanceof Player player) || !isActive(player)) return false;
        if (!entity.m_9236_().f_46443_ && entity instanceof ServerPlayer serverPlayer) {
            cancelShot(serverPlayer);
            releaseAll(serverPlayer);
        }
        return true;
    }

    /**
     * A player counts as blocked while KwamiBusterData still records them as a holder. Once they
     * own a living kwami-named tamable again, the record is cleared and the block ends on this
     * call.
     */
    public static boolean isHolderBlocked(Entity entity) {
        if (!(entity instanceof ServerPlayer player) || player.m_20194_() == null) return false;
        KwamiBusterData data = KwamiBusterData.get(player.m_20194_());
        if (!data.holds(player.m_20148_())) return false;
        if (hasOwnedKwami(player.m_20194_(), player.m_20148_())) {
            data.releaseHolder(player.m_20148_());
            return false;
        }
        return true;
    }

    /**
     * Divides a queued delay by five and rounds up, but only during a forced detransform; for
     * example 12 becomes ceil(2.4) = 3 and 3 becomes 1. Delays of 1 or less pass through
     * unchanged.
     */
    public static int adjustQueuedDelay(int ticks) {
        return FAST_DETRANSFORM.get() && ticks > 1 ? Math.max(1, (int) Math.ceil(ticks / 5.0D)) : ticks;
    }

    /**
     * Runs in a fixed order: players who are no longer active lose their captures first, then
     * pending moves and dedupe run, and only then are shots advanced.
     */
    public static void tick(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (hasCapturedKwamis(player) && !isActive(player)) releaseAll(player);
        }
        processPendingReleased(server);
        dedupeReleased(server);

        Iterator<Map.Entry<UUID, Shot>> iterator = ACTIVE.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Shot> entry = iterator.next();
            Shot shot = entry.getValue();
            ServerLevel level = server.m_129880_(shot.dimension);
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            // If the owner logged out, changed dimension, stopped being active or no longer holds
            // the weapon in the firing hand, the target is freed and clients get the -2 stop
            // packet. The level may be null here; release and stop both accept that.
            if (level == null || player == null || player.m_284548_() != level || !isActive(player) || !isWeapon(player.m_21120_(shot.hand))) {
                release(level, shot);
                stop(level, entry.getKey());
                iterator.remove();
                continue;
            }
            // Shot expiry frees the target without the stop packet, since the client beam has its
            // own duration.
            if (level.m_46467_() >= shot.endsAt) {
                release(level, shot);
                iterator.remove();
                continue;
            }

            if (shot.targetId != null) {
                Entity target = level.m_8791_(shot.targetId);
                // A vanished target is released, but the shot stays active with a null targetId,
                // so if it has not completed it may lock a new target on a later tick.
                if (target == null || !target.m_6084_() || target.m_213877_()) {
                    release(level, shot);
                    continue;
                }
                // A locked holder is pinned each tick until an unknown kwami appears near them.
                // Any other target is pulled.
                if (shot.waitingForKwami && target instanceof ServerPlayer holder) {
                    holdPlayer(holder);
                    Entity kwami = findSpawnedKwami(level, holder, shot);
                    if (kwami != null) switchToKwami(player, holder, kwami, shot);
                } else pull(player, target, shot);
                continue;
            }

            // A shot that already captured something does not look for another target.
            if (shot.completed) continue;

            // Searches again every tick until a target is found or the shot ends.
            Entity target = findTarget(player, shot.rightHand);
            if (target != null) lock(player, target, shot);
        }
    }

    /**
     * Scans every loaded entity in all levels for the pending-holder tag that names this player
     * and queues those entities so processPendingReleased can move them to the player.
     */
    public static void onPlayerLogin(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                CompoundTag data = entity.getPersistentData();
                if (data.m_128403_(PENDING_HOLDER) && data.m_128342_(PENDING_HOLDER).equals(player.m_20148_())) {
                    PENDING_RELEASED.put(entity.m_20148_(), player.m_20148_());
                }
            }
        }
    }

    /**
     * Cancels the player's own shot, then frees any other shot that had locked this player.
     */
    public static void onPlayerLogout(ServerPlayer player) {
        cancelShot(player);
        for (Shot shot : ACTIVE.values()) {
            if (player.m_20148_().equals(shot.targetId)) release(player.m_284548_(), shot);
        }
    }

    /**
     * Death does what logout does and also respawns all of the player's stored captures.
     */
    public static void onPlayerDeath(ServerPlayer player) {
        onPlayerLogout(player);
        releaseAll(player);
    }

    /**
     * Queues any entity that still carries a pending holder tag. It then silences a new
     * kwami-named entity that joins within 100.0 of a holder whose shot is waiting for a kwami and
     * does not already know this entity, and records it so it can be unsilenced later.
     */
    public static void onEntityJoin(Entity entity) {
        CompoundTag data = entity.getPersistentData();
        if (data.m_128403_(PENDING_HOLDER)) PENDING_RELEASED.put(entity.m_20148_(), data.m_128342_(PENDING_HOLDER));

        if (!(entity.m_9236_() instanceof ServerLevel level) || !hasKwamiName(entity)) return;
        for (Shot shot : ACTIVE.values()) {
            if (!shot.waitingForKwami || shot.knownKwamis == null || shot.knownKwamis.contains(entity.m_20148_())
                    || !shot.dimension.equals(level.m_46472_())) continue;
            Entity holder = level.m_8791_(shot.targetId);
            if (holder != null && holder.m_20280_(entity) <= 100.0D) {
                // Only entities that were audible are recorded; already-silent ones keep their own
                // state.
                if (!entity.m_20067_()) {
                    entity.m_20225_(true);
                    shot.silencedKwamis.add(entity.m_20148_());
                }
                return;
            }
        }
    }

    /**
     * All four conditions must hold. A failure mid-shot ends the shot in tick, and failing while
     * holding captures makes tick release them.
     */
    private static boolean isActive(Player player) {
        return player.m_6084_() && !player.m_5833_()
                && player.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get())
                && CatalystItems.isKwamiBusterArmor(player.m_6844_(EquipmentSlot.CHEST));
    }

    /**
     * The main hand wins when both hands hold the weapon; null means neither hand does.
     */
    private static InteractionHand weaponHand(Player player) {
        if (isWeapon(player.m_21205_())) return InteractionHand.MAIN_HAND;
        return isWeapon(player.m_21206_()) ? InteractionHand.OFF_HAND : null;
    }

    private static boolean isWeapon(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(CatalystItems.KWAMI_BUSTER_WEAPON.get());
    }

    /**
     * Does nothing while the item is on cooldown. The beam end sent to clients is where the eye
     * ray first hits a block, or the full RANGE point on a miss.
     */
    private static void fire(ServerPlayer player, InteractionHand hand) {
        ItemStack weapon = player.m_21120_(hand);
        if (player.m_36335_().m_41519_(weapon.m_41720_())) return;
        ServerLevel level = player.m_284548_();
        Vec3 start = player.m_146892_();
        Vec3 look = player.m_20252_(1.0F).m_82541_();
        Vec3 limit = start.m_82549_(look.m_82490_(RANGE));
        HitResult hit = level.m_45547_(new ClipContext(start, limit, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 end = hit.m_6662_() == HitResult.Type.MISS ? limit : hit.m_82450_();
        // The off hand uses the opposite of the player's main arm, so rightHand tells which side
        // the muzzle is on.
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.m_5737_() : player.m_5737_().m_20828_();

        // A new shot replaces the previous one and frees its target.
        Shot previous = ACTIVE.remove(player.m_20148_());
        if (previous != null) {
            release(player.m_20194_().m_129880_(previous.dimension), previous);
        }

        // endsAt is set to the current game time plus COOLDOWN_TICKS; for example, firing at tick
        // 1000 ends the shot at tick 1038.
        ACTIVE.put(player.m_20148_(), new Shot(player.m_20148_(), level.m_46472_(), hand, arm == HumanoidArm.RIGHT,
                level.m_46467_() + COOLDOWN_TICKS));
        player.m_36335_().m_41524_(weapon.m_41720_(), COOLDOWN_TICKS);
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                AntikumaSounds.KWAMI_BUSTER_LASER.get(), SoundSource.PLAYERS, 1.35F, 1.0F);
        AntikumaNetwork.sendToDimension(level, new KwamiBusterLaserPacket(player.m_20148_(), arm == HumanoidArm.RIGHT,
                end.f_82479_, end.f_82480_, end.f_82481_, DURATION_MILLIS, player.m_217043_().m_188505_()));
    }

    /**
     * Traces from the muzzle rather than the eye, stopping at the first block. It then picks the
     * allowed candidate whose box, inflated by 0.38, the segment enters closest to the start.
     * Seeding closestDistance with the block-hit distance keeps entities behind that block from
     * being chosen.
     */
    private static Entity findTarget(ServerPlayer player, boolean rightHand) {
        ServerLevel level = player.m_284548_();
        Vec3 start = muzzle(player, rightHand);
        Vec3 limit = start.m_82549_(player.m_20154_().m_82541_().m_82490_(RANGE));
        HitResult blockHit = level.m_45547_(new ClipContext(start, limit, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 end = blockHit.m_6662_() == HitResult.Type.MISS ? limit : blockHit.m_82450_();
        Entity closest = null;
        double closestDistance = start.m_82557_(end);
        // The search box is the segment's bounding box grown by 0.8, so candidates near the beam
        // are also tested against the exact segment.
        for (Entity candidate : level.m_6249_(player, new AABB(start, end).m_82400_(0.8D), KwamiBusterLaser::canTarget)) {
            Optional<Vec3> contact = candidate.m_20191_().m_82400_(0.38D).m_82371_(start, end);
            if (contact.isEmpty()) continue;
            double distance = start.m_82557_(contact.get());
            if (distance < closestDistance) {
                closest = candidate;
                closestDistance = distance;
            }
        }
        return closest;
    }

    /**
     * Entities already locked by any shot are excluded. Players must pass the miraculous-target
     * check; any other entity must have a kwami name.
     */
    private static boolean canTarget(Entity entity) {
        if (!entity.m_6084_() || entity.m_213877_() || LOCKED.containsKey(entity.m_20148_())) return false;
        return entity instanceof ServerPlayer player
                ? NastiaCompat.isValidPlayerMiraculousTarget(player)
                : hasKwamiName(entity);
    }

    /**
     * Scans every loaded entity in every level, so its cost grows with the entity count.
     */
    private static boolean hasOwnedKwami(MinecraftServer server, UUID holder) {
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof TamableAnimal tamable && holder.equals(tamable.m_21805_())
                        && entity.m_6084_() && !entity.m_213877_() && hasKwamiName(entity)) return true;
            }
        }
        return false;
    }

    /**
     * Joins the class name, registry path, type description, display name and custom name, then
     * keeps only the letters a to z after lowercasing. For example, "Tikki_Entity" becomes
     * "tikkientity", which matches "tikki".
     */
    private static boolean hasKwamiName(Entity entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        StringBuilder identity = new StringBuilder(entity.getClass().getSimpleName());
        if (key != null) identity.append(key.m_135815_());
        identity.append(entity.m_6095_().m_20676_().getString());
        identity.append(entity.m_7755_().getString());
        if (entity.m_8077_() && entity.m_7770_() != null) identity.append(entity.m_7770_().getString());
        String normalized = normalize(identity.toString());
        // Miraculous or power effect identities are never treated as kwamis.
        if (normalized.contains("effectmiraculous") || normalized.contains("powereffect")) return false;
        for (String name : KWAMI_NAMES) {
            if (normalized.contains(name)) return true;
        }
        return false;
    }

    /**
     * Removes digits, spaces and punctuation, so separators never block a substring match.
     */
    private static String normalize(String value) {
        return value.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
    }

    /**
     * Players that are valid miraculous targets go through the holder flow; everything else is
     * locked as a kwami.
     */
    private static void lock(ServerPlayer player, Entity target, Shot shot) {
        if (target instanceof ServerPlayer holder && NastiaCompat.isValidPlayerMiraculousTarget(holder)) {
            lockHolder(player, holder, shot);
        } else {
            lockKwami(player, target, shot);
        }
    }

    /**
     * Records every kwami-named entity already in the shooter's level before forcing the
     * detransform. findSpawnedKwami then accepts only entities that were not present, which is the
     * kwami produced by the detransform.
     */
    private static void lockHolder(ServerPlayer player, ServerPlayer holder, Shot shot) {
        if (!beginLock(player, holder, shot, true)) return;
        shot.holderId = holder.m_20148_();
        shot.waitingForKwami = true;
        shot.knownKwamis = new HashSet<>();
        for (Entity entity : player.m_284548_().m_8583_()) {
            if (hasKwamiName(entity)) shot.knownKwamis.add(entity.m_20148_());
        }
        FAST_DETRANSFORM.set(true);
        try {
            NastiaCompat.forceDetransform(holder);
        } finally {
            FAST_DETRANSFORM.remove();
        }
    }

    /**
     * Ownership goes to the shot's holder when known, or otherwise to the tamable's current owner.
     * The online player object is used when available, the UUID otherwise. The target is then
     * frozen in place: no gravity, silent and with zero motion, plus no AI for mobs.
     */
    private static void lockKwami(ServerPlayer player, Entity target, Shot shot) {
        if (!beginLock(player, target, shot, false)) return;
        if (shot.holderId == null && target instanceof TamableAnimal tamable) shot.holderId = tamable.m_21805_();
        if (shot.holderId != null && target instanceof TamableAnimal tamable) {
            ServerPlayer holder = player.m_20194_().m_6846_().m_11259_(shot.holderId);
            if (holder != null) tamable.m_21828_(holder);
            else tamable.m_21816_(shot.holderId);
        }
        if (target instanceof Mob mob) mob.m_21557_(true);
        target.m_20242_(true);
        target.m_20225_(true);
        target.m_20256_(Vec3.f_82478_);
    }

    /**
     * putIfAbsent makes the lock atomic for this map: if another shot already holds the target,
     * nothing is changed and false is returned. Otherwise the target's prior state is saved on the
     * shot so clearTarget or capture can restore it.
     */
    private static boolean beginLock(ServerPlayer player, Entity target, Shot shot, boolean playerTarget) {
        if (LOCKED.putIfAbsent(target.m_20148_(), player.m_20148_()) != null) return false;
        ServerLevel level = player.m_284548_();
        Scoreboard scoreboard = level.m_6188_();
        // The old team is read before the target joins the lock team; otherwise it would always be
        // the lock team.
        PlayerTeam oldTeam = scoreboard.m_83500_(target.m_6302_());
        PlayerTeam lockTeam = scoreboard.m_83489_(LOCK_TEAM);
        if (lockTeam == null) {
            lockTeam = scoreboard.m_83492_(LOCK_TEAM);
            lockTeam.m_83351_(ChatFormatting.GREEN);
        }
        shot.targetId = target.m_20148_();
        shot.targetStart = target.m_20182_();
        shot.targetPlayer = playerTarget;
        shot.targetScoreboardName = target.m_6302_();
        shot.wasGlowing = target.m_142038_();
        shot.wasNoGravity = target.m_20068_();
        // A kwami that onEntityJoin silenced counts as originally audible. Removing it from
        // silencedKwamis here also stops unsilenceKwamis from changing it while it is locked.
        shot.wasSilent = target.m_20067_() && !shot.silencedKwamis.remove(target.m_20148_());
        shot.wasNoAi = target instanceof Mob mob && mob.m_21525_();
        shot.oldTeam = oldTeam == null ? null : oldTeam.m_5758_();
        // Any existing slowness is copied so that clearTarget can restore it after removing the
        // short strong slowness added below.
        shot.oldSlowness = playerTarget && target instanceof LivingEntity living
                && living.m_21124_(MobEffects.f_19597_) != null
                ? new MobEffectInstance(living.m_21124_(MobEffects.f_19597_))
                : null;
        shot.pullTicks = 0;
        target.m_20256_(Vec3.f_82478_);
        target.m_146915_(true);
        scoreboard.m_6546_(target.m_6302_(), lockTeam);
        if (playerTarget && target instanceof LivingEntity living) {
            // A 6-tick slowness at amplifier 9 slows the player strongly; for a holder, holdPlayer
            // renews it every tick.
            living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 6, 9, false, false, false));
        }
        AntikumaNetwork.sendToDimension(level, new KwamiBusterTargetPacket(player.m_20148_(), target.m_19879_()));
        return true;
    }

    private static void holdPlayer(ServerPlayer holder) {
        holder.m_20256_(Vec3.f_82478_);
        holder.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 6, 9, false, false, false));
    }

    /**
     * Picks the nearest kwami-named entity within a 10-block inflated box around the holder that
     * was not present at lock time and is not locked by another shot.
     */
    private static Entity findSpawnedKwami(ServerLevel level, ServerPlayer holder, Shot shot) {
        return level.m_6249_(holder, holder.m_20191_().m_82400_(10.0D), entity -> hasKwamiName(entity)
                        && !shot.knownKwamis.contains(entity.m_20148_()) && !LOCKED.containsKey(entity.m_20148_()))
                .stream()
                .min((first, second) -> Double.compare(first.m_20280_(holder), second.m_20280_(holder)))
                .orElse(null);
    }

    /**
     * Restores the holder's saved state before locking the kwami. holderId is set again afterwards
     * because the kwami lock uses it to assign ownership.
     */
    private static void switchToKwami(ServerPlayer player, ServerPlayer holder, Entity kwami, Shot shot) {
        clearTarget(player.m_284548_(), holder, shot, true);
        shot.holderId = holder.m_20148_();
        shot.waitingForKwami = false;
        shot.knownKwamis = null;
        lockKwami(player, kwami, shot);
    }

    /**
     * Re-applies the freeze each tick and resets fall distance so the target cannot act or take
     * fall damage while it moves. Position follows a smoothstep curve, 3p² − 2p³: at tick 5, p =
     * 0.25 gives 0.15625, and at tick 10, p = 0.5 gives 0.5. The curve keeps the start and end of
     * the pull slow.
     */
    private static void pull(ServerPlayer player, Entity target, Shot shot) {
        shot.pullTicks++;
        if (target instanceof Mob mob) mob.m_21557_(true);
        target.m_20242_(true);
        target.m_20225_(true);
        target.m_20256_(Vec3.f_82478_);
        target.f_19789_ = 0.0F;
        double progress = Math.min(1.0D, shot.pullTicks / (double) PULL_TICKS);
        progress = progress * progress * (3.0D - 2.0D * progress);
        // The destination is lowered by half the target's height so the target's middle, not its
        // feet, ends at the muzzle.
        Vec3 destination = muzzle(player, shot.rightHand).m_82492_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        Vec3 position = shot.targetStart.m_165921_(destination, progress);
        target.m_6021_(position.f_82479_, position.f_82480_, position.f_82481_);
        if (shot.pullTicks >= PULL_TICKS) capture(player, target, shot);
    }

    /**
     * Serializes the target, then overwrites the flags with the values saved before the lock, so a
     * respawn starts from the pre-lock state rather than the frozen one.
     */
    private static void capture(ServerPlayer player, Entity target, Shot shot) {
        UUID captureId = target.m_20148_();
        UUID holderId = shot.holderId;
        if (holderId == null && target instanceof TamableAnimal tamable) holderId = tamable.m_21805_();

        CompoundTag entityData = new CompoundTag();
        target.m_20240_(entityData);
        // The UUID is removed so a respawned copy gets a new one and does not clash with any
        // entity that still exists.
        entityData.m_128473_("UUID");
        entityData.m_128379_("Glowing", shot.wasGlowing);
        entityData.m_128379_("NoGravity", shot.wasNoGravity);
        entityData.m_128379_("Silent", shot.wasSilent);
        if (target instanceof Mob) entityData.m_128379_("NoAI", shot.wasNoAi);
        // With no old team the Team tag is removed, so the saved copy does not rejoin the lock
        // team.
        if (shot.oldTeam == null) entityData.m_128473_("Team");
        else entityData.m_128359_("Team", shot.oldTeam);

        CompoundTag captured = new CompoundTag();
        ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
        captured.m_128362_("Capture", captureId);
        if (holderId != null) captured.m_128362_("Holder", holderId);
        captured.m_128359_("Type", type == null ? "" : type.toString());
        captured.m_128359_("Name", target.m_7755_().getString());
        captured.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
        captured.m_128356_("CapturedAt", player.m_9236_().m_46467_());
        captured.m_128365_("Entity", entityData);

        CompoundTag data = player.getPersistentData();
        ListTag list = data.m_128437_(CAPTURED_KWAMIS, Tag.TAG_COMPOUND);
        list.add(captured);
        data.m_128365_(CAPTURED_KWAMIS, list);
        // The server-wide record maps capture to holder; isHolderBlocked relies on it to block
        // that holder.
        if (holderId != null) KwamiBusterData.get(player.m_20194_()).capture(captureId, holderId);
        // State is not restored here because the entity is removed right after. Marking the shot
        // completed stops tick from looking for another target.
        clearTarget(player.m_284548_(), target, shot, false);
        target.m_146870_();
        shot.completed = true;
        shot.holderId = null;
    }

    /**
     * Always unsilences kwamis the shot silenced, even with no target. If the target entity is
     * gone, only the lock bookkeeping and team membership are undone, using the saved scoreboard
     * name.
     */
    private static void release(ServerLevel level, Shot shot) {
        if (level == null) return;
        unsilenceKwamis(level, shot);
        if (shot.targetId == null) return;
        shot.holderId = null;
        Entity target = level.m_8791_(shot.targetId);
        if (target == null || target.m_213877_()) {
            LOCKED.remove(shot.targetId);
            removeLockTeam(level, shot.targetScoreboardName, shot.oldTeam);
            shot.targetId = null;
            shot.waitingForKwami = false;
            AntikumaNetwork.sendToDimension(level, new KwamiBusterTargetPacket(shot.owner, -1));
            return;
        }
        clearTarget(level, target, shot, true);
    }

    private static void unsilenceKwamis(ServerLevel level, Shot shot) {
        // Ids whose entity cannot be found in this level are kept, so a later release can try
        // again.
        shot.silencedKwamis.removeIf(id -> {
            Entity kwami = level.m_8791_(id);
            if (kwami != null) kwami.m_20225_(false);
            return kwami != null;
        });
    }

    /**
     * The lock entry and lock team are always removed. Saved flags and the old team are restored
     * only when restoreState is true. For a player, the lock slowness is removed and any earlier
     * slowness is put back.
     */
    private static void clearTarget(ServerLevel level, Entity target, Shot shot, boolean restoreState) {
        LOCKED.remove(target.m_20148_());
        removeLockTeam(level, target.m_6302_(), restoreState ? shot.oldTeam : null);
        if (restoreState) {
            if (target instanceof Mob mob) mob.m_21557_(shot.wasNoAi);
            target.m_20242_(shot.wasNoGravity);
            target.m_20225_(shot.wasSilent);
            target.m_146915_(shot.wasGlowing);
            target.m_20256_(Vec3.f_82478_);
            if (shot.targetPlayer && target instanceof LivingEntity living) {
                living.m_21195_(MobEffects.f_19597_);
                if (shot.oldSlowness != null) living.m_7292_(shot.oldSlowness);
            }
        }
        shot.targetId = null;
        shot.targetPlayer = false;
        shot.targetScoreboardName = null;
        shot.oldSlowness = null;
        // Sending -1 tells clients this shooter no longer has a target. -2 from stop ends the
        // whole shot.
        AntikumaNetwork.sendToDimension(level, new KwamiBusterTargetPacket(shot.owner, -1));
    }

    /**
     * Does nothing for a null entry. It leaves the lock team first, then rejoins the old team only
     * if that team still exists.
     */
    private static void removeLockTeam(ServerLevel level, String entry, String oldTeamName) {
        if (entry == null) return;
        Scoreboard scoreboard = level.m_6188_();
        PlayerTeam lockTeam = scoreboard.m_83489_(LOCK_TEAM);
        if (lockTeam != null) scoreboard.m_6519_(entry, lockTeam);
        if (oldTeamName != null) {
            PlayerTeam oldTeam = scoreboard.m_83489_(oldTeamName);
            if (oldTeam != null) scoreboard.m_6546_(entry, oldTeam);
        }
    }

    /**
     * Removing from ACTIVE first means tick will not handle this shot again.
     */
    private static void cancelShot(ServerPlayer player) {
        Shot shot = ACTIVE.remove(player.m_20148_());
        if (shot != null) {
            ServerLevel level = player.m_20194_().m_129880_(shot.dimension);
            release(level, shot);
            stop(level, player.m_20148_());
        }
    }

    private static void stop(ServerLevel level, UUID owner) {
        if (level != null) AntikumaNetwork.sendToDimension(level, new KwamiBusterTargetPacket(owner, -2));
    }

    private static boolean hasCapturedKwamis(ServerPlayer player) {
        return !player.getPersistentData().m_128437_(CAPTURED_KWAMIS, Tag.TAG_COMPOUND).isEmpty();
    }

    /**
     * Each capture is respawned in list order, using its index to place it. Captures that fail to
     * spawn stay stored. A holder is freed only when no remaining capture names them; for example,
     * with two captures of holder H where one spawns and one fails, H stays blocked.
     */
    private static void releaseAll(ServerPlayer captor) {
        CompoundTag data = captor.getPersistentData();
        ListTag captures = data.m_128437_(CAPTURED_KWAMIS, Tag.TAG_COMPOUND);
        if (captures.isEmpty()) return;
        ListTag remaining = new ListTag();
        Set<UUID> releasedHolders = new HashSet<>();
        for (int index = 0; index < captures.size(); index++) {
            CompoundTag captured = captures.m_128728_(index);
            if (spawnCaptured(captor, captured, index) != null) {
                if (captured.m_128403_("Capture")) KwamiBusterData.get(captor.m_20194_()).release(captured.m_128342_("Capture"));
                if (captured.m_128403_("Holder")) releasedHolders.add(captured.m_128342_("Holder"));
            } else remaining.add(captured.m_6426_());
        }
        for (UUID holder : releasedHolders) {
            boolean stillCaptured = false;
            for (int index = 0; index < remaining.size(); index++) {
                CompoundTag captured = remaining.m_128728_(index);
                if (captured.m_128403_("Holder") && holder.equals(captured.m_128342_("Holder"))) {
                    stillCaptured = true;
                    break;
                }
            }
            if (!stillCaptured) KwamiBusterData.get(captor.m_20194_()).releaseHolder(holder);
        }
        // The key is removed when nothing remains, so hasCapturedKwamis sees an empty list.
        if (remaining.isEmpty()) data.m_128473_(CAPTURED_KWAMIS);
        else data.m_128365_(CAPTURED_KWAMIS, remaining);
    }

    /**
     * Spawns next to the holder if they are online, or next to the captor otherwise. A kwami of
     * the same type that the holder already owns is reused and moved instead of creating a
     * duplicate. Returns null when the type cannot be resolved or the entity cannot be created,
     * moved or added, so releaseAll keeps the capture.
     */
    private static Entity spawnCaptured(ServerPlayer captor, CompoundTag captured, int index) {
        ResourceLocation id = ResourceLocation.m_135820_(captured.m_128461_("Type"));
        EntityType<?> type = id == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(id);
        if (type == null) return null;

        UUID holderId = captured.m_128403_("Holder") ? captured.m_128342_("Holder") : null;
        ServerPlayer holder = holderId == null ? null : captor.m_20194_().m_6846_().m_11259_(holderId);
        ServerPlayer anchor = holder == null ? captor : holder;
        ServerLevel level = anchor.m_284548_();

        Entity entity = holderId == null ? null : findOwnedKwami(captor.m_20194_(), type, holderId);
        boolean fresh = entity == null;
        if (fresh) {
            entity = type.m_20615_(level);
            if (entity == null) return null;
            // The saved tag is copied and its UUID removed before loading, so the stored capture
            // is never changed and the new entity keeps a new UUID.
            CompoundTag entityData = captured.m_128469_("Entity").m_6426_();
            entityData.m_128473_("UUID");
            entity.m_20258_(entityData);
        } else if (entity.m_9236_() != level) {
            entity = entity.m_5489_(level);
            if (entity == null) return null;
        }

        // Flags are reapplied from the saved data even for a reused entity, so both paths end in
        // the same state.
        CompoundTag entityData = captured.m_128469_("Entity").m_6426_();
        entity.m_20225_(entityData.m_128471_("Silent"));
        entity.m_20242_(entityData.m_128471_("NoGravity"));
        entity.m_146915_(entityData.m_128471_("Glowing"));
        if (entity instanceof Mob mob) mob.m_21557_(entityData.m_128471_("NoAI"));
        Vec3 position = releasePosition(anchor, index);
        entity.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, anchor.m_146908_(), entity.m_146909_());
        if (holderId != null && entity instanceof TamableAnimal tamable) {
            if (holder != null) tamable.m_21828_(holder);
            else tamable.m_21816_(holderId);
        }
        // While the holder is offline, the tags let onPlayerLogin or onEntityJoin queue the entity
        // for delivery. Otherwise any old tags are cleared so the entity is not moved again.
        if (holderId != null && holder == null) {
            entity.getPersistentData().m_128362_(PENDING_HOLDER, holderId);
            if (captured.m_128403_("Capture")) entity.getPersistentData().m_128362_(PENDING_CAPTURE, captured.m_128342_("Capture"));
        } else {
            entity.getPersistentData().m_128473_(PENDING_HOLDER);
            entity.getPersistentData().m_128473_(PENDING_CAPTURE);
        }
        // Only new entities are added to the level; a reused one is already there.
        if (fresh && !level.m_7967_(entity)) return null;
        if (holderId != null) {
            RELEASED.put(new ReleaseKey(holderId, id),
                    new ReleasedKwami(entity.m_20148_(), captor.m_20194_().m_129783_().m_46467_() + RELEASE_GUARD_TICKS));
        }
        return entity;
    }

    /**
     * Returns the first match found across all levels and entities, so when there are several,
     * which one is returned depends on iteration order.
     */
    private static Entity findOwnedKwami(MinecraftServer server, EntityType<?> type, UUID holder) {
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity.m_6095_() == type && entity instanceof TamableAnimal tamable
                        && holder.equals(tamable.m_21805_()) && entity.m_6084_() && !entity.m_213877_()) return entity;
            }
        }
        return null;
    }


    /**
     * Expired guards are dropped. While a guard lasts, the recorded entity is kept and every other
     * living tamable of the same type and holder is removed.
     */
    private static void dedupeReleased(MinecraftServer server) {
        long now = server.m_129783_().m_46467_();
        // While the guard lasts, only one released kwami per holder and entity type is kept.
        Iterator<Map.Entry<ReleaseKey, ReleasedKwami>> iterator = RELEASED.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ReleaseKey, ReleasedKwami> entry = iterator.next();
            if (now > entry.getValue().expiresAt) {
                iterator.remove();
                continue;
            }
            Entity canonical = findEntity(server, entry.getValue().entityId);
            // A stale id must not prevent cleanup of an actual same-type kwami.
            if (canonical == null || !matchesRelease(canonical, entry.getKey())) canonical = null;
            List<Entity> duplicates = new ArrayList<>();
            for (ServerLevel level : server.m_129785_()) {
                for (Entity entity : level.m_8583_()) {
                    if (!matchesRelease(entity, entry.getKey())) continue;
                    if (canonical == null) {
                        canonical = entity;
                        entry.setValue(new ReleasedKwami(entity.m_20148_(), entry.getValue().expiresAt));
                    } else if (!canonical.m_20148_().equals(entity.m_20148_())) duplicates.add(entity);
                }
            }
            // Removal happens after the scan so the entity lists are not changed while they are
            // iterated.
            duplicates.forEach(Entity::m_146870_);
        }
    }

    /**
     * Matches only living, present tamables whose registry key and owner equal the guard's key.
     */
    private static boolean matchesRelease(Entity entity, ReleaseKey key) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return entity.m_6084_() && !entity.m_213877_() && key.type.equals(id)
                && entity instanceof TamableAnimal tamable && key.holder.equals(tamable.m_21805_());
    }

    /**
     * Places entities 1.35 blocks ahead of the anchor on the horizontal plane and 0.35 blocks up.
     * They are spread sideways by index: 0 gives -0.65, 1 gives 0, 2 gives 0.65, and 3 starts the
     * cycle again. Looking straight up or down leaves no horizontal direction, so a fixed forward
     * is used.
     */
    private static Vec3 releasePosition(ServerPlayer anchor, int index) {
        Vec3 forward = anchor.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        if (forward.m_82556_() < 1.0E-5D) forward = new Vec3(0.0D, 0.0D, 1.0D);
        else forward = forward.m_82541_();
        // Rotating the flat forward by 90 degrees gives the side axis; for example, forward (0, 0,
        // 1) gives side (-1, 0, 0).
        Vec3 side = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
        double offset = (index % 3 - 1) * 0.65D;
        return anchor.m_20182_().m_82549_(forward.m_82490_(1.35D)).m_82549_(side.m_82490_(offset)).m_82520_(0.0D, 0.35D, 0.0D);
    }

    /**
     * Collects ready entries first and changes the map afterwards, so the map is not changed while
     * it is iterated. An entry is ready only when both its holder and its entity are loaded. A
     * failed move puts the entry back for the next tick.
     */
    private static void processPendingReleased(MinecraftServer server) {
        List<UUID> ready = new ArrayList<>();
        for (Map.Entry<UUID, UUID> entry : PENDING_RELEASED.entrySet()) {
            if (server.m_6846_().m_11259_(entry.getValue()) != null && findEntity(server, entry.getKey()) != null) {
                ready.add(entry.getKey());
            }
        }
        for (UUID entityId : ready) {
            UUID holderId = PENDING_RELEASED.remove(entityId);
            ServerPlayer holder = server.m_6846_().m_11259_(holderId);
            Entity entity = findEntity(server, entityId);
            if ((holder != null && entity != null && moveReleasedToHolder(entity, holder)) || holderId == null) continue;
            PENDING_RELEASED.put(entityId, holderId);
        }
    }

    /**
     * Returns the entity from the first level that contains the UUID, or null.
     */
    private static Entity findEntity(MinecraftServer server, UUID id) {
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_8791_(id);
            if (entity != null) return entity;
        }
        return null;
    }

    /**
     * Moves the entity to the holder's level first if needed, places it in the center release
     * slot, clears the pending tags and gives ownership to the holder. Returns false only when the
     * move between levels fails.
     */
    private static boolean moveReleasedToHolder(Entity entity, ServerPlayer holder) {
        Entity moved = entity;
        if (entity.m_9236_() != holder.m_284548_()) moved = entity.m_5489_(holder.m_284548_());
        if (moved == null) return false;
        Vec3 position = releasePosition(holder, 1);
        moved.m_6021_(position.f_82479_, position.f_82480_, position.f_82481_);
        moved.getPersistentData().m_128473_(PENDING_HOLDER);
        moved.getPersistentData().m_128473_(PENDING_CAPTURE);
        if (moved instanceof TamableAnimal tamable) tamable.m_21828_(holder);
        return true;
    }

    /**
     * The muzzle is 0.82 ahead of the eye, 0.43 to the side of the firing hand and 0.42 below the
     * eye. The left axis comes from up crossed with forward; when looking straight up or down that
     * cross product is near zero, so a fixed axis is used.
     */
    private static Vec3 muzzle(ServerPlayer player, boolean rightHand) {
        Vec3 forward = player.m_20154_().m_82541_();
        Vec3 left = new Vec3(0.0D, 1.0D, 0.0D).m_82537_(forward);
        if (left.m_82556_() < 1.0E-5D) left = new Vec3(1.0D, 0.0D, 0.0D);
        else left = left.m_82541_();
        return player.m_146892_().m_82549_(forward.m_82490_(0.82D))
                .m_82549_(left.m_82490_(rightHand ? -0.43D : 0.43D))
                .m_82520_(0.0D, -0.42D, 0.0D);
    }

    /**
     * Mutable state of one shot. The final fields are fixed when the shot is fired. The target
     * fields are set by beginLock and cleared by clearTarget or release.
     */
    private static final class Shot {
        private final UUID owner;
        private final ResourceKey<Level> dimension;
        private final InteractionHand hand;
        private final boolean rightHand;
        private final long endsAt;
        /**
         * Null when the shot has no locked target; tick then searches for one unless the shot is
         * completed.
         */
        private UUID targetId;
        /**
         * Position where the target was when locked; the pull moves it from here toward the
         * muzzle.
         */
        private Vec3 targetStart;
        /**
         * Kept so release can remove team membership even when the target entity can no longer be
         * found.
         */
        private String targetScoreboardName;
        private int pullTicks;
        private boolean targetPlayer;
        /**
         * True between locking a holder and switching to their new kwami.
         */
        private boolean waitingForKwami;
        /**
         * The was* fields hold the target's state before the lock; they are restored on release
         * and written into the saved capture.
         */
        private boolean wasGlowing;
        private boolean wasNoGravity;
        private boolean wasSilent;
        private boolean wasNoAi;
        private String oldTeam;
        private MobEffectInstance oldSlowness;
        /**
         * Owner to give the captured kwami. capture sets it back to null and release clears it.
         */
        private UUID holderId;
        /**
         * Kwami UUIDs present when the holder was locked; null outside the holder flow.
         */
        private Set<UUID> knownKwamis;
        /**
         * Kwamis silenced by onEntityJoin, unsilenced on release unless a lock took them over.
         */
        private final Set<UUID> silencedKwamis = new HashSet<>();
        private boolean completed;

        private Shot(UUID owner, ResourceKey<Level> dimension, InteractionHand hand, boolean rightHand, long endsAt) {
            this.owner = owner;
            this.dimension = dimension;
            this.hand = hand;
            this.rightHand = rightHand;
            this.endsAt = endsAt;
        }
    }

    /**
     * Identifies the holder and entity type pair that a release guard covers.
     */
    private record ReleaseKey(UUID holder, ResourceLocation type) {
    }

    /**
     * The kept entity and the game time after which its guard expires.
     */
    private record ReleasedKwami(UUID entityId, long expiresAt) {
    }
}
