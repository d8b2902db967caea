/*
 * Spawns and controls the butterfly mask entity used for akumatisation. spawn picks the entity
 * type from the holder's mask preference and creates it at the target's block position with a
 * random yaw. It then marks the mask held, snaps it onto the target and plays the possession
 * sound. The held and discard flags live in the mask's persistent data: hold sets held and forbids
 * discard, release allows discard and removes the held flag. Both hold and release zero the
 * velocity.
 */
package com.prisano.antikuma.compat;

import java.util.Optional;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

final class MaskFx {
    private MaskFx() {}

    /**
     * Returns empty when the target is not on a ServerLevel or the spawn call yields null.
     * position runs after the random rotation, so the final yaw is the target's.
     */
    static Optional<Entity> spawn(LivingEntity holder, LivingEntity target) {
        if (!(target.m_9236_() instanceof ServerLevel level)) {
            return Optional.empty();
        }

        EntityType<?> type = maskType(holder);
        Entity mask = type.m_262496_(level, BlockPos.m_274561_(target.m_20185_(), target.m_20186_(), target.m_20189_()),
                MobSpawnType.MOB_SUMMONED);
        if (mask == null) {
            return Optional.empty();
        }

        mask.m_146922_(level.m_213780_().m_188501_() * 360.0F);
        hold(mask);
        position(mask, target);
        playMaskSound(level, target.m_20183_());
        return Optional.of(mask);
    }

    static void hold(Entity mask) {
        mask.getPersistentData().m_128379_("AntikumaHeldMask", true);
        mask.getPersistentData().m_128379_("AntikumaAllowMaskDiscard", false);
        mask.m_20256_(Vec3.f_82478_);
    }

    static void release(Entity mask) {
        mask.getPersistentData().m_128379_("AntikumaAllowMaskDiscard", true);
        mask.getPersistentData().m_128473_("AntikumaHeldMask");
        mask.m_20256_(Vec3.f_82478_);
    }

    /**
     * Velocity is zeroed before the move; the target's position and yaw are copied with a zero
     * pitch argument.
     */
    static void position(Entity mask, LivingEntity target) {
        mask.m_20256_(Vec3.f_82478_);
        mask.m_7678_(target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_146908_(), 0.0F);
        mask.m_146922_(target.m_146908_());
        mask.m_146926_(0.0F);
    }

    /**
     * Any preference other than the three listed falls through to the hawkmoth mask.
     */
    private static EntityType<?> maskType(LivingEntity holder) {
        return switch (NastiaState.butterflyMaskPreference(holder)) {
            case "monarch" -> NastyasMiracleStonesModModEntities.MONARCH_AKUMA_MASK.get();
            case "chrysalis" -> NastyasMiracleStonesModModEntities.CHRYZALIS_AKUMA_MASK.get();
            case "blue" -> NastyasMiracleStonesModModEntities.FAN_AKUMA_MSK.get();
            default -> NastyasMiracleStonesModModEntities.HAWKMOTH_AKUMA_MASK.get();
        };
    }

    /**
     * Looks the sound up by registry id on each call and skips playback if it is not registered.
     */
    private static void playMaskSound(ServerLevel level, BlockPos pos) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(
                new ResourceLocation("nastyas_miracle_stones_mod", "akuma_possesing"));
        if (sound != null) {
            level.m_5594_(null, pos, sound, SoundSource.NEUTRAL, 1.0F, 1.0F);
        }
    }
}
