// Stand-in for Minecraft 1.20.1's CompoundTag (SRG names): ordered string-keyed NBT map, real state.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order; the game's compound is backed by a hash map, so its key order is not
     * insertion order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    @Override public byte m_7060_() { return 10; }

    public Set<String> m_128431_() { return tags.keySet(); }

    public boolean m_128456_() { return tags.isEmpty(); }

    public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public void m_128344_(String key, byte v) { tags.put(key, new NbtValue(1, v)); }

    public void m_128376_(String key, short v) { tags.put(key, new NbtValue(2, v)); }

    public void m_128405_(String key, int v) { tags.put(key, new NbtValue(3, v)); }

    public void m_128356_(String key, long v) { tags.put(key, new NbtValue(4, v)); }

    public void m_128350_(String key, float v) { tags.put(key, new NbtValue(5, v)); }

    public void m_128347_(String key, double v) { tags.put(key, new NbtValue(6, v)); }

    public void m_128359_(String key, String v) { tags.put(key, new NbtValue(8, v)); }

    public void m_128382_(String key, byte[] v) { tags.put(key, new NbtValue(7, v)); }

    public void m_128385_(String key, int[] v) { tags.put(key, new NbtValue(11, v)); }

    public void m_128388_(String key, long[] v) { tags.put(key, new NbtValue(12, v)); }

    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }

    public void m_128362_(String key, UUID id) {
        m_128385_(key, new int[]{(int) (id.getMostSignificantBits() >> 32), (int) id.getMostSignificantBits(),
                (int) (id.getLeastSignificantBits() >> 32), (int) id.getLeastSignificantBits()});
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof NbtValue v && v.value instanceof int[] a && a.length == 4;
    }

    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public Tag m_128423_(String key) { return tags.get(key); }

    public byte m_128435_(String key) {
        Tag t = tags.get(key);
        return t == null ? 0 : t.m_7060_();
    }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public boolean m_128425_(String key, int type) {
        byte id = m_128435_(key);
        return id == type || type == 99 && id >= 1 && id <= 6;
    }

    private Number num(String key) {
        return tags.get(key) instanceof NbtValue v && v.id >= 1 && v.id <= 6 ? v.number() : 0;
    }

    public byte m_128445_(String key) { return num(key).byteValue(); }

    public int m_128451_(String key) { return num(key).intValue(); }

    public long m_128454_(String key) { return num(key).longValue(); }

    public float m_128457_(String key) { return num(key).floatValue(); }

    public double m_128459_(String key) { return num(key).doubleValue(); }

    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    public String m_128461_(String key) {
        return tags.get(key) instanceof NbtValue v && v.id == 8 ? (String) v.value : "";
    }

    public byte[] m_128463_(String key) {
        return tags.get(key) instanceof NbtValue v && v.id == 7 ? (byte[]) v.value : new byte[0];
    }

    public int[] m_128465_(String key) {
        return tags.get(key) instanceof NbtValue v && v.id == 11 ? (int[]) v.value : new int[0];
    }

    public long[] m_128467_(String key) {
        return tags.get(key) instanceof NbtValue v && v.id == 12 ? (long[]) v.value : new long[0];
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type)) return l;
        return new ListTag();
    }

    public void m_128473_(String key) { tags.remove(key); }

    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) mine.m_128391_(c);
            else tags.put(e.getKey(), e.getValue().m_6426_());
        }
        return this;
    }

    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    /**
     * Writes keys bare in insertion order; the game's string form sorts the keys and quotes any
     * key with characters other than letters, digits and ._+-.
     */
    @Override public String m_7916_() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (b.length() > 1) b.append(',');
            b.append(e.getKey()).append(':').append(e.getValue().m_7916_());
        }
        return b.append('}').toString();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    @Override public String toString() { return m_7916_(); }
}
