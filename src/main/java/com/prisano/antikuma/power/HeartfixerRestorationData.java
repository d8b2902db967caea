/*
 * Keeps one server-wide generation UUID in saved data named nastias_completed_heartfixer, which
 * get fetches from the server's level storage or creates there. A fresh instance starts with a
 * random UUID and is flagged for saving. load then replaces that UUID with the stored Generation
 * when the tag has one. restore swaps in a new random UUID, so a caller that kept an earlier
 * generation sees a change.
 */
package com.prisano.antikuma.power;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

final class HeartfixerRestorationData extends SavedData {
    private UUID generation = UUID.randomUUID();

    HeartfixerRestorationData() {
        this.m_77762_();
    }

    static HeartfixerRestorationData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                HeartfixerRestorationData::load,
                HeartfixerRestorationData::new,
                "nastias_completed_heartfixer"
        );
    }

    static HeartfixerRestorationData load(CompoundTag tag) {
        HeartfixerRestorationData data = new HeartfixerRestorationData();
        if (tag.m_128403_("Generation")) data.generation = tag.m_128342_("Generation");
        return data;
    }

    UUID generation() { return this.generation; }

    void restore() {
        this.generation = UUID.randomUUID();
        this.m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128362_("Generation", this.generation);
        return tag;
    }
}
