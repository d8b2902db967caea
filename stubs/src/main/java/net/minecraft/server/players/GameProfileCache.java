// Stand-in for Minecraft 1.20.1's GameProfileCache (SRG names): profiles of players seen by this server.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.Optional;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class GameProfileCache {
    private final MinecraftServer server;

    public GameProfileCache(MinecraftServer server) {
        this.server = server;
    }

    public Optional<GameProfile> m_10996_(String name) {
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (p.m_36316_().getName().equalsIgnoreCase(name)) return Optional.of(p.m_36316_());
        }
        return Optional.empty();
    }
}
