/*
 * Tracks on the client which players have a live beam and how old it is. update records or clears
 * a player's start, tick advances a shared counter and expires old entries, and age converts a
 * start into an interpolated age. All state is dropped whenever the client level changes or is
 * absent.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.network.NemesisBeamPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

public final class NemesisBeamClient {
    private static final Map<UUID, Long> ACTIVE = new HashMap<>();
    private static ClientLevel level;
    private static long clientTicks;

    private NemesisBeamClient() {
    }

    public static void update(final NemesisBeamPacket packet) {
        final ClientLevel current = Minecraft.m_91087_().f_91073_;
        if (current == null) {
            return;
        }
        if (current != level) {
            ACTIVE.clear();
            level = current;
        }
        if (packet.startedAt() < 0L) {
            ACTIVE.remove(packet.playerId());
        } else {
            // The local counter is stored, not packet.startedAt(). Any non-negative value in the
            // packet only marks that a beam started.
            ACTIVE.put(packet.playerId(), clientTicks);
        }
    }

    public static float age(final UUID playerId, final float partialTick) {
        final ClientLevel current = Minecraft.m_91087_().f_91073_;
        if (current == null || current != level) {
            reset();
            return -1.0F;
        }
        final Long startedAt = ACTIVE.get(playerId);
        if (startedAt == null) {
            return -1.0F;
        }

        // A beam is shown for 54 client ticks after it started.
        final float age = clientTicks - startedAt + partialTick;
        // For example, a beam started at counter 100 and read at counter 130 with partialTick 0.5
        // gives an age of 30.5. At counter 154 the age reaches 54, so the entry is removed and -1
        // is returned.
        if (age >= 54.0F) {
            ACTIVE.remove(playerId);
            return -1.0F;
        }

        return Math.max(0.0F, age);
    }

    public static void tick() {
        final ClientLevel current = Minecraft.m_91087_().f_91073_;
        if (current == null || current != level) {
            reset();
            return;
        }
        // The counter only advances once update has set level.
        clientTicks++;
        ACTIVE.entrySet().removeIf(entry -> clientTicks - entry.getValue() >= 54L);
    }

    public static void reset() {
        ACTIVE.clear();
        level = null;
        clientTicks = 0L;
    }
}
