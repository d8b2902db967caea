// Stand-in for Minecraft 1.20.1's HolderGetter: marker for a registry lookup passed to NbtUtils.
package net.minecraft.core;

public interface HolderGetter<T> {
}
