/*
 * Tests the /shapeshift command. The mob form stores a namespaced id. The user form stores a
 * player shape with that suit's head and feet items, movement changes and a sync packet to other
 * players. Clear undoes the stored shape, speed and effect. Bad arguments are refused with their
 * messages, and players off the allow list are refused. Results are read from the player's
 * persistent data, attributes, effects, the chat message and the channel's sent-to-others list.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prisano.antikuma.client.CoupleBreakerPlayerDisguise;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SyncShapeshiftPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

import standin.host.Host;

class ShapeshiftCommandTest extends HostTest {
    private static final String SHAPE = "NastiasCompletedShapeshiftShape";

    @Test
    void mobShapeIsStoredAndAnswered() {
        // "cow" is stored as the namespaced id "minecraft:cow".
        command("/shapeshift mob cow");
        assertEquals("Shapeshifted.", lastMessage(player));
        assertEquals("minecraft:cow", player.getPersistentData().m_128461_(SHAPE));
    }

    @Test
    void suitedUserShapeStoresArmourMovementAndReachesClients() throws InterruptedException {
        ServerPlayer alex = otherPlayer("Alex", 3, 3);
        // The sent list is emptied so only packets from this command are matched.
        AntikumaNetwork.CHANNEL.sentToOthers.clear();
        command("/shapeshift user " + alex.m_36316_().getName() + " butterfly hawkmoth");
        assertEquals("Shapeshifted.", lastMessage(player));
        CompoundTag data = player.getPersistentData();
        // A player shape is stored as "player:" followed by the UUID and name, joined by a colon.
        assertEquals("player:" + alex.m_20148_() + ":" + alex.m_36316_().getName(), data.m_128461_(SHAPE));
        assertEquals("nastyas_miracle_stones_mod:hawkmoth_helmet", data.m_128461_("NastiasCompletedShapeshiftHead"));
        assertEquals("nastyas_miracle_stones_mod:hawkmoth_boots", data.m_128461_("NastiasCompletedShapeshiftFeet"));
        // The hawkmoth suit sets the movement-speed base to 0.15 and an effect with amplifier 4.
        assertEquals(0.15, player.m_21051_(Attributes.f_22279_).m_22115_(), 1e-6);
        assertEquals(4, player.m_21124_(MobEffects.f_19603_).m_19564_());
        // The other player (no client here) was sent the shape; the local client applies it mid-transition.
        assertTrue(AntikumaNetwork.CHANNEL.sentToOthers.stream().anyMatch(sent -> sent.player() == alex
                && sent.message() instanceof SyncShapeshiftPacket sync && sync.shape().equals(data.m_128461_(SHAPE))));
        // The test waits 950 ms of real time before one tick, then checks the local client
        // player's disguise name.
        Thread.sleep(950);
        Host.tick();
        assertEquals(alex.m_36316_().getName(), CoupleBreakerPlayerDisguise.commandName(Host.minecraft.f_91074_).getString());
    }

    @Test
    void clearRestoresMovementAndRemovesTheShape() {
        // The base speed is recorded first so clear can be checked against it within 1e-9.
        double speed = player.m_21051_(Attributes.f_22279_).m_22115_();
        command("/shapeshift mob horse");
        Host.tick(2);
        assertNotEquals(speed, player.m_21051_(Attributes.f_22279_).m_22115_(), 1e-9);
        command("/shapeshift clear");
        assertEquals("Shapeshift cleared.", lastMessage(player));
        assertFalse(player.getPersistentData().m_128441_(SHAPE));
        assertFalse(player.getPersistentData().m_128441_("NastiasCompletedShapeshiftSpeed"));
        assertEquals(speed, player.m_21051_(Attributes.f_22279_).m_22115_(), 1e-9);
        assertNull(player.m_21124_(MobEffects.f_19603_));
    }

    @Test
    void badArgumentsAreRefusedWithTheirMessages() {
        String self = player.m_36316_().getName();
        // Each refusal returns 0 and leaves its own chat message, and none of them stores a shape.
        assertEquals(0, command("/shapeshift mob ender_dragon"));
        assertEquals("That mob is not available.", lastMessage(player));
        assertEquals(0, command("/shapeshift user nobody_here"));
        assertEquals("Minecraft user not found.", lastMessage(player));
        assertEquals(0, command("/shapeshift user " + self + " kwami hawkmoth"));
        assertEquals("That Miraculous is not available.", lastMessage(player));
        assertEquals(0, command("/shapeshift user " + self + " cat no_such_suit"));
        assertEquals("Suit not found for cat.", lastMessage(player));
        assertFalse(player.getPersistentData().m_128441_(SHAPE));
    }

    @Test
    void playersOffTheAllowListCannotShapeshift() {
        // Run through Host.command as a second player who is not on the allow list: the command
        // returns 0 and no shape is stored.
        ServerPlayer stranger = otherPlayer("stranger", 2, 2);
        assertEquals(0, Host.command(stranger, "/shapeshift mob cow"));
        assertFalse(stranger.getPersistentData().m_128441_(SHAPE));
    }
}
