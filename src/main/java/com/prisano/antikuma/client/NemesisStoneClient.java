/*
 * Tracks, per entity UUID, the local tick count at which a metamorphosis phase began, so progress
 * runs from 0 to 1 over 48 ticks. Packets set or clear start times, tick advances the counter, and
 * all state is dropped whenever the client level changes.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.network.NemesisStonePacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * Client-local metamorphosis phases for Nemesis.
 */
public final class NemesisStoneClient {

    /**
     * Start tick per entity, on the same scale as ticks.
     */
    private static final Map<UUID, Long> STARTS = new HashMap<>();
    private static ClientLevel level;
    /**
     * ticks only advance once update has bound level to the current client level; until then, tick
     * keeps resetting.
     */
    private static long ticks;

    private NemesisStoneClient() {}

    public static void update(NemesisStonePacket packet) {
        ClientLevel current = Minecraft.m_91087_().f_91073_;
        if (current == null) return;
        if (current != level) {
            reset();
            level = current;
        }
        if (packet.ageTicks() < 0) {
            STARTS.remove(packet.entityId());
            return;
        }
        // Backdates the start by the age already elapsed: ticks 100 with age 12 stores 88.
        STARTS.put(packet.entityId(), ticks - packet.ageTicks());
    }

    public static boolean active(Entity entity) {
        return entity != null && entity.m_9236_() == level && STARTS.containsKey(entity.m_20148_());
    }

    public static float progress(Entity entity, float partialTick) {
        if (!active(entity)) return -1.0F;
        long start = STARTS.get(entity.m_20148_());
        // With start 88, ticks 100 and partialTick 0.5 this gives 12.5/48 ≈ 0.26, clamped to 0..1;
        // -1 marks an inactive entity.
        return Mth.m_14036_((ticks - start + partialTick) / 48.0F, 0.0F, 1.0F);
    }

    public static boolean transitioning(Entity entity) {
        float progress = progress(entity, 0.0F);
        // True from the start until 48 ticks have passed, read at whole-tick time.
        return progress >= 0.0F && progress < 1.0F;
    }

    public static void tick() {
        ClientLevel current = Minecraft.m_91087_().f_91073_;
        if (current == null || current != level) {
            reset();
            return;
        }
        ticks++;
    }

    public static void forget(UUID entityId) {
        STARTS.remove(entityId);
    }

    public static void reset() {
        STARTS.clear();
        level = null;
        ticks = 0L;
    }
}
