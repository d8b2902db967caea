/*
 * Keeps a server-wide set of theft session UUIDs that are currently frozen, stored in saved data
 * under one fixed name so it persists across restarts. freeze, release and releaseAll mark the
 * data dirty only when the set actually changes. Saving writes each UUID as an "Id" compound in a
 * "Frozen" list, which load reads back.
 */
package com.prisano.antikuma.power;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class PetrifiedMiraculousData extends SavedData {
	private final Set<UUID> frozen = new HashSet<>();

	public static PetrifiedMiraculousData get(MinecraftServer server) {
		return server.m_129783_().m_8895_().m_164861_(PetrifiedMiraculousData::load,
				PetrifiedMiraculousData::new, "nastias_completed_petrified_miraculouses");
	}

	public static PetrifiedMiraculousData load(CompoundTag tag) {
		PetrifiedMiraculousData data = new PetrifiedMiraculousData();
		// Type 10 is the NBT compound id, so only compound entries are read, and any without an
		// "Id" UUID are skipped.
		for (Tag entry : tag.m_128437_("Frozen", 10)) {
			CompoundTag value = (CompoundTag) entry;
			if (value.m_128403_("Id"))
				data.frozen.add(value.m_128342_("Id"));
		}
		return data;
	}

	public void freeze(UUID session) {
		if (frozen.add(session))
			m_77762_();
	}

	public boolean isFrozen(UUID session) {
		return frozen.contains(session);
	}

	public void release(UUID session) {
		if (frozen.remove(session))
			m_77762_();
	}

	public void releaseAll() {
		// An already empty set is not marked dirty.
		if (frozen.isEmpty())
			return;
		frozen.clear();
		m_77762_();
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		ListTag entries = new ListTag();
		for (UUID id : frozen) {
			CompoundTag entry = new CompoundTag();
			entry.m_128362_("Id", id);
			entries.add(entry);
		}
		tag.m_128365_("Frozen", entries);
		return tag;
	}
}
