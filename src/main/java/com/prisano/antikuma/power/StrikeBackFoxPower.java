/*
 * Implements the fox power. Projectile hits from mirage-type projectiles, and contact with
 * mirage-tagged entities or illusion copies, feed StrikeBackEntity.absorbMirage. Illusion copies
 * disappear with particles and sound when they are hit or touched. release fires a
 * StrikeBackMirageEntity from the hand position, and createClones tries to place two illusion
 * copies of the entity around an impact point. vanish and particles are the shared effects.
 * release, createClones and particles cast the level to ServerLevel, so they must only run
 * server-side.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.entity.StrikeBackEntity;
import com.prisano.antikuma.entity.StrikeBackMirageEntity;
import com.prisano.antikuma.init.AntikumaEntities;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModParticleTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "antikuma_addon")
public final class StrikeBackFoxPower {
    /**
     * Entity-type tag used by touchMirages; the projectile listener instead matches on the
     * registry path.
     */
    private static final TagKey<EntityType<?>> MIRAGES =
            TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "mirage_entity"));

    private StrikeBackFoxPower() {
    }

    /**
     * HIGHEST priority lets the cancellation take effect before lower-priority listeners handle
     * the impact.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void impact(ProjectileImpactEvent event) {
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit) || !(hit.m_82443_() instanceof StrikeBackEntity strike)) {
            return;
        }
        if (strike.isIllusion()) {
            vanish(strike);
            // The projectile is discarded only on the server, but the event is cancelled on both
            // sides so neither side applies the hit.
            if (!strike.m_9236_().f_46443_) event.getEntity().m_146870_();
            event.setCanceled(true);
            return;
        }
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_());
        // Any entity type whose registry path contains "mirage" counts, whatever its namespace;
        // other projectiles hit normally.
        if (key == null || !key.m_135815_().contains("mirage")) return;
        if (!strike.m_9236_().f_46443_) {
            Entity source = event.getProjectile().m_19749_();
            // The credit goes to the projectile owner only when it is a living entity; otherwise
            // null is passed.
            strike.absorbMirage(source instanceof LivingEntity living ? living : null);
            event.getEntity().m_146870_();
        }
        event.setCanceled(true);
    }

    /**
     * Checks the entity's bounding box grown by 0.1 on each side. Every living match counts once
     * through absorbMirage(null) and is then vanished. The strike itself is excluded from the
     * search.
     */
    public static void touchMirages(StrikeBackEntity strike) {
        for (Entity entity : strike.m_9236_().m_6249_(strike, strike.m_20191_().m_82400_(0.1),
                entity -> entity.m_6095_().m_204039_(MIRAGES)
                        || (entity instanceof StrikeBackEntity clone && clone.isIllusion()))) {
            // Skips entities already removed earlier in the same tick.
            if (!entity.m_6084_()) continue;
            strike.absorbMirage(null);
            vanish(entity);
        }
    }

    public static void release(StrikeBackEntity strike) {
        ServerLevel world = (ServerLevel) strike.m_9236_();
        Vec3 origin = StrikeBackTurtlePower.handPosition(strike);
        StrikeBackMirageEntity projectile = AntikumaEntities.STRIKE_BACK_MIRAGE.get().m_20615_(world);
        if (projectile == null) return;
        projectile.m_5602_(strike);
        projectile.m_146884_(origin);
        // Aims the shot downward: the look vector loses its vertical part, is normalised, and then
        // 0.65 is subtracted from y. Facing due east gives (1, -0.65, 0), about 33 degrees below
        // horizontal. Looking straight up or down leaves no horizontal part, so the shot falls
        // straight down. The shot leaves at speed 1.8 with zero spread.
        Vec3 direction = strike.m_20154_().m_82542_(1, 0, 1).m_82541_().m_82520_(0, -0.65, 0);
        projectile.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 1.8F, 0);
        world.m_7967_(projectile);
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("nastyas_miracle_stones_mod", "blst_sound"));
        if (sound != null)
            world.m_6263_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_, sound, SoundSource.HOSTILE, 4, 1);
    }

    /**
     * Tries to place two copies on opposite sides of the impact, since cloneIndex adds PI. Each
     * copy gets up to 12 attempts, and each attempt turns 0.35 rad further and moves one block
     * outward. Attempt 0 is 18 blocks away and attempt 11 is 29 blocks away, 3.85 rad round. A
     * copy with no valid spot is simply not created.
     */
    public static void createClones(StrikeBackEntity strike, Vec3 impact) {
        ServerLevel world = (ServerLevel) strike.m_9236_();
        for (int cloneIndex = 0; cloneIndex < 2; cloneIndex++) {
            for (int attempt = 0; attempt < 12; attempt++) {
                double angle = Math.toRadians(strike.m_146908_()) + cloneIndex * Math.PI + attempt * 0.35;
                double radius = 18 + attempt;
                double x = impact.f_82479_ + Math.cos(angle) * radius;
                double z = impact.f_82481_ + Math.sin(angle) * radius;
                BlockPos column = BlockPos.m_274561_(x, impact.f_82480_, z);
                // Columns in chunks that are not loaded are skipped instead of being loaded for
                // the heightmap lookup.
                if (!world.m_46805_(column)) continue;
                int y = world.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column.m_123341_(), column.m_123343_());
                StrikeBackEntity clone = AntikumaEntities.STRIKE_BACK.get().m_20615_(world);
                // If the entity cannot be created, this copy is given up entirely rather than
                // retried.
                if (clone == null) break;
                clone.m_7678_(x, y, z, strike.m_146908_(), 0);
                // A spot is rejected unless the chunks from ground level up to 40 blocks above are
                // loaded, the box collides with nothing, and no living entity overlaps it.
                if (!world.m_46832_(BlockPos.m_274561_(clone.m_20191_().f_82288_, y, clone.m_20191_().f_82290_),
                        BlockPos.m_274561_(clone.m_20191_().f_82291_, y + 40, clone.m_20191_().f_82293_))
                        || !world.m_45756_(clone, clone.m_20191_())
                        || !world.m_6249_(clone, clone.m_20191_(), entity -> entity.m_6084_()).isEmpty()) continue;
                // The copy is turned into an illusion and given the original's naming before it is
                // added, so it never appears in the world as a real StrikeBackEntity.
                clone.makeIllusion();
                clone.m_6593_(strike.m_7770_());
                clone.m_20340_(strike.m_20151_());
                world.m_7967_(clone);
                particles(clone);
                break;
            }
        }
    }

    /**
     * Does nothing on the client or for an already removed entity, so calling it twice, or from
     * both sides, removes and shows effects only once.
     */
    public static void vanish(Entity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel world) || entity.m_213877_()) return;
        particles(entity);
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("nastyas_miracle_stones_mod", "mirage_vanish"));
        if (sound != null)
            world.m_5594_(null, entity.m_20183_(), sound, SoundSource.NEUTRAL, 3, 1);
        entity.m_146870_();
    }

    private static void particles(Entity entity) {
        ServerLevel world = (ServerLevel) entity.m_9236_();
        for (ServerPlayer player : world.m_6907_()) {
            // 128 * 128 is a squared distance, so only players within 128 blocks get the
            // particles.
            if (player.m_20280_(entity) > 128 * 128) continue;
            // Sends 100 fox particles centred at half the entity's height and spread over half its
            // width and height.
            world.m_8624_(player, NastyasMiracleStonesModModParticleTypes.FOX_PARTICLE_2.get(),
                    true, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5, entity.m_20189_(),
                    100, entity.m_20205_() * 0.5, entity.m_20206_() * 0.5, entity.m_20205_() * 0.5, 0.02);
        }
    }
}
