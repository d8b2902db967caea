// Stand-in for Forge's ITagManager: tag views over a registry's values.
package net.minecraftforge.registries.tags;

import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;

public final class ITagManager<V> {
    private final IForgeRegistry<V> registry;

    public ITagManager(IForgeRegistry<V> registry) {
        this.registry = registry;
    }

    public ITag<V> getTag(TagKey<V> key) {
        return new ITag<>(registry, key);
    }
}
