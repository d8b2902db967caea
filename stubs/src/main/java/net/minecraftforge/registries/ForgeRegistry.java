// Stand-in for Forge's ForgeRegistry: insertion-ordered maps both ways.
package net.minecraftforge.registries;

import java.util.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.tags.ITagManager;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final ITagManager<V> tags = new ITagManager<>(this);

    @Override
    public void register(ResourceLocation key, V value) {
        if (byKey.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key);
        byKey.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        // A missing key gives null here; Forge's getValue gives the registry's default value, such
        // as air for blocks, where one is set.
        return byKey.get(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return byKey.containsKey(key);
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byKey.values());
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(byKey.keySet());
    }

    @Override
    public ITagManager<V> tags() {
        return tags;
    }
}
