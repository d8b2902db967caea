// Stand-in for Minecraft 1.20.1's CommandSourceStack (SRG names): who runs a command, where, with what permission.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource source;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permission;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permission,
                              String textName, Component displayName, MinecraftServer server, Entity entity) {
        this.source = source;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permission = permission;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    public boolean m_6761_(int level) { return permission >= level; }

    public Vec3 m_81371_() { return position; }

    public Vec2 m_81376_() { return rotation; }

    public ServerLevel m_81372_() { return level; }

    public MinecraftServer m_81377_() { return server; }

    public Entity m_81373_() { return entity; }

    public Collection<String> m_5982_() {
        List<String> names = new ArrayList<>();
        for (ServerPlayer p : server.m_6846_().m_11314_()) names.add(p.m_36316_().getName());
        return names;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        // Gives a plain literal message, where the game uses a translated one.
        throw new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here")).create();
    }

    /**
     * Always delivers and ignores the admin flag; the game checks that the source accepts success
     * output and may echo it to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { source.m_213846_(message.get()); }

    /**
     * Sends the message as is; the game checks that the source accepts failures and colours the
     * message red.
     */
    public void m_81352_(Component message) { source.m_213846_(message); }
}
