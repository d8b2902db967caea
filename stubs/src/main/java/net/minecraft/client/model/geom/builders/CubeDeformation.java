// Stand-in for Minecraft 1.20.1's CubeDeformation (SRG names): a uniform grow amount.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    public CubeDeformation(float grow) {
    }
}
