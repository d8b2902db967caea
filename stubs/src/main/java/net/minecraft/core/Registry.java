// Stand-in for Minecraft 1.20.1's Registry (SRG names): only the lookup view the mod asks for.
package net.minecraft.core;

public interface Registry<T> {
    HolderGetter<T> m_255303_();
}
