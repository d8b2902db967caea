// Stand-in for Minecraft 1.20.1's AbstractClientPlayer (SRG names): a client-side player with a default skin.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        // A fixed position and angle stand in for the level's shared spawn that Minecraft uses
        // here.
        super(level, BlockPos.f_121853_, 0.0F, profile);
    }

    public ResourceLocation m_108560_() { return DefaultPlayerSkin.m_118627_(m_20148_()); }

    public String m_108564_() { return DefaultPlayerSkin.m_118629_(m_20148_()); }
}
