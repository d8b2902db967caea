/*
 * Swaps the main-hand Heartfixer item between bag and shield forms for a living entity wearing
 * Heartfixer armor on the chest. A bag becomes the shield, and a shield becomes the male or
 * standard bag. The old tag is carried over, and each swap either plays or stops the shield sound.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.init.CatalystItems;

import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public final class HeartfixerWeapon {
	private static final ResourceLocation SHIELD_SOUND =
			new ResourceLocation("nastyas_miracle_stones_mod", "ladybug_shield");

	private HeartfixerWeapon() {
	}

	public static boolean toggle(LevelAccessor level, Entity entity) {
		if (!(entity instanceof LivingEntity living)
				|| !CatalystItems.isHeartfixerArmor(living.m_6844_(EquipmentSlot.CHEST)))
			return false;
		ItemStack held = living.m_21205_();
		boolean bag = held.m_150930_(CatalystItems.HEARTFIXER_BAG.get())
				|| held.m_150930_(CatalystItems.HEARTFIXER_MALE_BAG.get());
		boolean shield = held.m_150930_(CatalystItems.HEARTFIXER_SHIELD.get());
		if (!bag && !shield)
			return false;
		// On the client it reports success without changing anything, so the swap happens only on
		// the server.
		if (level.m_5776_())
			return true;
		ItemStack replacement = new ItemStack(bag ? CatalystItems.HEARTFIXER_SHIELD.get()
				: HeartfixerVariants.get(held) == HeartfixerVariants.Variant.MALE
						? CatalystItems.HEARTFIXER_MALE_BAG.get() : CatalystItems.HEARTFIXER_BAG.get());
		if (held.m_41782_()) {
			replacement.m_41751_(held.m_41783_().m_6426_());
		}
		replacement.m_41764_(1);
		replacement.m_41784_().m_128379_("NastiasCompletedHeartfixerBag", true);
		// Leaving shield form ends use of the held item and stops the shield sound on that
		// player's client. Entering it plays the sound at the entity for nearby players, and is
		// skipped if the sound is not registered.
		if (shield) {
			living.m_5810_();
			if (living instanceof ServerPlayer player) {
				player.f_8906_.m_9829_(new ClientboundStopSoundPacket(SHIELD_SOUND, SoundSource.PLAYERS));
			}
		} else {
			SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(SHIELD_SOUND);
			if (sound != null) {
				living.m_9236_().m_5594_(null, living.m_20183_(), sound, SoundSource.PLAYERS, 1, 1);
			}
		}
		living.m_21008_(InteractionHand.MAIN_HAND, replacement);
		return true;
	}
}
