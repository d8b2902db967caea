// Stand-in for Minecraft 1.20.1's primitive NBT tags (byte..long, float, double, string, arrays) in one class.
package net.minecraft.nbt;

import java.util.Arrays;

final class NbtValue implements Tag {
    final byte id;
    final Object value;

    NbtValue(int id, Object value) {
        this.id = (byte) id;
        this.value = value;
    }

    @Override public byte m_7060_() { return id; }

    @Override public Tag m_6426_() {
        if (value instanceof byte[] a) return new NbtValue(id, a.clone());
        if (value instanceof int[] a) return new NbtValue(id, a.clone());
        if (value instanceof long[] a) return new NbtValue(id, a.clone());
        return this;
    }

    Number number() { return value instanceof Number n ? n : 0; }

    @Override public String m_7916_() {
        return switch (id) {
            case 1 -> value + "b";
            case 2 -> value + "s";
            case 4 -> value + "L";
            case 5 -> value + "f";
            case 6 -> value + "d";
            // Arrays print as [1, 2] here, not in Minecraft's SNBT form such as [B;1b,2b].
            case 7 -> Arrays.toString((byte[]) value);
            // Strings are quoted and escaped here, but Minecraft's StringTag.getAsString returns
            // the bare text.
            case 8 -> "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
            case 11 -> Arrays.toString((int[]) value);
            case 12 -> Arrays.toString((long[]) value);
            default -> String.valueOf(value);
        };
    }

    @Override public boolean equals(Object o) {
        return o instanceof NbtValue v && v.id == id && Arrays.deepEquals(new Object[]{value}, new Object[]{v.value});
    }

    @Override public int hashCode() { return Arrays.deepHashCode(new Object[]{value}) * 31 + id; }

    @Override public String toString() { return m_7916_(); }
}
