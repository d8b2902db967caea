// Stand-in for Minecraft 1.20.1's BlockStateProperties (SRG names): the properties the mod reads.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import net.minecraft.core.Direction;

/**
 * This stub defines one property, while Minecraft's class defines many.
 */
public final class BlockStateProperties {
    public static final Property<Direction> f_61374_ = new Property<>("facing", Direction.class) {
        @Override public Collection<Direction> m_6908_() { return List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST); }

        @Override public String m_6940_(Direction value) { return value.name().toLowerCase(Locale.ROOT); }
    };

    private BlockStateProperties() {
    }
}
