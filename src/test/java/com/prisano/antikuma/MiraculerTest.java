/*
 * Tests the Miraculer, which takes a Bee holder's power when its stick is used on them, runs that
 * power through the parent's action-1 key, blocks the victim's own use and hands the power back.
 * becomeMiraculer equips the shared player with AKUMATIZATION, helmet and stick. beeHolder makes a
 * transformed Bee wearer, and a1 fires action 1 for any player. The thief's persistent data holds
 * the selected power under SELECTED beside a per-power flag, and the return is armed on the
 * stick's tag.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.power.MiraculerPower;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.procedures.Action1PriOtpuskaniiKlavishiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.BeeAction1Procedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import standin.host.Host;

class MiraculerTest extends HostTest {
    /**
     * Persistent-data key for the id of the stolen power the stick runs; the tests expect it to be
     * absent once nothing is held.
     */
    private static final String SELECTED = "MiraculerSelectedPower";

    private void becomeMiraculer() {
        player.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get(), 6000, 0));
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(CatalystItems.MIRACULER_HELMET.get()));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CatalystItems.MIRACULER_STICK.get()));
        Host.tick();
    }

    private ServerPlayer beeHolder(double x, double z) {
        ServerPlayer holder = otherPlayer("bee", x, z);
        holder.m_8061_(EquipmentSlot.HEAD, item("bee_mask"));
        vars(holder).is_player_transformed = true;
        vars(holder).main_miraculous = "bee";
        return holder;
    }

    private void a1(ServerPlayer who) {
        Action1PriOtpuskaniiKlavishiProcedure.execute(level, who.m_20185_(), who.m_20186_(), who.m_20189_(), who);
    }

    private static boolean venomed(ServerPlayer who) {
        return who.m_21023_(NastyasMiracleStonesModModMobEffects.VENOM_EFFECT.get());
    }

    @Test
    void stickStealsTheBeePowerUsesItBlocksTheVictimAndReturnsIt() {
        becomeMiraculer();
        ServerPlayer victim = beeHolder(0.5, 2.5);
        ServerPlayer bystander = otherPlayer("bystander", 2.5, 0.5);

        // Using the stick hand on the victim steals its power: SELECTED becomes the Bee type id,
        // bee_power is set and the victim is told.
        assertEquals(InteractionResult.SUCCESS, player.m_36157_(victim, InteractionHand.MAIN_HAND));
        assertEquals(MiraculerPower.Type.BEE.id, player.getPersistentData().m_128451_(SELECTED));
        assertTrue(player.getPersistentData().m_128471_("bee_power"));
        assertEquals("Your Bee power has been stolen.", lastMessage(victim));

        // The Miraculer's A1 runs the stolen Bee power: Venom on the players around.
        a1(player);
        assertTrue(venomed(bystander));
        assertFalse(venomed(player));
        // Both are reset so the later venom checks only see what comes after.
        bystander.m_21219_();
        victim.m_21219_();

        // The victim's own power is blocked: on the key and in the parent procedure itself.
        a1(victim);
        // The key press is answered on the victim's action bar.
        assertEquals("That power has been stolen.", victim.actionBar.getString());
        // Calling the parent's Bee procedure directly, without the key, still venoms no one.
        BeeAction1Procedure.execute(level, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), victim);
        assertFalse(venomed(player));
        assertFalse(venomed(bystander));

        // Sneak + A1 arms the stolen power for return; the stick's use on the victim gives it back.
        player.m_20260_(true);
        a1(player);
        player.m_20260_(false);
        assertEquals(MiraculerPower.Type.BEE.id, player.m_21205_().m_41783_().m_128451_(MiraculerPower.RETURN_POWER));
        // The next use on the victim returns the power: the victim is told, SELECTED is gone, and
        // the victim's A1 venoms the thief again.
        assertEquals(InteractionResult.SUCCESS, player.m_36157_(victim, InteractionHand.MAIN_HAND));
        assertEquals("You have gotten your power back", lastMessage(victim));
        assertFalse(player.getPersistentData().m_128441_(SELECTED));
        a1(victim);
        assertTrue(venomed(player));
    }

    @Test
    void refusalsAndLosingTheSuitGiveEverythingBack() {
        becomeMiraculer();
        // Nothing stolen: A1 with the stick is consumed with a message.
        player.actionBar = null;
        a1(player);
        assertEquals("No stolen power is selected.", player.actionBar.getString());

        ServerPlayer first = beeHolder(0.5, 2.5);
        ServerPlayer second = beeHolder(2.5, 0.5);
        player.m_36157_(first, InteractionHand.MAIN_HAND);
        // A second Bee holder is refused because the thief already holds that type, and the second
        // holder gets no chat message.
        player.m_36157_(second, InteractionHand.MAIN_HAND);
        assertEquals("You already have the Bee power.", player.actionBar.getString());
        assertNull(lastMessage(second));

        // Taking off the helmet releases every stolen power on the next tick.
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        // The tick after the helmet comes off hands the power back to the first holder and clears
        // bee_power.
        Host.tick();
        assertEquals("You have gotten your power back", lastMessage(first));
        assertFalse(player.getPersistentData().m_128441_("bee_power"));
        first.actionBar = null;
        a1(first);
        // With its power back, the victim's A1 writes nothing to its action bar, so the block is
        // lifted.
        assertNull(first.actionBar);
    }
}
