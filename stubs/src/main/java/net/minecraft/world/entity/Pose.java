// Stand-in for Minecraft 1.20.1's Pose: the poses the code and the stand-ins use.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, CROUCHING
}
