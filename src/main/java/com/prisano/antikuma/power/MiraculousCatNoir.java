/*
 * Runs a server-side power. A key press on solid ground, once every check passes, spawns a marker
 * entity above the player, spends the active charge, locks movement and starts a cooldown.
 * Per-player state lives in static maps keyed by UUID that hold absolute expiry times; tick prunes
 * them and clear drops most of them. The methods that take a CatNoirBlockEntity source drive the
 * burst visuals and the final effect over a box sized by a game rule. That effect strips effects,
 * charms, mirage and shelter entities and blocks, restores a saved area, and changes stress and
 * advancements of players inside.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.entity.CatNoirBlockEntity;
import com.prisano.antikuma.entity.CatNoirEffectOneEntity;
import com.prisano.antikuma.entity.CatNoirEffectTwoEntity;
import com.prisano.antikuma.init.AntikumaEntities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModGameRules;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModParticleTypes;
import net.mcreator.nastyasmiraclestonesmod.network.NastyasMiracleStonesModModVariables;
import net.mcreator.nastyasmiraclestonesmod.procedures.BlockLoadProcedure;
import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

public final class MiraculousCatNoir {
    /**
     * Set only when a sequence starts. canStart allows a new start once the level time reaches the
     * stored value, so a start at 1000 blocks until 1200.
     */
    private static final int COOLDOWN_TICKS = 200;
    /**
     * Used by both setHolding and consumePowerRelease. A release arriving at time 1000 stays
     * swallowed through time 1040.
     */
    private static final int RELEASE_SUPPRESSION_TICKS = 40;
    /**
     * An item in any of these three tags counts as a lucky charm in isLuckyCharm.
     */
    private static final TagKey<Item> LUCKY_CHARMS = ItemTags.create(new ResourceLocation("forge", "lucky_charms"));
    private static final TagKey<Item> LUCKY_CHARM_WEAPONS = ItemTags.create(new ResourceLocation("forge", "lucky_charm_wapons"));
    private static final TagKey<Item> SENTI_LUCKY_CHARMS = ItemTags.create(new ResourceLocation("forge", "senti_lucky_charms"));
    /**
     * Entity types in either tag count as mirages, in addition to the namespace and path fallback
     * in isMirage.
     */
    private static final TagKey<EntityType<?>> MIRAGES = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "mirage_entity"));
    private static final TagKey<EntityType<?>> MIRAGE_CLONES = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "mirage_clone"));
    /**
     * Shared by every player and level. Values are the absolute level time at which the entry
     * stops applying.
     */
    private static final Map<UUID, Long> COOLDOWNS = new HashMap<>();
    /**
     * Written by startSequence for 60 ticks, read by isMovementLocked and removed early by
     * unlockMovement or clear.
     */
    private static final Map<UUID, Long> MOVEMENT_LOCKS = new HashMap<>();
    // After a completed hold, the key release is swallowed for a short while.
    private static final Map<UUID, Long> SUPPRESS_RELEASE_UNTIL = new HashMap<>();
    /**
     * UUIDs whose latest press started a sequence. The next release consumes the entry and opens
     * the suppression window.
     */
    private static final Set<UUID> COMPLETED_HOLDS = new HashSet<>();
    /**
     * Near-black dust of size 1.25, used for the burst columns and beats.
     */
    private static final DustParticleOptions DARK_DUST = new DustParticleOptions(new Vector3f(0.025F, 0.03F, 0.028F), 1.25F);

    private MiraculousCatNoir() {}

    /**
     * The release path and the press path share no state except COMPLETED_HOLDS. A press with
     * shift held does nothing. A press records a completed hold and a cooldown only when both the
     * checks and the spawn succeed.
     */
    public static void setHolding(ServerPlayer player, boolean pressed, boolean shiftDown) {
        // A plain release that never started a sequence leaves every map unchanged.
        if (!pressed) {
            if (COMPLETED_HOLDS.remove(player.m_20148_())) {
                SUPPRESS_RELEASE_UNTIL.put(player.m_20148_(), player.m_284548_().m_46467_() + RELEASE_SUPPRESSION_TICKS);
            }
            return;
        }
        if (shiftDown) return;
        long now = player.m_284548_().m_46467_();
        // The short-circuit keeps startSequence, which spends the cataclysm charge, from running
        // unless canStart passed.
        if (!canStart(player) || !startSequence(player)) return;

        COMPLETED_HOLDS.add(player.m_20148_());
        // The cooldown is measured from the tick of the press. A release in the same tick then
        // suppresses until now + 40, well inside the 200-tick cooldown.
        COOLDOWNS.put(player.m_20148_(), now + COOLDOWN_TICKS);
    }

    /**
     * Prunes this player's expired entries so the maps do not keep stale times. The cooldown and
     * the lock go once until <= now, matching the < and <= checks that read them.
     */
    public static void tick(ServerPlayer player) {
        long now = player.m_284548_().m_46467_();
        COOLDOWNS.computeIfPresent(player.m_20148_(), (id, until) -> until <= now ? null : until);
        MOVEMENT_LOCKS.computeIfPresent(player.m_20148_(), (id, until) -> until <= now ? null : until);
        // Suppression uses < so the entry survives the tick where now == until, because
        // consumePowerRelease still swallows at that tick. With until 1040 it is kept at 1040 and
        // dropped at 1041.
        SUPPRESS_RELEASE_UNTIL.computeIfPresent(player.m_20148_(), (id, until) -> until < now ? null : until);
    }

    /**
     * Returns true when a key release should be swallowed. A pending completed hold is consumed
     * first and opens a fresh 40-tick window, which repeats setHolding's release branch. Otherwise
     * the release is swallowed while the time is at or before the stored end. A null entity, or
     * one with no window, gives false.
     */
    public static boolean consumePowerRelease(Entity entity) {
        if (entity == null) return false;
        UUID id = entity.m_20148_();
        if (COMPLETED_HOLDS.remove(id)) {
            SUPPRESS_RELEASE_UNTIL.put(id, entity.m_9236_().m_46467_() + RELEASE_SUPPRESSION_TICKS);
            return true;
        }
        Long until = SUPPRESS_RELEASE_UNTIL.get(id);
        // An expired window is removed here as well, so a lookup after the end also cleans up
        // without waiting for tick.
        if (until == null || entity.m_9236_().m_46467_() > until) {
            SUPPRESS_RELEASE_UNTIL.remove(id);
            return false;
        }
        return true;
    }

    /**
     * The cooldown entry is kept on purpose of the code's flow, so it still runs out through tick
     * rather than being reset here.
     */
    public static void clear(ServerPlayer player) {
        COMPLETED_HOLDS.remove(player.m_20148_());
        SUPPRESS_RELEASE_UNTIL.remove(player.m_20148_());
        MOVEMENT_LOCKS.remove(player.m_20148_());
    }

    /**
     * An entry past its time reads as unlocked even before tick prunes it.
     */
    public static boolean isMovementLocked(Entity entity) {
        Long until = MOVEMENT_LOCKS.get(entity.m_20148_());
        return until != null && entity.m_9236_().m_46467_() < until;
    }

    public static void unlockMovement(UUID playerId) {
        if (playerId != null) MOVEMENT_LOCKS.remove(playerId);
    }

    /**
     * Picks half-extents from the game rule. The value 1 widens the box to 168 blocks each way
     * horizontally, and 2 raises it to 96 vertically. Any other value, 0 included, gives 72 by 48.
     */
    public static Area area(ServerLevel level) {
        return switch (level.m_46469_().m_46215_(NastyasMiracleStonesModModGameRules.BLOCK_RESTORING_AREA)) {
            case 1 -> new Area(168.0, 48.0);
            case 2 -> new Area(72.0, 96.0);
            default -> new Area(72.0, 48.0);
        };
    }

    /**
     * Builds a box centred on the entity that extends by horizontal on x and z and by vertical on
     * y in both directions. The default area therefore spans 144 by 96 by 144 blocks.
     */
    public static AABB bounds(Entity center, Area area) {
        return new AABB(
                center.m_20185_() - area.horizontal(), center.m_20186_() - area.vertical(), center.m_20189_() - area.horizontal(),
                center.m_20185_() + area.horizontal(), center.m_20186_() + area.vertical(), center.m_20189_() + area.horizontal());
    }

    /**
     * The order of steps matters. Blocks of disabled kinds are snapshotted before the saved-area
     * restore and written back after it, so only enabled kinds end up removed. Entity handling
     * happens before block removal, and the player pass comes last.
     */
    public static void applyFinalEffect(CatNoirBlockEntity source) {
        // Off a server level the method does nothing.
        if (!(source.m_9236_() instanceof ServerLevel level)) return;
        Area area = area(level);
        AABB bounds = source.powerBounds(area);
        // The owner's settings apply when the owner is found among the level's players. Otherwise
        // every part is enabled.
        CatNoirSettings.Values settings = settingsFor(level, source);
        // Power blocks of disabled kinds are saved so the area restore does not wipe them.
        Map<BlockPos, BlockState> protectedPowerBlocks = collectProtectedPowerBlocks(
                level, bounds, !settings.shelter(), !settings.mirage());

        // Living entities first lose the enabled effects and charms. The else-if chain then
        // removes each entity by at most one rule: a dropped charm item first, then a mirage, then
        // a shelter.
        for (Entity entity : level.m_45933_(source, bounds)) {
            if (entity instanceof LivingEntity living) {
                if (settings.venom()) {
                    living.m_21195_(NastyasMiracleStonesModModMobEffects.VENOM_EFFECT.get());
                }
                if (settings.shelter()) {
                    clearShelterEffects(living);
                }
                if (settings.mirage()) {
                    clearMirageEffects(living);
                }
                if (settings.luckyCharm()) {
                    // Here living has the static type LivingEntity, so the LivingEntity overload
                    // runs even for players, and that overload returns early for them. Players'
                    // inventories are handled in the player loop below instead.
                    removeLuckyCharms(living);
                }
            }
            if (settings.luckyCharm() && entity instanceof ItemEntity itemEntity && isLuckyCharm(itemEntity.m_32055_())) {
                itemEntity.m_146870_();
            } else if (settings.mirage() && isMirage(entity)) {
                vanishMirage(level, entity);
            } else if (settings.shelter() && isShelter(entity)) {
                entity.m_146870_();
            }
        }

        // Removal uses the enabled flags, while the snapshot above used the inverted flags. A kind
        // is therefore either removed or protected, never both.
        removePowerBlocks(level, bounds, settings.shelter(), settings.mirage());
        restoreSavedArea(level);
        restoreProtectedPowerBlocks(level, protectedPowerBlocks);
        // Only players whose position lies inside the box are affected.
        for (ServerPlayer player : level.m_8795_(target -> bounds.m_82390_(target.m_20182_()))) {
            if (settings.luckyCharm()) {
                removeLuckyCharms(player);
            }

            // The roll minus 5 is the stress change. If the roll gives 5 the change would be 0, so
            // it is replaced by -1 and the change is never zero.
            int stressChange = level.f_46441_.m_188503_(11) - 5;
            NastiaCompat.changeStress(player, stressChange == 0 ? -1.0 : stressChange);

            // The owner is exempt. Other players lose 1 plus a roll of advancements, limited by
            // how many qualify.
            if (!source.isOwner(player.m_20148_())) {
                revokeAdvancements(player, 1 + level.f_46441_.m_188503_(3));
            }
        }
    }

    /**
     * Scans the level's players for the owner and returns that player's settings. When none
     * matches, ALL_ENABLED is used.
     */
    private static CatNoirSettings.Values settingsFor(ServerLevel level, CatNoirBlockEntity source) {
        for (ServerPlayer player : level.m_6907_()) {
            if (source.isOwner(player.m_20148_())) return CatNoirSettings.get(player);
        }
        return CatNoirSettings.Values.ALL_ENABLED;
    }

    /**
     * All three conditions must hold. A missing cooldown entry counts as 0, so it never blocks.
     */
    private static boolean canStart(ServerPlayer player) {
        long now = player.m_284548_().m_46467_();
        return canContinue(player)
                && isStandingOnBlock(player)
                && COOLDOWNS.getOrDefault(player.m_20148_(), 0L) <= now;
    }

    /**
     * Samples the block 0.05 below the bottom of the player's bounding box, at the player's x and
     * z. It requires the on-ground flag, and rejects the state when either the state check or its
     * shape check fails.
     */
    private static boolean isStandingOnBlock(ServerPlayer player) {
        if (!player.m_20096_()) return false;
        BlockPos support = BlockPos.m_274561_(
                player.m_20185_(),
                player.m_20191_().f_82289_ - 0.05,
                player.m_20189_());
        BlockState state = player.m_9236_().m_8055_(support);
        return !state.m_60795_() && !state.m_60812_(player.m_9236_(), support).m_83281_();
    }

    /**
     * This is the full gate for starting. Unlike isSequenceOwnerValid it also checks the game mode
     * and requires an active cataclysm.
     */
    private static boolean canContinue(ServerPlayer player) {
        return player.m_6084_()
                && !player.m_213877_()
                && !player.m_5833_()
                && player.f_8941_.m_9290_() != GameType.SPECTATOR
                && !AntikumaHit.isDeprived(player)
                && NastiaCompat.isCatHolderActive(player)
                && NastiaCompat.hasActiveCataclysm(player);
    }

    /**
     * A looser check meant for an owner while a sequence runs. It drops the game-mode and
     * active-cataclysm checks, since the charge was already spent, and adds that the player is
     * still in the given level.
     */
    public static boolean isSequenceOwnerValid(ServerPlayer player, ServerLevel level) {
        return player.m_9236_() == level
                && player.m_6084_()
                && !player.m_213877_()
                && !player.m_5833_()
                && !AntikumaHit.isDeprived(player)
                && NastiaCompat.isCatHolderActive(player);
    }

    /**
     * Returns false with nothing spawned if the entity cannot be created or the charge cannot be
     * spent. The entity is placed 1.15 blocks above the top of the player and carries the player's
     * position as its power centre and the player as its owner.
     */
    private static boolean startSequence(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        CatNoirBlockEntity visual = AntikumaEntities.CAT_NOIR_BLOCK.get().m_20615_(level);
        // The null check runs first, so the charge is never spent when no entity could be created.
        if (visual == null || !NastiaCompat.consumeActiveCataclysm(player)) return false;

        visual.m_6034_(player.m_20185_(), player.m_20186_() + player.m_20206_() + 1.15, player.m_20189_());
        visual.setPowerCenter(player.m_20182_());
        visual.setOwner(player.m_20148_());
        level.m_7967_(visual);
        // The lock lasts 60 ticks, longer than the 40-tick release suppression and shorter than
        // the 200-tick cooldown.
        MOVEMENT_LOCKS.put(player.m_20148_(), level.m_46467_() + 60L);

        // Broadcast to the whole server as black text, for example "Miraculous " followed by the
        // player's name preference and "!".
        level.m_7654_().m_6846_().m_240416_(Component.m_237113_("Miraculous " + NastiaCompat.catNamePreference(player) + "!")
                .m_130940_(ChatFormatting.BLACK), false);
        // Looked up in another mod's namespace. If it is not registered, no sound plays and the
        // start still succeeds.
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(
                "nastyas_miracle_stones_mod", "cataclysm_activation"));
        if (sound != null) {
            level.m_5594_(null, player.m_20183_(), sound, SoundSource.PLAYERS, 1.4F, 0.75F);
        }
        return true;
    }

    /**
     * Returns the first-stage effect's UUID so resolveLadybugStyleBurst can remove it later. It
     * returns null off-server or when the entity could not be created, but the sound and particles
     * still play in the second case.
     */
    public static UUID beginLadybugStyleBurst(CatNoirBlockEntity source) {
        if (!(source.m_9236_() instanceof ServerLevel level)) return null;
        Vec3 center = source.powerCenter();
        CatNoirEffectOneEntity effect = AntikumaEntities.CAT_NOIR_EFFECT_1.get().m_20615_(level);
        if (effect != null) {
            effect.m_7678_(center.f_82479_, center.f_82480_ + 0.75, center.f_82481_,
                    level.f_46441_.m_188501_() * 360.0F, 0.0F);
            level.m_7967_(effect);
        }
        playNativeSound(level, center, "miraculous_ladybug", 1.0F, 0.72F);
        // Sends 50 dust particles 10 blocks above the centre, spread 18 blocks vertically only.
        level.m_8767_(DARK_DUST, center.f_82479_, center.f_82480_ + 10.0, center.f_82481_,
                50, 0.0, 18.0, 0.0, 0.01);
        return effect == null ? null : effect.m_20148_();
    }

    /**
     * Sends count dust particles and count / 2 of the second type, using integer division. A count
     * of 1 therefore sends no particles of the second type.
     */
    public static void playBurstBeat(CatNoirBlockEntity source, int count) {
        if (!(source.m_9236_() instanceof ServerLevel level)) return;
        Vec3 center = source.powerCenter();
        level.m_8767_(DARK_DUST, center.f_82479_, center.f_82480_ + 12.0, center.f_82481_,
                count, 1.0, 0.0, 1.0, 0.35);
        level.m_8767_(ParticleTypes.f_123755_, center.f_82479_, center.f_82480_ + 12.0, center.f_82481_,
                count / 2, 1.0, 0.25, 1.0, 0.05);
    }

    /**
     * Removes the first-stage entity if it still exists, applies the final effect, and then spawns
     * 6 to 9 second-stage entities: 6 plus a roll of 4.
     */
    public static void resolveLadybugStyleBurst(CatNoirBlockEntity source, UUID effectId) {
        if (!(source.m_9236_() instanceof ServerLevel level)) return;
        if (effectId != null) {
            Entity effect = level.m_8791_(effectId);
            if (effect != null) effect.m_146870_();
        }
        applyFinalEffect(source);

        Vec3 center = source.powerCenter();
        int amount = 6 + level.f_46441_.m_188503_(4);
        for (int index = 0; index < amount; index++) {
            CatNoirEffectTwoEntity effect = AntikumaEntities.CAT_NOIR_EFFECT_2.get().m_20615_(level);
            if (effect == null) continue;
            // A roll of 15 minus 7 places each entity from -7 to +7 blocks around the centre on x
            // and z. A roll of 5 minus 2 places it from 10 to 14 blocks above on y.
            effect.m_7678_(
                    center.f_82479_ + level.f_46441_.m_188503_(15) - 7.0,
                    center.f_82480_ + 12.0 + level.f_46441_.m_188503_(5) - 2.0,
                    center.f_82481_ + level.f_46441_.m_188503_(15) - 7.0,
                    level.f_46441_.m_188501_() * 360.0F,
                    0.0F);
            // A coin decides the motion. Chaotic entities get a speed of 1.45 plus up to 0.30
            // times the float roll, and the others get 1.0.
            boolean chaotic = level.f_46441_.m_188499_();
            effect.configureMotion(chaotic ? 1.45F + level.f_46441_.m_188501_() * 0.30F : 1.0F, chaotic);
            level.m_7967_(effect);
        }
    }

    /**
     * Sounds come from the other mod's namespace. An id that is not registered is skipped
     * silently.
     */
    private static void playNativeSound(ServerLevel level, Vec3 at, String path, float volume, float pitch) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(
                new ResourceLocation("nastyas_miracle_stones_mod", path));
        if (sound != null) {
            level.m_5594_(null, BlockPos.m_274446_(at), sound, SoundSource.NEUTRAL, volume, pitch);
        }
    }

    private static void clearShelterEffects(LivingEntity living) {
        living.m_21195_(NastyasMiracleStonesModModMobEffects.SHELLTER_CUBE.get());
        living.m_21195_(NastyasMiracleStonesModModMobEffects.SHELLTER_SPHERE.get());
        living.m_21195_(NastyasMiracleStonesModModMobEffects.HAND_SHELLTER.get());
    }

    private static void clearMirageEffects(LivingEntity living) {
        living.m_21195_(NastyasMiracleStonesModModMobEffects.FOG_MIRAGE.get());
        living.m_21195_(NastyasMiracleStonesModModMobEffects.MIRAGE_CONTROLING.get());
    }

    /**
     * Matches only entity types in the other mod's namespace. The path must contain either
     * placeholder spelling or equal the projectile path exactly.
     */
    private static boolean isShelter(Entity entity) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null || !"nastyas_miracle_stones_mod".equals(id.m_135827_())) return false;
        String path = id.m_135815_();
        return path.contains("shellter_placeholder") || path.contains("shelter_placeholder")
                || path.equals("shellter_block_projectile");
    }

    /**
     * The tags are checked first. As a fallback, any entity type in the other mod's namespace
     * whose path contains "mirage" also matches.
     */
    private static boolean isMirage(Entity entity) {
        if (entity.m_6095_().m_204039_(MIRAGES) || entity.m_6095_().m_204039_(MIRAGE_CLONES)) return true;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return id != null && "nastyas_miracle_stones_mod".equals(id.m_135827_()) && id.m_135815_().contains("mirage");
    }

    private static void vanishMirage(ServerLevel level, Entity entity) {
        // Plays a quiet sound and a smoke puff at mid-height before removing the entity.
        playNativeSound(level, entity.m_20182_(), "mirage_vanish", 0.2F, 1.0F);
        level.m_8767_(NastyasMiracleStonesModModParticleTypes.COLORED_SMOKE.get(),
                entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5, entity.m_20189_(),
                10, 0.3, 0.3, 0.3, 0.01);
        entity.m_146870_();
    }

    /**
     * An empty stack never counts, whatever its tags.
     */
    private static boolean isLuckyCharm(ItemStack stack) {
        return !stack.m_41619_()
                && (stack.m_204117_(LUCKY_CHARMS)
                || stack.m_204117_(LUCKY_CHARM_WEAPONS)
                || stack.m_204117_(SENTI_LUCKY_CHARMS));
    }

    /**
     * Clears every inventory slot that holds a charm. The two calls after the loop run once, even
     * when nothing was removed.
     */
    private static void removeLuckyCharms(Player player) {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            if (isLuckyCharm(player.m_150109_().m_8020_(slot))) {
                player.m_150109_().m_6836_(slot, ItemStack.f_41583_);
            }
        }
        player.m_150109_().m_6596_();
        player.f_36095_.m_38946_();
    }

    /**
     * Players are skipped here and cleared by the Player overload. For other living entities, the
     * equipment slots are cleared first, then any item-handler capability.
     */
    private static void removeLuckyCharms(LivingEntity entity) {
        if (entity instanceof Player) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (isLuckyCharm(entity.m_6844_(slot))) {
                entity.m_8061_(slot, ItemStack.f_41583_);
            }
        }
        entity.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(MiraculousCatNoir::clearLuckyCharmHandler);
    }

    private static void clearLuckyCharmHandler(IItemHandler handler) {
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            if (isLuckyCharm(stack)) {
                // Extracts the whole stack, not as a simulation.
                handler.extractItem(slot, stack.m_41613_(), false);
            }
        }
    }

    /**
     * Each matching block is swapped for its replacement with flag 3.
     */
    private static void removePowerBlocks(ServerLevel level, AABB bounds, boolean shelters, boolean mirages) {
        for (BlockPos pos : findPowerBlocks(level, bounds, shelters, mirages)) {
            BlockState current = level.m_8055_(pos);
            level.m_7731_(pos, replacementFor(current), 3);
        }
    }

    /**
     * Snapshots the current states of the chosen kinds so they can be written back after the area
     * restore.
     */
    private static Map<BlockPos, BlockState> collectProtectedPowerBlocks(
            ServerLevel level, AABB bounds, boolean shelters, boolean mirages) {
        Map<BlockPos, BlockState> protectedBlocks = new HashMap<>();
        for (BlockPos pos : findPowerBlocks(level, bounds, shelters, mirages)) {
            protectedBlocks.put(pos.m_7949_(), level.m_8055_(pos));
        }
        return protectedBlocks;
    }

    /**
     * Returns an empty list when both kinds are off. Chunk bounds use the floor shifted right by
     * 4, so -72.5 floors to -73 and lands in chunk -5. The y range is clamped to the level's
     * height limits. Within a chunk all 16 by 16 columns are read, and only y is clipped to the
     * box.
     */
    private static List<BlockPos> findPowerBlocks(ServerLevel level, AABB bounds, boolean shelters, boolean mirages) {
        if (!shelters && !mirages) return Collections.emptyList();

        int minChunkX = Mth.m_14107_(bounds.f_82288_) >> 4;
        int maxChunkX = Mth.m_14107_(bounds.f_82291_) >> 4;
        int minChunkZ = Mth.m_14107_(bounds.f_82290_) >> 4;
        int maxChunkZ = Mth.m_14107_(bounds.f_82293_) >> 4;
        int minY = Math.max(level.m_141937_(), Mth.m_14107_(bounds.f_82289_));
        int maxY = Math.min(level.m_151558_() - 1, Mth.m_14107_(bounds.f_82292_));
        List<BlockPos> found = new ArrayList<>();

        // Only loaded chunks are scanned; sections without a matching state are skipped whole.
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                // Chunks that fail this check are skipped, so they are neither loaded nor scanned.
                if (!level.m_7232_(chunkX, chunkZ)) continue;
                LevelChunk chunk = level.m_6325_(chunkX, chunkZ);
                LevelChunkSection[] sections = chunk.m_7103_();
                for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
                    LevelChunkSection section = sections[sectionIndex];
                    // Converts the array index into a section y coordinate and then into that
                    // section's lowest block y. A section starting at 64 covers 64 to 79.
                    int sectionY = level.m_151568_(sectionIndex);
                    int sectionMinY = SectionPos.m_123223_(sectionY);
                    // A section is skipped whole when it lies outside the y range or its palette
                    // check finds no matching state.
                    if (sectionMinY > maxY || sectionMinY + 15 < minY
                            || !section.m_63002_(state -> isPowerBlock(state, shelters, mirages))) continue;

                    for (int localY = 0; localY < 16; localY++) {
                        int worldY = sectionMinY + localY;
                        if (worldY < minY || worldY > maxY) continue;
                        for (int localX = 0; localX < 16; localX++) {
                            for (int localZ = 0; localZ < 16; localZ++) {
                                if (!isPowerBlock(section.m_62982_(localX, localY, localZ), shelters, mirages)) continue;
                                // The chunk coordinate shifted left by 4, plus the local offset,
                                // gives the world x and z.
                                found.add(new BlockPos((chunkX << 4) + localX, worldY, (chunkZ << 4) + localZ));
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    private static void restoreProtectedPowerBlocks(ServerLevel level, Map<BlockPos, BlockState> protectedBlocks) {
        for (Map.Entry<BlockPos, BlockState> entry : protectedBlocks.entrySet()) {
            BlockPos pos = entry.getKey();
            // Positions that fail either level check are left as they are.
            if (!level.m_46739_(pos) || !level.m_46805_(pos)) continue;
            level.m_7731_(pos, entry.getValue(), 3);
        }
    }

    /**
     * Runs the other mod's restore procedure only when this level's dimension key, turned into a
     * string, equals the stored dimension variable.
     */
    private static void restoreSavedArea(ServerLevel level) {
        NastyasMiracleStonesModModVariables.MapVariables variables = NastyasMiracleStonesModModVariables.MapVariables.get(level);
        if (String.valueOf(level.m_46472_()).equals(variables.MLB_dimmension)) {
            BlockLoadProcedure.execute(level);
        }
    }

    /**
     * Only blocks in the other mod's namespace qualify. A "mirage_" prefix counts when mirages is
     * on, and either shelter prefix counts when shelters is on.
     */
    private static boolean isPowerBlock(BlockState state, boolean shelters, boolean mirages) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (id == null || !"nastyas_miracle_stones_mod".equals(id.m_135827_())) return false;
        String path = id.m_135815_();
        return (mirages && path.startsWith("mirage_")) || (shelters && (path.startsWith("shellter_") || path.startsWith("shelter_")));
    }

    /**
     * The two named paths each map to their own block, and every other power block maps to a third
     * one. The namespace is not rechecked here because the callers only pass states that
     * findPowerBlocks matched.
     */
    private static BlockState replacementFor(BlockState state) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (id != null && "shellter_dirt".equals(id.m_135815_())) {
            return Blocks.f_50493_.m_49966_();
        }
        if (id != null && "shellter_stone".equals(id.m_135815_())) {
            return Blocks.f_50069_.m_49966_();
        }
        return Blocks.f_50016_.m_49966_();
    }

    /**
     * Gathers the qualifying advancements that pass the progress check, shuffles them, and strips
     * every reported criterion from the first maximum of them. With a maximum of 3 and 2
     * candidates, both are stripped.
     */
    private static void revokeAdvancements(ServerPlayer player, int maximum) {
        List<Advancement> candidates = new ArrayList<>();
        for (Advancement advancement : player.f_8924_.m_129889_().m_136028_()) {
            ResourceLocation id = advancement.m_138327_();
            if (!isVanillaAdvancement(id)) continue;
            AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
            if (progress.m_8193_()) candidates.add(advancement);
        }

        Collections.shuffle(candidates);
        for (int index = 0; index < Math.min(maximum, candidates.size()); index++) {
            Advancement advancement = candidates.get(index);
            AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
            List<String> completed = new ArrayList<>();
            // The criteria are copied into a list first, so revoking does not change the sequence
            // being iterated.
            progress.m_8220_().forEach(completed::add);
            for (String criterion : completed) {
                player.m_8960_().m_135998_(advancement, criterion);
            }
        }
    }

    /**
     * Accepts only the "minecraft" namespace under the five tab prefixes. Roots and recipe entries
     * are excluded, whatever their prefix.
     */
    private static boolean isVanillaAdvancement(ResourceLocation id) {
        if (!"minecraft".equals(id.m_135827_())) return false;
        String path = id.m_135815_();
        if (path.equals("root") || path.endsWith("/root") || path.startsWith("recipes/")) return false;
        return path.startsWith("story/")
                || path.startsWith("nether/")
                || path.startsWith("end/")
                || path.startsWith("adventure/")
                || path.startsWith("husbandry/");
    }

    /**
     * Half-extents in blocks, applied on both sides of the centre by bounds.
     */
    public record Area(double horizontal, double vertical) {}
}
