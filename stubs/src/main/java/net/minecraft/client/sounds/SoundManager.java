// Stand-in for Minecraft 1.20.1's SoundManager (SRG names): keeps the sounds playing, prints each start.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** The sounds started and not stopped, oldest first. */
    public final List<SoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        playing.add(sound);
        System.out.println("[client sound] " + sound);
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }
}
