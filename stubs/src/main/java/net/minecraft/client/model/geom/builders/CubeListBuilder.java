// Stand-in for Minecraft 1.20.1's CubeListBuilder (SRG names): counts the boxes added.
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
    int cubes;

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /**
     * The u and v are dropped here, unlike Minecraft, whose builder keeps the texture offset for
     * later boxes.
     */
    public CubeListBuilder m_171514_(int u, int v) {
        return this;
    }

    public CubeListBuilder m_171480_() {
        return this;
    }

    public CubeListBuilder m_171555_(boolean mirror) {
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        cubes++;
        return this;
    }

    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth,
                                     CubeDeformation deformation) {
        cubes++;
        return this;
    }
}
