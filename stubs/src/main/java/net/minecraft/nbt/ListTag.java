// Stand-in for Minecraft 1.20.1's ListTag (SRG names): a list of same-typed NBT values, real state.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {
    }

    @Override public byte m_7060_() { return 9; }

    public int m_7264_() { return type; }

    @Override public Tag get(int i) { return list.get(i); }

    @Override public int size() { return list.size(); }

    @Override public Tag set(int i, Tag t) {
        check(t);
        return list.set(i, t);
    }

    @Override public void add(int i, Tag t) {
        check(t);
        list.add(i, t);
    }

    @Override public Tag remove(int i) {
        Tag t = list.remove(i);
        if (list.isEmpty()) type = 0;
        return t;
    }

    private void check(Tag t) {
        // A tag of id 0 fails here with "Invalid tag"; vanilla rejects it with its usual "Trying
        // to add tag of type" message instead.
        if (t.m_7060_() == 0) throw new UnsupportedOperationException("Invalid tag");
        if (type == 0 || list.isEmpty()) type = t.m_7060_();
        else if (type != t.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
    }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    @Override public String m_7916_() {
        StringBuilder b = new StringBuilder("[");
        for (Tag t : list) {
            if (b.length() > 1) b.append(',');
            b.append(t.m_7916_());
        }
        return b.append(']').toString();
    }

    @Override public String toString() { return m_7916_(); }
}
