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
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
        return level.allEntities().stream().filter(HeartfixerProjectileEntity.class::isInstance).count();
    }

    private static AbstractWidget widget(String label) {
        return Host.minecraft.f_91080_.m_6702_().stream().filter(AbstractWidget.class::isInstance)
                .map(AbstractWidget.class::cast).filter(w -> w.m_6035_().getString().equals(label))
                .findFirst().orElseThrow();
    }

    private static void press(String label) {
        AbstractWidget button = widget(label);
        Host.minecraft.f_91080_.m_6375_(button.m_252754_() + 1, button.m_252907_() + 1, 0);
    }

    @Test
    void orbCharmsAMobAndFlashesAPlayersScreen() {
        becomeHeartfixer();
        // Away from the spawn, where other tests leave entities.
        player.m_6034_(20.5, 64, -20.5);
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(20.5, 64, -15.5);
        zombie.m_6710_(player);
        level.m_7967_(zombie);
        actionOne();
        Host.tick(8);
        assertTrue(zombie.getPersistentData().m_128441_("NastiasCompletedHeartfixerCharm"));
        assertNull(zombie.m_5448_());
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
        zombie.m_146870_();

        ServerPlayer target = otherPlayer("heartfixed", 20.5, -14.5);
        AntikumaNetwork.CHANNEL.sentToOthers.clear();
        actionOne();
        Host.tick(8);
        assertTrue(AntikumaNetwork.CHANNEL.sentToOthers.stream().anyMatch(sent -> sent.player() == target
                && sent.message() instanceof HeartfixerHitPacket));
        assertTrue(target.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void sneakingSwapsBagAndShieldInsteadOfFiring() {
        becomeHeartfixer();
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(CatalystItems.HEARTFIXER_MALE_BAG.get()));
        player.m_20260_(true);
        long before = orbs();
        actionOne();
        ItemStack shield = player.m_21205_();
        assertSame(CatalystItems.HEARTFIXER_SHIELD.get(), shield.m_41720_());
        assertTrue(shield.m_41783_().m_128471_("NastiasCompletedHeartfixerBag"));
        // The shield has no variant mark, so it turns back into the standard bag.
        actionOne();
        assertSame(CatalystItems.HEARTFIXER_BAG.get(), player.m_21205_().m_41720_());
        assertEquals(before, orbs());
        // Without the akumatization nothing is fired.
        player.m_20260_(false);
        player.m_21195_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get());
        actionOne();
        assertEquals(before, orbs());
    }

    @Test
    void variantPageSavesTheChoiceAndReturnsToTheVillainsScreen() {
        Screen villains = new VillainsPreferenceMenuScreen(new VillainsPreferenceMenuMenu(0, player.m_150109_(), null),
                Host.minecraft.f_91074_.m_150109_(), Component.m_237113_("Villains"));
        Host.minecraft.m_91152_(villains);
        press(">");
        assertInstanceOf(HeartfixerPreferenceScreen.class, Host.minecraft.f_91080_);
        press("Heartfixer");
        assertEquals(1, player.getPersistentData().m_128451_("NastiasCompletedHeartfixerVariant"));
        press("Back");
        assertSame(villains, Host.minecraft.f_91080_);
        // The page opens on the saved variant: the next step from Male is Custom.
        press(">");
        press("Heartfixer");
        assertEquals(2, player.getPersistentData().m_128451_("NastiasCompletedHeartfixerVariant"));
    }
}
