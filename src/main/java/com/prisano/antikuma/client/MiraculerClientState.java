/*
 * Keeps client copies of the player's power selection and per-entity glow timers. sync overwrites
 * the power mask and the selected and armed ids. render draws the selected power's icon in the
 * bottom-right corner only when its bit is in the mask, and frames the icon when it is also armed.
 * startEffect, tick and pulse drive a glow: tick counts every timer down by one per call, and
 * pulse turns the remaining ticks into a smoothed 0–1 brightness. reset clears all of it.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.power.MiraculerPower;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** 客户端魔能 HUD 选择状态与实体发光曲线。 */
public final class MiraculerClientState {
    /**
     * Maps an entity id to its remaining glow ticks; entries are removed once they reach zero.
     */
    private static final Map<Integer, Integer> EFFECTS = new HashMap<>();
    private static int powerMask;
    private static int selected;
    private static int armed;

    private MiraculerClientState() {}

    public static void sync(int mask, int selectedPower, int armedPower) {
        powerMask = mask;
        selected = selectedPower;
        armed = armedPower;
    }

    public static void startEffect(int entityId, int durationTicks) {
        // Zero or negative durations still last one tick; restarting an entity overwrites its
        // timer.
        EFFECTS.put(entityId, Math.max(1, durationTicks));
    }

    public static void tick() {
        var iterator = EFFECTS.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            int ticks = entry.getValue() - 1;
            if (ticks <= 0) iterator.remove(); else entry.setValue(ticks);
        }
    }

    public static float pulse(int entityId, float partialTick) {
        int ticks = EFFECTS.getOrDefault(entityId, 0);
        if (ticks <= 0) return 0F;
        // The curve assumes a 24-tick effect: it rises over the first 6 ticks and falls over the
        // last 8. With 20 ticks left and partial 0, elapsed is 4, the envelope is 0.667 and the
        // smoothstep gives about 0.741. Longer durations give negative elapsed, so the value stays
        // 0 until the last 24 ticks.
        float elapsed = (24F - ticks) + partialTick;
        float envelope = Math.max(0F, Math.min(1F, elapsed / 6F));
        envelope = Math.min(envelope, Math.max(0F, Math.min(1F,
            (24F - elapsed) / 8F)));
        return envelope * envelope * (3F - 2F * envelope);
    }

    public static void render(GuiGraphics graphics) {
        // Ids 1–7 map to bits 0–6, so id 3 needs bit value 4 in the mask.
        if (selected < 1 || selected > 7 || (powerMask & (1 << (selected - 1))) == 0) return;
        MiraculerPower.Type type = MiraculerPower.Type.byId(selected);
        if (type == null) return;

        Minecraft minecraft = Minecraft.m_91087_();
        int size = 30;
        int x = minecraft.m_91268_().m_85445_() - size - 9;
        int y = minecraft.m_91268_().m_85446_() - size - 7;
        ResourceLocation texture = AntikumaAddon.id(
            "textures/gui/miraculer/" + type.name().toLowerCase() + ".png");
        graphics.m_280163_(texture, x, y, 0F, 0F, size, size, size, size);
        // A white frame one pixel larger on each side marks the selected power as the armed one.
        if (armed == selected) graphics.m_280637_(x - 1, y - 1, size + 2, size + 2, 0xFFFFFFFF);
    }

    public static void reset() {
        EFFECTS.clear();
        powerMask = 0;
        selected = 0;
        armed = 0;
    }
}
