// Stand-in for Minecraft 1.20.1's PlayerModelPart: the skin layers the code names.
package net.minecraft.world.entity.player;

public enum PlayerModelPart {
    HAT
}
