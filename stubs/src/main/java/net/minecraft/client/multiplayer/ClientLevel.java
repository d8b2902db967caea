// Stand-in for Minecraft 1.20.1's ClientLevel (SRG names): the client's view of a server level (same blocks and entities, the local player in place of its server player).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final ServerLevel mirror;

    public ClientLevel(ServerLevel mirror) {
        super(mirror.m_46472_(), true);
        this.mirror = mirror;
    }

    @Override public long m_46467_() { return mirror.m_46467_(); }

    @Override public GameRules m_46469_() { return mirror.m_46469_(); }

    @Override public Scoreboard m_6188_() { return mirror.m_6188_(); }

    @Override public LevelChunk chunk(int x, int z, boolean create) { return mirror.chunk(x, z, create); }

    @Override public List<LevelChunk> loadedChunks() { return mirror.loadedChunks(); }

    /**
     * Entities come straight from the server level, with the matching server player swapped for
     * the local player, whereas Minecraft's client level holds its own entities received over the
     * network.
     */
    @Override public List<Entity> allEntities() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer local = mc == null ? null : mc.f_91074_;
        List<Entity> out = new ArrayList<>();
        for (Entity e : mirror.allEntities()) {
            out.add(local != null && e instanceof ServerPlayer && e.m_20148_().equals(local.m_20148_()) ? local : e);
        }
        out.addAll(super.allEntities());
        return out;
    }

    @Override public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof AbstractClientPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    public Iterable<Entity> m_104735_() { return allEntities(); }
}
