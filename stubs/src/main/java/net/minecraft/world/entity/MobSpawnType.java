// Stand-in for Minecraft 1.20.1's MobSpawnType: the spawn reasons the code names.
package net.minecraft.world.entity;

public enum MobSpawnType {
    MOB_SUMMONED
}
