package com.prisano.antikuma.power;

import com.prisano.antikuma.entity.HeartfixerProjectileEntity;
import com.prisano.antikuma.init.AntikumaEntities;
import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.init.CatalystItems;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class HeartfixerPower {
    // Blocks per tick; the orb expires after 40 ticks of flight, so it reaches 60 blocks.
    private static final float SPEED = 1.5F;

    private HeartfixerPower() {
    }

    /**
     * Consumes the press for an akumatized Heartfixer. Sneaking with the bag or shield swaps the
     * two; any other press fires an orb from in front of the eyes.
     */
    public static boolean useActionOne(Entity entity) {
        if (!(entity instanceof Player player)
                || !player.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get())
                || !CatalystItems.isHeartfixerArmor(player.m_6844_(EquipmentSlot.CHEST))) return false;
        if (player.m_6144_() && HeartfixerWeapon.toggle(player.m_9236_(), player)) return true;
        // The same muzzle as the NPC's: 0.65 ahead along the look and 0.18 below the eyes. Only the
        // server fires; the client side still returns true.
        Vec3 look = player.m_20252_(1.0F);
        fire(player, player.m_146892_().m_82549_(look.m_82490_(0.65D)).m_82520_(0.0D, -0.18D, 0.0D), look);
        return true;
    }

    public static void fire(LivingEntity shooter, Vec3 start, Vec3 direction) {
        if (!(shooter.m_9236_() instanceof ServerLevel level)) return;
        HeartfixerProjectileEntity orb = AntikumaEntities.HEARTFIXER_PROJECTILE.get().m_20615_(level);
        if (orb == null) return;
        orb.m_5602_(shooter);
        orb.m_146884_(start);
        // No spread, so the orb flies exactly along direction.
        orb.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, SPEED, 0.0F);
        level.m_7967_(orb);
        level.m_6263_(null, start.f_82479_, start.f_82480_, start.f_82481_, AntikumaSounds.HEARTFIXER_SHOOT.get(),
                SoundSource.PLAYERS, 1F, 1F);
    }
}
