// Stand-in for Minecraft 1.20.1's VertexFormat (SRG names): a named format and its Mode enum.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "VertexFormat[" + name + "]";
    }

    public enum Mode {
        LINES, TRIANGLES, QUADS
    }
}
