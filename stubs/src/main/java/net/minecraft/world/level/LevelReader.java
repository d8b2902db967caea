// Stand-in for Minecraft 1.20.1's LevelReader (SRG names).
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
