// Stand-in for Minecraft 1.20.1's DamageType: the registry element damage keys point at.
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {}
}
