// Stand-in for Minecraft 1.20.1's EntityDataSerializer: a value-kind marker.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
