// Stand-in for Minecraft 1.20.1's SoundSource (SRG names).
package net.minecraft.sounds;

import java.util.Locale;

public enum SoundSource {
    MASTER, HOSTILE, NEUTRAL, PLAYERS;

    public String m_12676_() { return name().toLowerCase(Locale.ROOT); }
}
