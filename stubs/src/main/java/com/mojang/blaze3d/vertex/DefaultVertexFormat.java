// Stand-in for Minecraft 1.20.1's DefaultVertexFormat (SRG names): named format constants.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat f_85811_ = new VertexFormat("BLOCK");
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY");
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");

    private DefaultVertexFormat() {
    }
}
