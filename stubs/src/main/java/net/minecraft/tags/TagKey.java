// Stand-in for Minecraft 1.20.1's TagKey (SRG names), with a plain membership store filled by the host or tests.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new HashMap<>();

    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Host hook: adds values to the tag. */
    @SafeVarargs
    public static <T> void bind(TagKey<T> tag, T... values) {
        Set<Object> set = MEMBERS.computeIfAbsent(tag, k -> new LinkedHashSet<>());
        for (T value : values) set.add(value);
    }

    /** Host hook: whether the value was bound to this tag. */
    public boolean contains(Object value) {
        Set<Object> set = MEMBERS.get(this);
        return set != null && set.contains(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagKey<?> other && Objects.equals(registry, other.registry) && location.equals(other.location);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registry, location);
    }
}
