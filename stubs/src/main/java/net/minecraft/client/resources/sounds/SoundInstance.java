// Stand-in for Minecraft 1.20.1's SoundInstance (SRG names).
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
