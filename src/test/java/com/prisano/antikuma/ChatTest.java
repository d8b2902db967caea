package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** Job 10: the chat line of a disguised player (a petrified one's is in PetrifiedTest). */
class ChatTest extends HostTest {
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
