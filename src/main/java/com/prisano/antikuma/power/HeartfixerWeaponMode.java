/*
 * Swaps a Heartfixer bag held in either hand for a Heartfixer shield, or the reverse, for an
 * akumatized server player wearing the Heartfixer chestplate. Hands are checked in enum order, and
 * only the first bag or shield found is considered. The swap carries over the old stack's tag and
 * then resyncs the inventory and container. It returns true only when a swap happened.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.init.CatalystItems;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModSounds;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class HeartfixerWeaponMode {
    private HeartfixerWeaponMode() {
    }

    public static boolean tryToggle(Entity entity) {
        if (!(entity instanceof ServerPlayer player)
                || !player.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get())
                || !player.m_6844_(EquipmentSlot.CHEST).m_150930_(CatalystItems.HEARTFIXER_CHESTPLATE.get())) {
            return false;
        }

        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            boolean bag = stack.m_150930_(CatalystItems.HEARTFIXER_BAG.get());
            if (!bag && !stack.m_150930_(CatalystItems.HEARTFIXER_SHIELD.get())) continue;
            // A matching item without the NastiasCompletedHeartfixerBag flag ends the search with
            // false; the other hand is not tried.
            if (!stack.m_41782_() || !stack.m_41783_().m_128471_("NastiasCompletedHeartfixerBag")) return false;

            Item next = bag ? CatalystItems.HEARTFIXER_SHIELD.get() : CatalystItems.HEARTFIXER_BAG.get();
            ItemStack replacement = new ItemStack(next);
            // The new stack takes the old stack's tag data, so the flag checked above carries
            // across the swap.
            replacement.m_41751_(stack.m_41783_().m_6426_());
            player.m_5810_();
            player.m_21008_(hand, replacement);

            Inventory inventory = player.m_150109_();
            inventory.m_6596_();
            player.f_36096_.m_38946_();
            // The shield sound plays only when the bag becomes a shield, not on the way back.
            if (bag) {
                player.m_9236_().m_5594_(null, player.m_20183_(), NastyasMiracleStonesModModSounds.LADYBUG_SHIELD.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            }
            return true;
        }
        return false;
    }
}
