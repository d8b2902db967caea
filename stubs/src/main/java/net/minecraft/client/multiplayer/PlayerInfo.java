// Stand-in for Minecraft 1.20.1's PlayerInfo (SRG names): a tab-list entry with the default skin.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public ResourceLocation m_105337_() {
        return DefaultPlayerSkin.m_118627_(profile.getId());
    }

    public String m_105336_() {
        return DefaultPlayerSkin.m_118629_(profile.getId());
    }
}
