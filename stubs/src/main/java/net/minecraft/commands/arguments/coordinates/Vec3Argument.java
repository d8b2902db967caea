// Stand-in for Minecraft 1.20.1's Vec3Argument (SRG names): three coordinates, absolute or ~relative / ^local.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<String> {
    private static final SimpleCommandExceptionType INCOMPLETE = new SimpleCommandExceptionType(new LiteralMessage("Incomplete (expected 3 coordinates)"));

    public static Vec3Argument m_120841_() { return new Vec3Argument(); }

    @Override public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw INCOMPLETE.createWithContext(reader);
                reader.skip();
            }
            if (!reader.canRead()) throw INCOMPLETE.createWithContext(reader);
            if (reader.peek() == '~' || reader.peek() == '^') reader.skip();
            if (reader.canRead() && reader.peek() != ' ') reader.readDouble();
        }
        return reader.getString().substring(start, reader.getCursor());
    }

    public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
        String[] parts = context.getArgument(name, String.class).split(" ");
        CommandSourceStack source = context.getSource();
        Vec3 base = source.m_81371_();
        // Only the first part picks local mode: ^1 ~ 2 runs as local and 1 ^2 3 as world
        // coordinates here; the game rejects any mix of ^ with other forms.
        if (parts[0].startsWith("^")) {
            Vec2 rot = source.m_81376_();
            Vec3 forward = Vec3.m_82498_(rot.f_82470_, rot.f_82471_);
            Vec3 up = Vec3.m_82498_(rot.f_82470_ - 90.0F, rot.f_82471_);
            Vec3 left = up.m_82537_(forward);
            return base.m_82549_(left.m_82490_(num(parts[0]))).m_82549_(up.m_82490_(num(parts[1]))).m_82549_(forward.m_82490_(num(parts[2])));
        }
        double[] b = {base.f_82479_, base.f_82480_, base.f_82481_};
        double[] out = new double[3];
        for (int i = 0; i < 3; i++) {
            boolean rel = parts[i].startsWith("~");
            double v = num(parts[i]);
            boolean integer = !rel && !parts[i].contains(".");
            out[i] = rel ? b[i] + v : integer && i != 1 ? v + 0.5 : v;
        }
        return new Vec3(out[0], out[1], out[2]);
    }

    private static double num(String part) {
        String n = part.startsWith("~") || part.startsWith("^") ? part.substring(1) : part;
        return n.isEmpty() ? 0 : Double.parseDouble(n);
    }
}
