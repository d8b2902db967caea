// Stand-in for Minecraft 1.20.1's DimensionDataStorage (SRG names): SavedData kept in memory, save() writes NBT snapshots.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    /** Plain host record: the NBT each data file held when last saved (reloaded from when the cache is cleared). */
    public final Map<String, CompoundTag> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T found = m_164858_(load, name);
        if (found != null) return found;
        T made = create.get();
        cache.put(name, made);
        return made;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        SavedData data = cache.get(name);
        if (data == null && saved.containsKey(name)) {
            data = load.apply(saved.get(name).m_128469_("data").m_6426_());
            if (data != null) cache.put(name, data);
        }
        return (T) data;
    }

    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data.m_77764_()) {
                CompoundTag file = new CompoundTag();
                file.m_128365_("data", data.m_7176_(new CompoundTag()));
                saved.put(name, file);
                data.m_77760_(false);
            }
        });
    }
}
