// Stand-in for Minecraft 1.20.1's TagParser (SRG names): reads SNBT text such as {Name:"x",Count:3b,Tags:[a,b]}.
package net.minecraft.nbt;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;

public final class TagParser {
    private static final SimpleCommandExceptionType INVALID = new SimpleCommandExceptionType(new LiteralMessage("Invalid NBT"));
    private final StringReader reader;

    private TagParser(StringReader reader) {
        this.reader = reader;
    }

    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(new StringReader(text));
        CompoundTag tag = parser.compound();
        parser.reader.skipWhitespace();
        // Every failure here throws the one "Invalid NBT" error, while Minecraft gives separate
        // messages such as expected key, expected value or trailing data.
        if (parser.reader.canRead()) throw INVALID.createWithContext(parser.reader);
        return tag;
    }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            String key = reader.readString();
            if (key.isEmpty()) throw INVALID.createWithContext(reader);
            expect(':');
            tag.m_128365_(key, value());
            if (!separator()) break;
        }
        expect('}');
        return tag;
    }

    private boolean separator() {
        reader.skipWhitespace();
        if (reader.canRead() && reader.peek() == ',') {
            reader.skip();
            reader.skipWhitespace();
            return true;
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead() || reader.peek() != c) throw INVALID.createWithContext(reader);
        reader.skip();
    }

    private Tag value() throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead()) throw INVALID.createWithContext(reader);
        char c = reader.peek();
        if (c == '{') return compound();
        if (c == '[') return list();
        if (c == '"' || c == '\'') return new NbtValue(8, reader.readQuotedString());
        int start = reader.getCursor();
        while (reader.canRead() && (StringReader.isAllowedInUnquotedString(reader.peek()))) reader.skip();
        String s = reader.getString().substring(start, reader.getCursor());
        if (s.isEmpty()) throw INVALID.createWithContext(reader);
        return scalar(s);
    }

    private static Tag scalar(String s) {
        try {
            char last = Character.toLowerCase(s.charAt(s.length() - 1));
            String body = s.substring(0, s.length() - 1);
            switch (last) {
                case 'b': return new NbtValue(1, Byte.parseByte(body));
                case 's': return new NbtValue(2, Short.parseShort(body));
                case 'l': return new NbtValue(4, Long.parseLong(body));
                case 'f': return new NbtValue(5, Float.parseFloat(body));
                case 'd': return new NbtValue(6, Double.parseDouble(body));
                default:
                    // Leading zeros such as 007 still parse as an int here, while Minecraft's
                    // number patterns reject them and keep the text as a string.
                    if (s.matches("[-+]?\\d+")) return new NbtValue(3, Integer.parseInt(s));
                    if (s.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) return new NbtValue(6, Double.parseDouble(s));
            }
        } catch (NumberFormatException ignored) {
        }
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) return new NbtValue(1, (byte) (s.equalsIgnoreCase("true") ? 1 : 0));
        return new NbtValue(8, s);
    }

    private Tag list() throws CommandSyntaxException {
        expect('[');
        reader.skipWhitespace();
        char kind = 0;
        if (reader.canRead(2) && reader.getString().charAt(reader.getCursor() + 1) == ';' && "BIL".indexOf(reader.peek()) >= 0) {
            kind = reader.read();
            reader.skip();
        }
        List<Tag> items = new ArrayList<>();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            items.add(value());
            if (!separator()) break;
        }
        expect(']');
        if (kind == 0) {
            ListTag list = new ListTag();
            try {
                list.addAll(items);
            } catch (UnsupportedOperationException e) {
                throw INVALID.createWithContext(reader);
            }
            return list;
        }
        int n = items.size();
        byte[] b = new byte[n];
        int[] i = new int[n];
        long[] l = new long[n];
        // Each element is coerced here, and a non-number becomes 0, while Minecraft rejects an
        // element whose type differs from the array's, such as an int in [B;1,2].
        for (int k = 0; k < n; k++) {
            Number v = items.get(k) instanceof NbtValue nv ? nv.number() : 0;
            b[k] = v.byteValue();
            i[k] = v.intValue();
            l[k] = v.longValue();
        }
        return kind == 'B' ? new NbtValue(7, b) : kind == 'I' ? new NbtValue(11, i) : new NbtValue(12, l);
    }
}
