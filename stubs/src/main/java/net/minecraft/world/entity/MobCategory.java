// Stand-in for Minecraft 1.20.1's MobCategory: the spawn groups the code names.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
