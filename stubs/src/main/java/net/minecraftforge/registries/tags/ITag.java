// Stand-in for Forge's ITag: the registry values that are members of a TagKey.
package net.minecraftforge.registries.tags;

import java.util.stream.Stream;

import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;

public final class ITag<V> {
    private final IForgeRegistry<V> registry;
    private final TagKey<V> key;

    ITag(IForgeRegistry<V> registry, TagKey<V> key) {
        this.registry = registry;
        this.key = key;
    }

    public Stream<V> stream() {
        return registry.getValues().stream().filter(key::contains);
    }
}
