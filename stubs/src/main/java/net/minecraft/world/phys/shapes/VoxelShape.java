// Stand-in for Minecraft 1.20.1's VoxelShape (SRG names): empty or the full block only.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    /** Plain host constants: no shape / the whole block. */
    public static final VoxelShape EMPTY = new VoxelShape(true);
    public static final VoxelShape BLOCK = new VoxelShape(false);
    private final boolean empty;

    private VoxelShape(boolean empty) {
        this.empty = empty;
    }

    public boolean m_83281_() { return empty; }
}
