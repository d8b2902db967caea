// Stand-in for Minecraft 1.20.1's ServerLevel (SRG names): a server dimension that ticks its entities and records sent particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;

/**
 * Unlike the real ServerLevel, this tick ignores haveTime and only advances game time and ticks
 * each entity that is not removed; there is no weather, block or chunk ticking.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }

    @Override public GameRules m_46469_() { return server.m_129900_(); }

    @Override public Scoreboard m_6188_() { return server.m_129896_(); }

    public ServerChunkCache m_7726_() { return chunkSource; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    public void m_8793_(BooleanSupplier haveTime) {
        gameTime++;
        for (Entity e : allEntities()) if (!e.m_213877_()) e.m_8119_();
    }

    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : m_6907_()) if (filter.test(p)) out.add(p);
        return out;
    }

    public Iterable<Entity> m_8583_() { return allEntities(); }

    public Entity m_8791_(UUID id) {
        for (Entity e : allEntities()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        recordParticle(options, x, y, z, count);
        // Counts every player in the level. The real method counts only players close enough to be
        // sent the particles.
        return m_6907_().size();
    }

    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T options, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        recordParticle(options, x, y, z, count);
        // Always true here. The real method returns false for a player in another level or out of
        // range.
        return true;
    }
}
