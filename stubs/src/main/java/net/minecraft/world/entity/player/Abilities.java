// Stand-in for Minecraft 1.20.1's Abilities (SRG names): the player's flight and invulnerability flags.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_;
    public boolean f_35935_;
    public boolean f_35936_;
}
