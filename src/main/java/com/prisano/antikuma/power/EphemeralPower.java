/*
 * Keeps server-side state for a power that marks blocks and living entities, then acts on the
 * marks when activated. select records each mark in the per-player Selection in SELECTIONS with
 * the level time it was made, and sends sync packets so clients can show it. tick drops marks
 * older than SELECTION_LIFETIME and advances any queued detransformation where the ticking player
 * is the target. activate takes the whole selection, grows the marked blocks and baby mobs, and
 * queues eligible player targets in PENDING. clear removes a player's selection and every pending
 * entry they own or are targeted by. Per-player tags in persistent data record whether a target
 * has used a power since transforming.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SyncEphemeralEntitySelectionPacket;
import com.prisano.antikuma.network.SyncEphemeralSelectionPacket;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.registries.ForgeRegistries;

public final class EphemeralPower {
    /**
     * Counts blocks and entities together, so one Selection holds at most 8192 marks of any mix.
     */
    private static final int MAX_SELECTIONS = 8192;
    /**
     * Age, in level time, at which a mark expires; a mark made at 500 is gone at 700, since 700 -
     * 500 >= 200.
     */
    private static final long SELECTION_LIFETIME = 200L;
    /**
     * With the 20-step retry delay and six attempts, a pending entry started at 1000 forces
     * detransformation at 1100, 1120, 1140, 1160, 1180 and 1200 at most.
     */
    private static final long PLAYER_DETRANSFORM_DELAY = 100L;
    private static final long DETRANSFORM_RETRY_DELAY = 20L;
    private static final int MAX_DETRANSFORM_ATTEMPTS = 6;
    private static final String TRANSFORMATION_TRACKED = "NC_EphemeralTransformationTracked";
    private static final String POWER_BASELINE = "NC_EphemeralPowerBaseline";
    private static final String COMPAT_POWER_USED = "NC_EphemeralCompatPowerUsed";

    /**
     * One selection per owner UUID; a selection belongs to a single dimension and is replaced when
     * the owner selects from another one.
     */
    private static final Map<UUID, Selection> SELECTIONS = new HashMap<>();
    /**
     * Keyed by owner and target, so one owner can queue several targets and a repeated activation
     * on the same target replaces its entry and restarts its timing.
     */
    private static final Map<PendingKey, PendingDetransform> PENDING = new LinkedHashMap<>();

    private EphemeralPower() {
    }

    /**
     * Requires all three checks: m_6084_, the AKUMATIZATION effect, and an item in the chest slot
     * that CatalystItems accepts as ephemeral armor.
     */
    public static boolean isActive(Player player) {
        return player.m_6084_()
                && player.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get())
                && CatalystItems.isEphemeralArmor(player.m_6844_(EquipmentSlot.CHEST));
    }

    /**
     * A block is selectable only if it passes both m_46739_ and m_46805_ and is either the
     * f_50493_ block or a bonemealable block that accepts growth right now.
     */
    public static boolean canSelect(Level level, BlockPos pos) {
        if (!level.m_46739_(pos) || !level.m_46805_(pos)) {
            return false;
        }
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(Blocks.f_50493_)
                || state.m_60734_() instanceof BonemealableBlock growable
                && growable.m_7370_(level, pos, state, level.f_46443_);
    }

    /**
     * Baby mobs of the four types handled by isBaby are always selectable; other players are the
     * only remaining valid targets.
     */
    public static boolean canSelect(Entity entity) {
        if (!(entity instanceof LivingEntity living) || !living.m_6084_()) {
            return false;
        }
        if (isBaby(living)) {
            return true;
        }
        if (!(living instanceof Player)) {
            return false;
        }
        // When the level has f_46443_ set, only the miraculous check can be made; otherwise the
        // full eligibility test runs, which also needs a power use this transformation.
        if (living.m_9236_().f_46443_) {
            return NastiaCompat.isAnyMiraculousActive(living);
        }
        return living instanceof ServerPlayer target && isEligiblePlayerTarget(target);
    }

    /**
     * trackTransformation runs before the flag is written because first-time tracking removes
     * COMPAT_POWER_USED; in the other order the new flag would be dropped at once.
     */
    public static void markPowerUsed(Entity entity) {
        if (!(entity instanceof ServerPlayer player) || !NastiaCompat.isAnyMiraculousActive(player)) {
            return;
        }
        trackTransformation(player);
        player.getPersistentData().m_128379_(COMPAT_POWER_USED, true);
    }

    /**
     * Ignores the request unless the power is active, the stack from m_21205_ passes m_41619_, the
     * block is selectable and the distance check stays within 64.0.
     */
    public static void select(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.m_284548_();
        if (!isActive(player) || !player.m_21205_().m_41619_()
                || !canSelect(level, pos) || player.m_20238_(Vec3.m_82512_(pos)) > 64.0D) {
            return;
        }
        Selection selection = selectionFor(player, level);
        // putIfAbsent keeps the first timestamp, so selecting a marked block again neither
        // refreshes its lifetime nor sends another packet.
        if (selection.size() >= MAX_SELECTIONS
                || selection.blocks().putIfAbsent(pos.m_121878_(), level.m_46467_()) != null) {
            return;
        }
        // Block marks are sent only to the owner, while entity marks below go to the whole
        // dimension.
        AntikumaNetwork.sendToPlayer(player, SyncEphemeralSelectionPacket.add(player.m_20148_(), pos, 0));
    }

    /**
     * Also requires the entity to be in the owner's own level, so a selection never mixes
     * dimensions.
     */
    public static void select(ServerPlayer player, Entity entity) {
        ServerLevel level = player.m_284548_();
        if (!isActive(player) || !player.m_21205_().m_41619_()
                || !canSelect(entity) || entity.m_9236_() != level || player.m_20280_(entity) > 64.0D) {
            return;
        }
        Selection selection = selectionFor(player, level);
        if (selection.size() >= MAX_SELECTIONS
                || selection.entities().putIfAbsent(entity.m_20148_(), level.m_46467_()) != null) {
            return;
        }
        AntikumaNetwork.sendToDimension(level, SyncEphemeralEntitySelectionPacket.add(
                player.m_20148_(), entity.m_20148_(), entity.m_19879_(), 0));
    }

    /**
     * Activating while the power is inactive discards everything, including pending
     * detransformations that involve this player.
     */
    public static void activate(ServerPlayer player) {
        if (!isActive(player)) {
            clear(player);
            return;
        }
        // The selection is removed before any effect is applied, so every activation uses it once
        // and later selections start a new one.
        Selection selection = SELECTIONS.remove(player.m_20148_());
        if (selection == null) {
            return;
        }
        clearBlockVisuals(player);
        // A selection made in another dimension is dropped without effect, and only its entity
        // marks need clearing there.
        if (!selection.dimension().equals(player.m_9236_().m_46472_())) {
            clearEntityVisuals(player, selection);
            return;
        }
        ServerLevel level = player.m_284548_();
        long time = level.m_46467_();
        growSelectedBlocks(level, selection, time);
        activateSelectedEntities(player, level, selection, time);
    }

    /**
     * Tracking runs first so the power baseline exists before this player is checked as a pending
     * target.
     */
    public static void tick(ServerPlayer player) {
        trackTransformation(player);
        tickPending(player);
        Selection selection = SELECTIONS.get(player.m_20148_());
        if (selection == null) {
            return;
        }
        // Losing the power or changing dimension cancels the whole selection rather than waiting
        // for it to expire.
        if (!isActive(player) || !selection.dimension().equals(player.m_9236_().m_46472_())) {
            clear(player);
            return;
        }
        long time = player.m_9236_().m_46467_();
        selection.blocks().entrySet().removeIf(entry ->
                time - entry.getValue() >= SELECTION_LIFETIME);
        selection.entities().entrySet().removeIf(entry ->
                time - entry.getValue() >= SELECTION_LIFETIME);
        // An emptied selection is removed so tick returns early on the next call.
        if (selection.size() == 0) {
            SELECTIONS.remove(player.m_20148_());
        }
    }

    public static void clear(ServerPlayer player) {
        Selection selection = SELECTIONS.remove(player.m_20148_());
        if (selection != null) {
            clearVisuals(player, selection);
        }
        UUID playerId = player.m_20148_();
        // Explicit iterator so entries can be removed while looping; the player is matched both as
        // owner and as target.
        Iterator<Map.Entry<PendingKey, PendingDetransform>> iterator = PENDING.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<PendingKey, PendingDetransform> entry = iterator.next();
            PendingKey key = entry.getKey();
            if (key.owner().equals(playerId) || key.target().equals(playerId)) {
                clearPendingVisual(player, key, entry.getValue());
                iterator.remove();
            }
        }
    }

    private static void growSelectedBlocks(ServerLevel level, Selection selection, long time) {
        for (Map.Entry<Long, Long> selected : selection.blocks().entrySet()) {
            // Expired marks are skipped here as well, because tick may not have pruned them since
            // the last level time advance.
            if (time - selected.getValue() >= SELECTION_LIFETIME) {
                continue;
            }
            BlockPos pos = BlockPos.m_122022_(selected.getKey());
            if (!level.m_46739_(pos) || !level.m_46805_(pos)) {
                continue;
            }
            BlockState initial = level.m_8055_(pos);
            // The f_50493_ block is replaced by the default state of f_50440_ instead of being
            // bonemealed, with level event 1505 fired at once.
            if (initial.m_60713_(Blocks.f_50493_)) {
                level.m_46597_(pos, Blocks.f_50440_.m_49966_());
                level.m_46796_(1505, pos, 0);
                continue;
            }
            boolean grew = false;
            // Apply bonemeal repeatedly until the block stops changing or can no longer grow.
            for (int attempt = 0; attempt < 32; attempt++) {
                // Each pass reads the current state again, so a block that turns into another
                // growable block keeps growing for up to 32 passes.
                BlockState state = level.m_8055_(pos);
                if (!(state.m_60734_() instanceof BonemealableBlock bonemealable)
                        || !bonemealable.m_7370_(level, pos, state, false)) {
                    break;
                }
                // A failed growth roll uses up a pass without applying bonemeal; the loop
                // continues until the pass limit.
                if (!bonemealable.m_214167_(level, level.f_46441_, pos, state)) {
                    continue;
                }
                bonemealable.m_214148_(level, level.f_46441_, pos, state);
                grew = true;
                // Stops once an application leaves the state unchanged, which avoids spending the
                // remaining passes on a block that has stopped changing.
                if (level.m_8055_(pos).equals(state)) {
                    break;
                }
            }
            // Level event 1505 is fired once per block, however many passes applied bonemeal.
            if (grew) {
                level.m_46796_(1505, pos, 0);
            }
        }
    }

    private static void activateSelectedEntities(
            ServerPlayer owner, ServerLevel level, Selection selection, long time) {
        // Every entity mark ends with its visual cleared, except player targets, whose marks
        // switch to the accelerate packet until the pending entry clears them.
        for (Map.Entry<UUID, Long> selected : selection.entities().entrySet()) {
            UUID targetId = selected.getKey();
            if (time - selected.getValue() >= SELECTION_LIFETIME) {
                clearEntityVisual(level, owner.m_20148_(), targetId);
                continue;
            }
            // An entity that cannot be found by UUID is neither a baby nor a player, so it falls
            // to the last branch and only its visual is cleared.
            Entity entity = level.m_8791_(targetId);
            if (entity instanceof LivingEntity living && isBaby(living)) {
                growUp(living);
                clearEntityVisual(level, owner.m_20148_(), targetId);
            } else if (entity instanceof ServerPlayer target && isEligiblePlayerTarget(target)) {
                PendingKey key = new PendingKey(owner.m_20148_(), targetId);
                PendingDetransform pending = new PendingDetransform(level.m_46472_(), time);
                PENDING.put(key, pending);
                // Called with time equal to startedAt, so the stage is 0 and the effect value is
                // set to 5400 immediately.
                advanceDetransformationVisual(target, pending, time);
                AntikumaNetwork.sendToDimension(level, SyncEphemeralEntitySelectionPacket.accelerate(
                        owner.m_20148_(), targetId, target.m_19879_()));
            } else {
                clearEntityVisual(level, owner.m_20148_(), targetId);
            }
        }
    }

    /**
     * Pending entries advance only while their target ticks, so the delay counts time during which
     * the target is ticking.
     */
    private static void tickPending(ServerPlayer target) {
        UUID targetId = target.m_20148_();
        long time = target.m_9236_().m_46467_();
        Iterator<Map.Entry<PendingKey, PendingDetransform>> iterator = PENDING.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<PendingKey, PendingDetransform> entry = iterator.next();
            PendingKey key = entry.getKey();
            if (!key.target().equals(targetId)) {
                continue;
            }
            PendingDetransform pending = entry.getValue();
            // Cancels the entry if the target changed dimension, failed m_6084_, passed m_5833_,
            // stopped being transformed or completed the responsibility advancement.
            if (!pending.dimension.equals(target.m_9236_().m_46472_()) || !target.m_6084_()
                    || target.m_5833_() || !NastiaCompat.isAnyMiraculousActive(target)
                    || hasResponsibilityAdvancement(target)) {
                clearPendingVisual(target, key, pending);
                iterator.remove();
                continue;
            }
            advanceDetransformationVisual(target, pending, time);
            if (time < pending.nextAttempt) {
                continue;
            }
            // The mark is cleared only once, just before the first forced detransformation.
            if (!pending.visualCleared) {
                clearPendingVisual(target, key, pending);
                pending.visualCleared = true;
            }
            NastiaCompat.forceDetransform(target);
            pending.attempts++;
            pending.nextAttempt = time + DETRANSFORM_RETRY_DELAY;
            // Stops after a successful detransformation or after six attempts, whichever comes
            // first.
            if (!NastiaCompat.isAnyMiraculousActive(target)
                    || pending.attempts >= MAX_DETRANSFORM_ATTEMPTS) {
                iterator.remove();
            }
        }
    }

    private static void advanceDetransformationVisual(ServerPlayer target, PendingDetransform pending, long time) {
        // Stage is the elapsed time divided by 20, limited to 0..4; for a start at 1000 and time
        // 1045 the stage is 2 and the value is 5400 - 2 * 1200 = 3000, reaching 600 at stage 4.
        int stage = Math.min(4, Math.max(0, (int) ((time - pending.startedAt) / DETRANSFORM_RETRY_DELAY)));
        // visualStage starts at -1, so the first call always writes and resends; later calls do so
        // only when the stage changes.
        if (stage == pending.visualStage) {
            return;
        }
        pending.visualStage = stage;
        int duration = 5400 - stage * 1200;
        for (MobEffectInstance effect : target.m_21220_()) {
            ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_());
            // Matches any registered effect whose id path contains "detrans", whatever its
            // namespace.
            if (id == null || !id.m_135815_().contains("detrans")) {
                continue;
            }
            try {
                // Shorten the remaining duration of the detransformation effect and resync it.
                ObfuscationReflectionHelper.setPrivateValue(
                        MobEffectInstance.class, effect, duration, "f_19503_");
                // The changed instance is resent so the target's client shows the new value.
                target.m_284548_().m_7726_().m_8394_(target,
                        new ClientboundUpdateMobEffectPacket(target.m_19879_(), effect));
            } catch (RuntimeException | LinkageError ignored) {
                // Visual only; failures are ignored.
            }
        }
    }

    /**
     * A player qualifies only while transformed, alive, not passing m_5833_, without the
     * responsibility advancement, and after a power use since transforming.
     */
    private static boolean isEligiblePlayerTarget(ServerPlayer player) {
        return player.m_6084_()
                && !player.m_5833_()
                && NastiaCompat.isAnyMiraculousActive(player)
                && !hasResponsibilityAdvancement(player)
                && hasUsedPowerThisTransformation(player);
    }

    /**
     * Returns false when the player is not transformed, because trackTransformation has just
     * removed all three tags.
     */
    private static boolean hasUsedPowerThisTransformation(ServerPlayer player) {
        trackTransformation(player);
        CompoundTag data = player.getPersistentData();
        if (!data.m_128471_(TRANSFORMATION_TRACKED)) {
            return false;
        }
        double current = NastiaCompat.powerUseCount(player);
        double baseline = data.m_128459_(POWER_BASELINE);
        // With baseline 3, a count of 4 counts as used; the 0.0001 margin keeps rounding of the
        // double count from counting as a use, and the compat flag covers uses that markPowerUsed
        // reports directly.
        return current > baseline + 0.0001D || data.m_128471_(COMPAT_POWER_USED);
    }

    /**
     * The baseline is the power use count when the transformation was first seen, so later uses
     * are measured against it.
     */
    private static void trackTransformation(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!NastiaCompat.isAnyMiraculousActive(player)) {
            data.m_128473_(TRANSFORMATION_TRACKED);
            data.m_128473_(POWER_BASELINE);
            data.m_128473_(COMPAT_POWER_USED);
            return;
        }
        double current = NastiaCompat.powerUseCount(player);
        if (!data.m_128471_(TRANSFORMATION_TRACKED)) {
            data.m_128379_(TRANSFORMATION_TRACKED, true);
            data.m_128347_(POWER_BASELINE, current);
            data.m_128473_(COMPAT_POWER_USED);
        } else if (current + 0.0001D < data.m_128459_(POWER_BASELINE)) {
            data.m_128347_(POWER_BASELINE, current);
        }
    }

    private static boolean hasResponsibilityAdvancement(ServerPlayer player) {
        for (Advancement advancement : player.f_8924_.m_129889_().m_136028_()) {
            // The path is lowercased and stripped to letters and digits, so a path with
            // underscores or dashes between the words still matches.
            String path = advancement.m_138327_().m_135815_().toLowerCase(Locale.ROOT);
            String normalized = path.replaceAll("[^a-z0-9]", "");
            if (normalized.contains("greatpowergreatresponsibility")
                    && player.m_8960_().m_135996_(advancement).m_8193_()) {
                return true;
            }
        }
        return false;
    }

    private static Selection selectionFor(ServerPlayer player, ServerLevel level) {
        Selection selection = SELECTIONS.get(player.m_20148_());
        // Selecting in another dimension calls clear, which also cancels pending detransformations
        // where this player is owner or target.
        if (selection != null && !selection.dimension().equals(level.m_46472_())) {
            clear(player);
            selection = null;
        }
        if (selection == null) {
            // LinkedHashMap keeps marks in selection order, so blocks grow and entities are
            // handled in the order they were chosen.
            selection = new Selection(level.m_46472_(), new LinkedHashMap<>(), new LinkedHashMap<>());
            SELECTIONS.put(player.m_20148_(), selection);
        }
        return selection;
    }

    /**
     * Only these four types are checked; babies of other classes are not treated as selectable.
     */
    private static boolean isBaby(LivingEntity entity) {
        if (entity instanceof AgeableMob ageable) {
            return ageable.m_6162_();
        }
        if (entity instanceof Zombie zombie) {
            return zombie.m_6162_();
        }
        if (entity instanceof Piglin piglin) {
            return piglin.m_6162_();
        }
        return entity instanceof Zoglin zoglin && zoglin.m_6162_();
    }

    /**
     * AgeableMob instances are passed 0 through m_146762_; the other three types are passed false
     * through m_6863_.
     */
    private static void growUp(LivingEntity entity) {
        if (entity instanceof AgeableMob ageable) {
            ageable.m_146762_(0);
        } else if (entity instanceof Zombie zombie) {
            zombie.m_6863_(false);
        } else if (entity instanceof Piglin piglin) {
            piglin.m_6863_(false);
        } else if (entity instanceof Zoglin zoglin) {
            zoglin.m_6863_(false);
        }
    }

    private static void clearVisuals(ServerPlayer owner, Selection selection) {
        clearBlockVisuals(owner);
        clearEntityVisuals(owner, selection);
    }

    private static void clearBlockVisuals(ServerPlayer owner) {
        AntikumaNetwork.sendToPlayer(owner, SyncEphemeralSelectionPacket.clear(owner.m_20148_()));
    }

    /**
     * Nothing is sent when no entities were marked or the owner has no server; the clear goes to
     * the selection's own dimension, which may differ from the owner's current one.
     */
    private static void clearEntityVisuals(ServerPlayer owner, Selection selection) {
        if (selection.entities().isEmpty() || owner.m_20194_() == null) {
            return;
        }
        ServerLevel level = owner.m_20194_().m_129880_(selection.dimension());
        if (level != null) {
            AntikumaNetwork.sendToDimension(level, SyncEphemeralEntitySelectionPacket.clear(owner.m_20148_()));
        }
    }

    private static void clearEntityVisual(ServerLevel level, UUID owner, UUID target) {
        AntikumaNetwork.sendToDimension(level, SyncEphemeralEntitySelectionPacket.clear(owner, target));
    }

    /**
     * The clear is sent to the dimension stored in the pending entry; the context player only
     * supplies the server.
     */
    private static void clearPendingVisual(ServerPlayer context, PendingKey key, PendingDetransform pending) {
        if (context.m_20194_() == null) {
            return;
        }
        ServerLevel level = context.m_20194_().m_129880_(pending.dimension);
        if (level != null) {
            clearEntityVisual(level, key.owner(), key.target());
        }
    }

    private record PendingKey(UUID owner, UUID target) {
    }

    /**
     * blocks maps each position packed by m_121878_, restored with BlockPos.m_122022_, to the
     * level time it was selected; entities map UUIDs to that time.
     */
    private record Selection(
            ResourceKey<Level> dimension,
            Map<Long, Long> blocks,
            Map<UUID, Long> entities) {
        private int size() {
            return blocks.size() + entities.size();
        }
    }

    /**
     * nextAttempt starts PLAYER_DETRANSFORM_DELAY after startedAt and then moves by
     * DETRANSFORM_RETRY_DELAY per attempt; tickPending updates the mutable fields in place.
     */
    private static final class PendingDetransform {
        private final ResourceKey<Level> dimension;
        private final long startedAt;
        private long nextAttempt;
        private int attempts;
        private boolean visualCleared;
        private int visualStage = -1;

        private PendingDetransform(ResourceKey<Level> dimension, long startedAt) {
            this.dimension = dimension;
            this.startedAt = startedAt;
            nextAttempt = startedAt + PLAYER_DETRANSFORM_DELAY;
        }
    }
}
