// Stand-in for Minecraft 1.20.1's Tag (SRG names): an NBT value with its type id.
package net.minecraft.nbt;

public interface Tag {
    int TAG_COMPOUND = 10;

    byte m_7060_();

    Tag m_6426_();

    String m_7916_();
}
