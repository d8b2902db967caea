package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ShapeshiftCommandTest extends HostTest {
    @Test
    void mobShapeIsStoredAndAnswered() {
        command("/shapeshift mob cow");
        assertEquals("Shapeshifted.", lastMessage(player));
        assertEquals("minecraft:cow", player.getPersistentData().m_128461_("NastiasCompletedShapeshiftShape"));
    }
}
