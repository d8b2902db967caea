/*
 * Records which capturer has taken which power type from which owner, saved as a Powers list under
 * nastias_completed_miraculer. steal lets a capturer hold at most one entry per type, and lets an
 * owner's type be stolen only once, for entries added through it. Entries can be released by
 * capturer and type, by capturer alone, or by owner. Each release flags the data for saving only
 * when something was removed.
 */
package com.prisano.antikuma.power;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

final class MiraculerPowerData extends SavedData {
    private static final String NAME = "nastias_completed_miraculer";
    private final List<Entry> entries = new ArrayList<>();

    MiraculerPowerData() {
    }

    static MiraculerPowerData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(MiraculerPowerData::load, MiraculerPowerData::new, NAME);
    }

    private static MiraculerPowerData load(CompoundTag tag) {
        MiraculerPowerData data = new MiraculerPowerData();
        ListTag list = tag.m_128437_("Powers", 10);
        for (int index = 0; index < list.size(); index++) {
            CompoundTag value = list.m_128728_(index);
            // Entries whose Type id maps to no known type, or that lack either UUID, are dropped
            // while loading.
            MiraculerPower.Type type = MiraculerPower.Type.byId(value.m_128451_("Type"));
            if (type != null && value.m_128403_("Capturer") && value.m_128403_("Owner")) {
                data.entries.add(new Entry(value.m_128342_("Capturer"), value.m_128342_("Owner"), type, value.m_128471_("Mob")));
            }
        }
        return data;
    }

    List<Entry> entries(UUID capturer) {
        // Returns a new unmodifiable list, so releaseAll can remove these entries from the backing
        // list and still return them.
        return this.entries.stream().filter(entry -> entry.capturer.equals(capturer)).toList();
    }

    Entry entry(UUID capturer, MiraculerPower.Type type) {
        return this.entries.stream()
                .filter(entry -> entry.capturer.equals(capturer) && entry.type == type)
                .findFirst()
                .orElse(null);
    }

    boolean isStolen(UUID owner, MiraculerPower.Type type) {
        return this.entries.stream().anyMatch(entry -> entry.owner.equals(owner) && entry.type == type);
    }

    boolean steal(UUID capturer, UUID owner, MiraculerPower.Type type, boolean mob) {
        // Example: if capturer A already holds some type, or owner B's entry of that type is held
        // by anyone, the call returns false and nothing changes.
        if (this.entry(capturer, type) != null || this.isStolen(owner, type)) return false;
        this.entries.add(new Entry(capturer, owner, type, mob));
        this.m_77762_();
        return true;
    }

    Entry release(UUID capturer, MiraculerPower.Type type) {
        Entry entry = this.entry(capturer, type);
        // Records compare by value, so remove deletes the first equal entry, which is the entry
        // found above.
        if (entry != null && this.entries.remove(entry)) this.m_77762_();
        return entry;
    }

    List<Entry> releaseAll(UUID capturer) {
        List<Entry> removed = this.entries(capturer);
        // removeAll drops every equal entry, including duplicates that were loaded from the saved
        // list.
        if (!removed.isEmpty() && this.entries.removeAll(removed)) this.m_77762_();
        return removed;
    }

    void releaseTarget(UUID owner) {
        if (this.entries.removeIf(entry -> entry.owner.equals(owner))) this.m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Entry entry : this.entries) {
            CompoundTag value = new CompoundTag();
            value.m_128362_("Capturer", entry.capturer);
            value.m_128362_("Owner", entry.owner);
            value.m_128405_("Type", entry.type.id);
            value.m_128379_("Mob", entry.mob);
            list.add(value);
        }
        tag.m_128365_("Powers", list);
        return tag;
    }

    record Entry(UUID capturer, UUID owner, MiraculerPower.Type type, boolean mob) {
    }
}
