// Stand-in for Minecraft 1.20.1's EntityArgument (SRG names): a player by name or @s/@p/@a/@r.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    private static final SimpleCommandExceptionType NO_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    public static EntityArgument m_91466_() { return new EntityArgument(); }

    @Override public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        if (reader.getCursor() == start) throw NO_PLAYER.createWithContext(reader);
        return reader.getString().substring(start, reader.getCursor());
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String token = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> players = source.m_81377_().m_6846_().m_11314_();
        ServerPlayer found = null;
        switch (token) {
            case "@s" -> found = source.m_81373_() instanceof ServerPlayer p ? p : null;
            case "@p" -> {
                double best = Double.MAX_VALUE;
                for (ServerPlayer p : players) {
                    double d = p.m_9236_() == source.m_81372_() ? p.m_20182_().m_82557_(source.m_81371_()) : Double.MAX_VALUE;
                    if (found == null || d < best) { found = p; best = d; }
                }
            }
            // @a yields the first player here; the game rejects @a for a single-player argument.
            case "@a", "@r" -> found = players.isEmpty() ? null : players.get(token.equals("@r") ? source.m_81372_().f_46441_.m_188503_(players.size()) : 0);
            default -> found = source.m_81377_().m_6846_().m_11255_(token);
        }
        if (found == null) throw NO_PLAYER.create();
        return found;
    }
}
