package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.prisano.antikuma.init.AntikumaEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** Job 10: the chat line of a petrified or disguised player. */
class ChatTest extends HostTest {
    @Test
    void shapeshiftNameReplacesTheSenderName() {
        ServerPlayer listener = otherPlayer("listener", 4, 4);
        command("/shapeshift user " + listener.m_36316_().getName());
        listener.messages.clear();
        Host.chat(player, "hello");
        assertEquals("<" + listener.m_36316_().getName() + "> hello", lastMessage(listener));
    }

    @Test
    void petrifiedPlayersCannotChat() {
        ServerPlayer listener = otherPlayer("listener", 4, 4);
        player.m_7292_(new MobEffectInstance(AntikumaEffects.PETRIFIED.get(), 200));
        Host.chat(player, "help");
        assertNull(lastMessage(listener));
        assertNull(lastMessage(player));
    }

    @Test
    void galleryNameIsUsedUnlessAShapeshiftNameWins() {
        ServerPlayer listener = otherPlayer("listener", 4, 4);
        ServerPlayer photographed = otherPlayer("photo", 6, 6);
        Host.chat(player, "one");
        assertEquals("<" + LOCAL + "> one", lastMessage(listener));
        // The state a gallery shape choice leaves (Couple Breaker, job 16).
        player.getPersistentData().m_128359_("NastiasCompletedCoupleBreakerShape", "player:" + photographed.m_20148_());
        player.getPersistentData().m_128359_("NastiasCompletedCoupleBreakerPlayerName", "Photographed");
        Host.chat(player, "two");
        assertEquals("<Photographed> two", lastMessage(listener));
        command("/shapeshift user " + listener.m_36316_().getName());
        Host.chat(player, "three");
        assertEquals("<" + listener.m_36316_().getName() + "> three", lastMessage(listener));
    }
}
