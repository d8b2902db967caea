// Stand-in for Minecraft 1.20.1's RegistryAccess (SRG names): hands out registry views.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {};

    @SuppressWarnings("unchecked")
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return () -> new HolderGetter<E>() {};
    }
}
