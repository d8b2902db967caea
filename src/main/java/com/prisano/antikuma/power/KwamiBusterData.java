/*
 * Persists a map from each captured UUID to the UUID of its holder, saved as a Captures list under
 * nastias_completed_kwami_buster. A capture has at most one holder, while one holder may keep
 * several captures. The mutators flag the data for saving only when the map actually changed.
 */
package com.prisano.antikuma.power;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

final class KwamiBusterData extends SavedData {
    private static final String NAME = "nastias_completed_kwami_buster";
    private final Map<UUID, UUID> holders = new HashMap<>();

    KwamiBusterData() {
    }

    static KwamiBusterData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(KwamiBusterData::load, KwamiBusterData::new, NAME);
    }

    private static KwamiBusterData load(CompoundTag tag) {
        KwamiBusterData data = new KwamiBusterData();
        ListTag list = tag.m_128437_("Captures", 10);
        for (int index = 0; index < list.size(); index++) {
            CompoundTag entry = list.m_128728_(index);
            // Entries missing either UUID are skipped; they do not make the load fail.
            if (entry.m_128403_("Capture") && entry.m_128403_("Holder")) {
                data.holders.put(entry.m_128342_("Capture"), entry.m_128342_("Holder"));
            }
        }
        return data;
    }

    void capture(UUID capture, UUID holder) {
        // A null holder is ignored. Re-capturing with the same holder leaves the map as it was and
        // skips the save flag. A different holder replaces the old one.
        if (holder == null || holder.equals(this.holders.put(capture, holder))) return;
        this.m_77762_();
    }

    void release(UUID capture) {
        if (this.holders.remove(capture) != null) this.m_77762_();
    }

    void releaseHolder(UUID holder) {
        // Drops every capture owned by this holder in one pass; it saves only if at least one was
        // removed.
        if (this.holders.entrySet().removeIf(entry -> holder.equals(entry.getValue()))) this.m_77762_();
    }

    boolean holds(UUID holder) {
        // Scans every value, so the cost grows with the number of captures.
        return this.holders.containsValue(holder);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        this.holders.forEach((capture, holder) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Capture", capture);
            entry.m_128362_("Holder", holder);
            list.add(entry);
        });
        tag.m_128365_("Captures", list);
        return tag;
    }
}
