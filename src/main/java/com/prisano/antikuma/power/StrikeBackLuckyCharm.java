/*
 * Implements the lucky charm power. release summons two or three giant lucky charm entities from
 * the other mod in an arc 18 blocks from the StrikeBackEntity and plays a sound. It then scatters
 * three or four random items from the forge:lucky_charms tag in a ring. Each summoned giant gets
 * an expiry game time stored in its persistent data, and the LivingTickEvent listener discards the
 * giant once that time is reached. isLuckyCharm is used by the attack listener to route hits.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.entity.StrikeBackEntity;

import java.util.List;

import net.mcreator.nastyasmiraclestonesmod.entity.GiantLuckyCharmEntity;
import net.mcreator.nastyasmiraclestonesmod.entity.GiantLuckyCharmGaletteEntity;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.mcreator.nastyasmiraclestonesmod.procedures.GiantLuckyCharmPriNachalnomPrizyvieSushchnostiProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "antikuma_addon")
public final class StrikeBackLuckyCharm {
    private static final TagKey<Item> CHARMS =
            ItemTags.create(new ResourceLocation("forge", "lucky_charms"));
    /**
     * The tag path is used exactly as spelled; items must be tagged under this exact name to
     * count.
     */
    private static final TagKey<Item> WEAPONS =
            ItemTags.create(new ResourceLocation("forge", "lucky_charm_wapons"));
    private static final String EXPIRY = "StrikeBackLuckyExpiry";
    private static final DustParticleOptions RED = new DustParticleOptions(new Vector3f(1, 0.12F, 0.2F), 2);

    private StrikeBackLuckyCharm() {
    }

    public static boolean isLuckyCharm(ItemStack stack) {
        return stack.m_204117_(CHARMS) || stack.m_204117_(WEAPONS);
    }

    public static void release(StrikeBackEntity strike) {
        ServerLevel world = (ServerLevel) strike.m_9236_();
        // nextInt(2) yields 0 or 1, so two or three giants are summoned.
        int giants = 2 + strike.m_217043_().m_188503_(2);
        for (int i = 0; i < giants; i++) {
            GiantLuckyCharmEntity charm = NastyasMiracleStonesModModEntities.GIANT_LUCKY_CHARM.get().m_20615_(world);
            // Spreads the giants over 120 to 240 degrees past the entity's yaw, an arc centred on
            // the direction opposite its facing. With 2 giants the offsets are 120 and 240; with 3
            // they are 120, 180 and 240. giants - 1 is at least 1, so there is no division by
            // zero.
            double angle = Math.toRadians(strike.m_146908_() + 120.0 + i * 120.0 / (giants - 1));
            double x = strike.m_20185_() - Math.sin(angle) * 18;
            double z = strike.m_20189_() + Math.cos(angle) * 18;
            BlockPos column = BlockPos.m_274561_(x, strike.m_20186_(), z);
            // In an unloaded chunk the entity's own height is used instead of the heightmap.
            int ground = world.m_46805_(column)
                    ? world.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(x), Mth.m_14107_(z))
                    : Mth.m_14107_(strike.m_20186_());
            if (charm != null) {
                charm.m_7678_(x, ground + 1, z, strike.m_146908_(), 0);
                // The other mod's on-summon procedure runs before the entity is added to the
                // world.
                GiantLuckyCharmPriNachalnomPrizyvieSushchnostiProcedure.execute(charm);
                summon(world, charm);
            }
        }
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("nastyas_miracle_stones_mod", "lucky_charm"));
        if (sound != null)
            world.m_5594_(null, strike.m_20183_(), sound, SoundSource.HOSTILE, 4, 1);

        // The air item is filtered out of the tag so no empty stack is dropped.
        List<Item> pool = ForgeRegistries.ITEMS.tags().getTag(CHARMS).stream()
                .filter(item -> item != Items.f_41852_)
                .toList();
        // An empty tag skips only the drops; the giants and the sound have already happened.
        if (pool.isEmpty()) return;
        int count = 3 + strike.m_217043_().m_188503_(2);
        for (int i = 0; i < count; i++) {
            // Drops are evenly spaced; with 4 drops the angles are 0, 90, 180 and 270 degrees, 8
            // blocks out and 2 blocks up.
            double rotation = (i * Math.PI * 2) / count;
            ItemStack stack = new ItemStack(pool.get(strike.m_217043_().m_188503_(pool.size())));
            ItemEntity drop = new ItemEntity(world, strike.m_20185_() + Math.cos(rotation) * 8,
                    strike.m_20186_() + 2, strike.m_20189_() + Math.sin(rotation) * 8, stack);
            // Each drop gets an outward push of 0.2 along its angle and an upward push of 0.35.
            drop.m_20334_(Math.cos(rotation) * 0.2, 0.35, Math.sin(rotation) * 0.2);
            drop.m_32060_();
            world.m_7967_(drop);
        }
    }

    private static void summon(ServerLevel world, Mob entity) {
        entity.m_21557_(true);
        entity.m_20242_(true);
        entity.m_21530_();
        // The expiry is set 1200 game ticks after the summon and must be written before the entity
        // is added, so the first tick already sees it.
        entity.getPersistentData().m_128356_(EXPIRY, world.m_46467_() + 1200);
        world.m_7967_(entity);
        for (ServerPlayer player : world.m_6907_()) {
            // Only players within 128 blocks, compared as a squared distance, receive the
            // particles, centred 3 blocks above the giant.
            if (player.m_20280_(entity) > 128 * 128) continue;
            world.m_8624_(player, RED, true, entity.m_20185_(), entity.m_20186_() + 3, entity.m_20189_(),
                    90, 6, 5, 6, 0);
            world.m_8624_(player, ParticleTypes.f_123810_, true, entity.m_20185_(), entity.m_20186_() + 3,
                    entity.m_20189_(), 24, 6, 5, 6, 0.08);
        }
    }

    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        // Both giant types are checked, although release only summons GiantLuckyCharmEntity; the
        // other type expires only if it carries the key.
        if (!(event.getEntity() instanceof GiantLuckyCharmEntity)
                && !(event.getEntity() instanceof GiantLuckyCharmGaletteEntity)) return;
        if (!(event.getEntity().m_9236_() instanceof ServerLevel world)) return;
        // Summoned charms carry an expiry game time; untagged ones (0) never expire here
        var data = event.getEntity().getPersistentData();
        long expiry = data.m_128454_(EXPIRY);
        // Using >= removes the giant on the exact expiry tick or on the first tick after it.
        if (expiry != 0 && world.m_46467_() >= expiry) event.getEntity().m_146870_();
    }
}
