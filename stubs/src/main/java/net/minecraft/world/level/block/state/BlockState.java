// Stand-in for Minecraft 1.20.1's BlockState (SRG names): a block plus property values; equal by content.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Block m_60734_() { return block; }

    public boolean m_60713_(Block other) { return block == other; }

    public boolean m_60795_() { return block == Blocks.f_50016_; }

    public Map<Property<?>, Comparable<?>> m_61148_() { return values; }

    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return property.m_61709_().cast(v);
    }

    /**
     * Accepts a property the block never declared, and any value for it, where vanilla throws;
     * each call also makes a new state rather than returning a shared one.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    /**
     * Every colliding block gives a full cube, not the block's own shape as in vanilla.
     */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return m_60795_() || !block.hasCollision ? VoxelShape.EMPTY : VoxelShape.BLOCK;
    }

    public float m_60800_(BlockGetter level, BlockPos pos) { return block.destroyTime; }

    public boolean m_155947_() { return block instanceof EntityBlock; }

    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(block); }

    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return !m_60812_(level, pos).m_83281_(); }

    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }

    @Override public int hashCode() { return System.identityHashCode(block) * 31 + values.hashCode(); }

    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
