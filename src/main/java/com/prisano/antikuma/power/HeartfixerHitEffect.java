package com.prisano.antikuma.power;

import com.prisano.antikuma.entity.HeartfixerProjectileEntity;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.HeartfixerHitPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * A hit flashes a player's screen and charms a mob. A charm is kept in the mob's persistent data
 * as an end time and the HeartfixerRestorationData generation it was made in.
 */
public final class HeartfixerHitEffect {
    private static final String CHARM = "NastiasCompletedHeartfixerCharm";
    private static final String GENERATION = "NastiasCompletedHeartfixerCharmGeneration";
    private static final int CHARM_TICKS = 100;

    private HeartfixerHitEffect() {
    }

    public static void apply(HeartfixerProjectileEntity projectile, LivingEntity target) {
        long now = projectile.m_9236_().m_46467_();
        if (target instanceof ServerPlayer player) {
            AntikumaNetwork.sendToPlayer(player, new HeartfixerHitPacket(now));
        } else if (target instanceof Mob mob) {
            CompoundTag data = mob.getPersistentData();
            data.m_128356_(CHARM, now + CHARM_TICKS);
            data.m_128362_(GENERATION, HeartfixerRestorationData.get(mob.m_20194_()).generation());
            // A charmed mob forgets its target and stops where it stands.
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
        }
    }

    /**
     * Only the key is checked: tick runs before each AI step and ends expired or stale charms.
     */
    public static boolean isStaring(Mob mob) {
        return mob.getPersistentData().m_128441_(CHARM);
    }

    public static void tick(LivingEntity living) {
        CompoundTag data = living.getPersistentData();
        if (!data.m_128441_(CHARM)) return;
        // Stale: made before the latest clearAll.
        if (living.m_9236_().m_46467_() >= data.m_128454_(CHARM)
                || !data.m_128342_(GENERATION).equals(HeartfixerRestorationData.get(living.m_20194_()).generation())) {
            data.m_128473_(CHARM);
            data.m_128473_(GENERATION);
        }
    }

    /**
     * A new generation makes every charm stale, loaded or not; each ends on its entity's next tick.
     */
    public static void clearAll(MinecraftServer server) {
        HeartfixerRestorationData.get(server).restore();
    }
}
