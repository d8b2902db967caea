/*
 * Keeps one global beta flag in world saved data under DATA_NAME. The data is loaded or created on
 * first access and written under the key Enabled. Here the flag only ever goes from false to true.
 */
package com.prisano.antikuma.power;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class NemesisBeta extends SavedData {
	private static final String DATA_NAME = "nastias_completed_global_beta";
	private boolean enabled;

	public static NemesisBeta load(CompoundTag tag) {
		NemesisBeta data = new NemesisBeta();
		data.enabled = tag.m_128471_("Enabled");
		return data;
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		tag.m_128379_("Enabled", enabled);
		return tag;
	}

	public static boolean isEnabled(MinecraftServer server) {
		return get(server).enabled;
	}

	public static void enable(MinecraftServer server) {
		NemesisBeta data = get(server);
		if (data.enabled)
			return;
		data.enabled = true;
		// Marks the data dirty, then forces an immediate storage save. A runtime failure during
		// that save is swallowed, so the enable call still completes.
		data.m_77762_();
		try {
			server.m_129783_().m_8895_().m_78151_();
		} catch (RuntimeException ignored) {
		}
	}

	private static NemesisBeta get(MinecraftServer server) {
		return server.m_129783_().m_8895_().m_164861_(
				NemesisBeta::load, NemesisBeta::new, DATA_NAME);
	}
}
