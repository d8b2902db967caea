/*
 * Exercises the Heartfixer. A1 fires an orb that charms a mob or sends a hit packet to a struck
 * player. The male variant gives a bag that sneaking A1 swaps with the shield. A variant page
 * reached from the villains screen stores the choice. orbs counts projectiles in the level, so the
 * swap test can prove that no orb was fired. The screen tests drive the client GUI through
 * HostTest.click and openVillainPageTwo and read the saved variant from persistent data.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prisano.antikuma.client.HeartfixerPreferenceScreen;
import com.prisano.antikuma.entity.HeartfixerProjectileEntity;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.HeartfixerHitPacket;

import net.mcreator.nastyasmiraclestonesmod.client.gui.VillainsPreferenceMenuScreen;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.procedures.Action1PriOtpuskaniiKlavishiProcedure;
import net.mcreator.nastyasmiraclestonesmod.world.inventory.VillainsPreferenceMenuMenu;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** Job 26: the Heartfixer's A1 orb, its hit, the bag/shield swap and the variant screen. */
class HeartfixerTest extends HostTest {
    private void becomeHeartfixer() {
        player.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get(), Integer.MAX_VALUE, 0));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(CatalystItems.HEARTFIXER_CHESTPLATE.get()));
        // Looking straight south (+z).
        player.m_146922_(0);
        player.m_146926_(0);
        player.f_19859_ = 0;
        player.f_19860_ = 0;
    }

    private void actionOne() {
        Action1PriOtpuskaniiKlavishiProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
    }

    private long orbs() {
        // Counts every HeartfixerProjectileEntity currently in the level.
        return level.allEntities().stream().filter(HeartfixerProjectileEntity.class::isInstance).count();
    }

    @Test
    void orbCharmsAMobAndFlashesAPlayersScreen() {
        becomeHeartfixer();
        // Away from the spawn, where other tests leave entities.
        player.m_6034_(20.5, 64, -20.5);
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        // The zombie stands 5 blocks ahead on +z.
        zombie.m_6034_(20.5, 64, -15.5);
        // The zombie is given the player as its target, so the charm's clearing of that target can
        // be seen.
        zombie.m_6710_(player);
        level.m_7967_(zombie);
        actionOne();
        // 8 ticks for the orb to reach it.
        Host.tick(8);
        assertTrue(zombie.getPersistentData().m_128441_("NastiasCompletedHeartfixerCharm"));
        assertNull(zombie.m_5448_());
        // Removes the zombie so the second orb reaches the player behind it, 6 blocks ahead.
        zombie.m_146870_();

        ServerPlayer target = otherPlayer("heartfixed", 20.5, -14.5);
        // Clears earlier packets so only this orb's hit is checked.
        AntikumaNetwork.CHANNEL.sentToOthers.clear();
        actionOne();
        Host.tick(8);
        assertTrue(AntikumaNetwork.CHANNEL.sentToOthers.stream().anyMatch(sent -> sent.player() == target
                && sent.message() instanceof HeartfixerHitPacket));
    }

    @Test
    void maleChoiceGivesTheMaleBagThatSneakingSwapsWithTheShield() {
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        // The page opens at 0, and one click on the Heartfixer button steps to 1, the male
        // variant.
        Host.minecraft.m_91152_(new HeartfixerPreferenceScreen(0));
        click("Heartfixer");
        // Then the player takes the Heartfixer from villain page two, with the feather in hand.
        openVillainPageTwo();
        click("Heartfixer");
        // After 71 ticks the bag has arrived in the off hand.
        Host.tick(71);
        ItemStack bag = player.m_21206_();
        assertSame(CatalystItems.HEARTFIXER_MALE_BAG.get(), bag.m_41720_());
        player.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        // Moves the bag into the main hand, where the sneak swap reads it.
        player.m_8061_(EquipmentSlot.MAINHAND, bag);
        player.m_20260_(true);
        long before = orbs();
        // Each sneaking A1 swaps bag and shield, and neither swap fires an orb.
        actionOne();
        assertSame(CatalystItems.HEARTFIXER_SHIELD.get(), player.m_21205_().m_41720_());
        actionOne();
        assertSame(CatalystItems.HEARTFIXER_MALE_BAG.get(), player.m_21205_().m_41720_());
        assertEquals(before, orbs());
        // Ending the akumatization takes the temporary bag away and nothing more is fired.
        player.m_21195_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get());
        Host.tick();
        // Ending the effect empties the main hand.
        assertTrue(player.m_21205_().m_41619_());
        player.m_20260_(false);
        // A standing A1 after the effect ends is checked as well.
        actionOne();
        assertEquals(before, orbs());
    }

    @Test
    void variantPageSavesTheChoiceAndReturnsToTheVillainsScreen() {
        // Builds the parent's villains screen on a menu over the player's inventory.
        Screen villains = new VillainsPreferenceMenuScreen(new VillainsPreferenceMenuMenu(0, player.m_150109_(), null),
                Host.minecraft.f_91074_.m_150109_(), Component.m_237113_("Villains"));
        Host.minecraft.m_91152_(villains);
        // ">" opens the variant page.
        click(">");
        assertInstanceOf(HeartfixerPreferenceScreen.class, Host.minecraft.f_91080_);
        click("Heartfixer");
        // One click from 0 saves variant 1, the male one.
        assertEquals(1, player.getPersistentData().m_128451_("NastiasCompletedHeartfixerVariant"));
        click("Back");
        // Back returns to the same villains screen instance.
        assertSame(villains, Host.minecraft.f_91080_);
        // The page opens on the saved variant: the next step from Male is Custom.
        click(">");
        click("Heartfixer");
        // Opening again starts from 1, so one click saves 2.
        assertEquals(2, player.getPersistentData().m_128451_("NastiasCompletedHeartfixerVariant"));
    }
}
