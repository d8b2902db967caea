// Stand-in for Minecraft 1.20.1's LocalPlayer (SRG names): the client's player, kept in step with its server player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;

public class LocalPlayer extends AbstractClientPlayer {
    public ClientPacketListener f_108617_;
    private boolean spectator;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
        // The packet listener comes from the running Minecraft instance, or stays null without
        // one, whereas Minecraft passes it to the constructor.
        Minecraft minecraft = Minecraft.m_91087_();
        this.f_108617_ = minecraft == null ? null : minecraft.m_91403_();
    }

    /**
     * Spectator mode is a copied flag here, whereas Minecraft reads the game mode from the
     * player's tab-list entry.
     */
    @Override
    public boolean m_5833_() { return spectator; }

    /** Stand-in hook: copies the server player's state (the host calls it every client tick). */
    public void syncFrom(ServerPlayer server) {
        m_20234_(server.m_19879_());
        f_19854_ = m_20185_();
        f_19855_ = m_20186_();
        f_19856_ = m_20189_();
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        m_6034_(server.m_20185_(), server.m_20186_(), server.m_20189_());
        m_146922_(server.m_146908_());
        m_146926_(server.m_146909_());
        f_20883_ = server.f_20883_;
        f_20885_ = server.f_20885_;
        f_19797_ = server.f_19797_;
        m_20256_(server.m_20184_());
        m_6853_(server.m_20096_());
        m_20124_(server.m_20089_());
        m_20260_(server.m_6144_());
        m_6858_(server.m_20142_());
        m_6842_(server.m_20145_());
        fallFlying = server.m_21255_();
        spectator = server.m_5833_();
        m_150110_().f_35935_ = server.m_150110_().f_35935_;
        m_150110_().f_35936_ = server.m_150110_().f_35936_;
        m_21153_(server.m_21223_());
        m_21219_();
        for (MobEffectInstance effect : server.m_21220_()) m_7292_(new MobEffectInstance(effect));
        Inventory from = server.m_150109_(), to = m_150109_();
        for (int i = 0; i < from.m_6643_(); i++) to.m_6836_(i, from.m_8020_(i).m_41777_());
        to.f_35977_ = from.f_35977_;
    }
}
