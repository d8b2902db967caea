/*
 * Tracks client-side teleport transitions per player UUID and turns elapsed wall-clock time into
 * animation curves. start records a transition whose length is given in ticks and stored as
 * milliseconds at 50 per tick. tick first restores any players that TimeStalkerTeleportRender has
 * hidden, then drops finished transitions. phase, visibility, flash and haze all derive from the
 * same smoothstepped progress, and the render layer reads them.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.init.CatalystItems;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

public final class TimeStalkerTeleportFx {
    private static final Map<UUID, Transition> ACTIVE = new HashMap<>();

    private TimeStalkerTeleportFx() {
    }

    public static void start(UUID playerId, boolean arrival, int duration) {
        // The duration is clamped to at least one tick, so 0 or -5 become 50 ms, and phase never
        // divides by zero. Starting again for the same player replaces the running transition.
        ACTIVE.put(playerId, new Transition(arrival, Util.m_137550_(), Math.max(1, duration) * 50L));
    }

    public static void tick() {
        TimeStalkerTeleportRender.restoreAll();
        long time = Util.m_137550_();

        Iterator<Transition> iterator = ACTIVE.values().iterator();
        while (iterator.hasNext()) {
            Transition transition = iterator.next();
            if (time - transition.startedAt >= transition.durationMillis) {
                iterator.remove();
            }
        }
    }

    public static boolean active(Entity entity) {
        return entity != null && ACTIVE.containsKey(entity.m_20148_());
    }

    public static boolean wearingSuit(Entity entity) {
        return entity instanceof Player player
                && CatalystItems.isTimeStalkerArmor(player.m_6844_(EquipmentSlot.CHEST));
    }

    public static float phase(Entity entity) {
        if (entity == null) {
            return 0.0F;
        }

        Transition transition = ACTIVE.get(entity.m_20148_());
        if (transition == null) {
            return 0.0F;
        }

        float raw = Mth.m_14036_(
                (float) (Util.m_137550_() - transition.startedAt) / transition.durationMillis,
                0.0F,
                1.0F
        );
        // Smoothstep curve. Arrivals run it backwards, so phase goes from 1 to 0 while arriving
        // and from 0 to 1 while departing. For example, raw 0.25 gives eased 0.15625.
        float eased = raw * raw * (3.0F - 2.0F * raw);
        return transition.arrival ? 1.0F - eased : eased;
    }

    public static float visibility(Entity entity) {
        // Fading begins only after phase 0.2 and completes at 0.96. Phase 0.58 maps to 0.5,
        // smoothsteps to 0.5, and gives visibility 0.5.
        float fade = Mth.m_14036_((phase(entity) - 0.2F) / 0.76F, 0.0F, 1.0F);
        fade = fade * fade * (3.0F - 2.0F * fade);
        return 1.0F - fade;
    }

    public static float flash(Entity entity) {
        float phase = phase(entity);
        if (phase >= 0.22F) {
            return 0.0F;
        }

        // A half sine over phase 0 to 0.22 that peaks at 1 at phase 0.11.
        return Mth.m_14031_(3.1415927F * phase / 0.22F);
    }

    public static float haze(Entity entity) {
        return Mth.m_14031_(3.1415927F * phase(entity));
    }

    public static void renderGui(GuiGraphics graphics) {
    }

    public static void reset() {
        TimeStalkerTeleportRender.restoreAll();
        ACTIVE.clear();
    }

    private record Transition(boolean arrival, long startedAt, long durationMillis) {
    }
}
