/*
 * tick keeps the previous tick's flying flag in wasCreativeFlying so it can detect the flag
 * turning on. It keeps trackedPlayer so that a change of player re-seeds that flag instead of
 * firing, and reset clears both.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.power.NemesisFlight;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;

/**
 * Client-side handling of Nemesis suit flight: turns a fresh creative-flight toggle
 * into elytra-style gliding and applies the suit's flight speed while gliding.
 */
public final class NemesisFlightClient {

    /**
     * The player seen last tick; a different instance or null means the flag must be re-read
     * before any change can count.
     */
    private static LocalPlayer trackedPlayer;
    private static boolean wasCreativeFlying;

    private NemesisFlightClient() {
    }

    public static void tick() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // On a player change, the tick only records the current flag and returns, so a player who
        // is already flying on arrival is not taken as a fresh toggle.
        if (player != trackedPlayer) {
            trackedPlayer = player;
            wasCreativeFlying = player != null && player.m_150110_().f_35935_;
            return;
        }

        if (player == null) {
            return;
        }

        boolean isFlying = player.m_150110_().f_35935_;
        // Fires only on the tick the flag goes from off to on, and only while the suit and the
        // other player checks all pass.
        if (!player.m_5833_()
                && NemesisFlight.wearingSuit(player)
                && player.m_150110_().f_35936_
                && isFlying
                && !wasCreativeFlying
                && !player.m_20096_()
                && player.m_36319_()) {
            // The flag is cleared locally and a START_FALL_FLYING command packet is sent. isFlying
            // is set false so the stored state matches the cleared flag.
            player.m_150110_().f_35935_ = false;
            player.m_6885_();
            player.f_108617_.m_104955_(new ServerboundPlayerCommandPacket(
                    player, ServerboundPlayerCommandPacket.Action.START_FALL_FLYING));
            isFlying = false;
        }
        wasCreativeFlying = isFlying;

        // The speed is applied again on every tick these conditions hold.
        boolean manualFlight = NemesisFlight.wearingSuit(player)
                && player.m_21255_()
                && !player.m_20096_()
                && !player.m_5833_();
        if (manualFlight) {
            NemesisFlight.applyFlightSpeed(player);
        }
    }

    public static void reset() {
        trackedPlayer = null;
        wasCreativeFlying = false;
    }
}
