/*
 * A 60x20 text button whose m_5691_ override first sets the client-side selection flag in
 * PrivateButterflySuit.ClientState and then sends a SelectMonolyxSuitPacket to the server, so the
 * local state changes before the server receives the request. It draws its own textured background
 * and centred label rather than relying on the inherited rendering.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SelectMonolyxSuitPacket;
import com.prisano.antikuma.power.PrivateButterflySuit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class MonolyxSuitButton extends AbstractButton {
    private static final ResourceLocation BUTTON = new ResourceLocation(
            "nastyas_miracle_stones_mod",
            "textures/screens/atlas/imagebutton_butterfly_button1.png"
    );
    private final String label;

    /**
     * Private so that instances come only through create; the size is fixed at 60 by 20, which
     * matches one half of the button texture.
     */
    private MonolyxSuitButton(int x, int y, String label) {
        super(x, y, 60, 20, Component.m_237113_(label));
        this.label = label;
    }

    public static MonolyxSuitButton create(int x, int y, String label) {
        return new MonolyxSuitButton(x, y, label);
    }

    @Override
    public void m_5691_() {
        PrivateButterflySuit.ClientState.setSelected(true);
        AntikumaNetwork.sendToServer(new SelectMonolyxSuitPacket());
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        this.m_168802_(output);
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Hovered state uses the lower half of the 60x40 texture
        int v = this.m_198029_() ? 20 : 0;
        // The texture size is given as 60x40, so a v offset of 20 reads the second 20-pixel-high
        // half and an offset of 0 reads the first.
        graphics.m_280163_(BUTTON, this.m_252754_(), this.m_252907_(), 0, v, this.f_93618_, this.f_93619_, 60, 40);
        // The label is centred horizontally and placed (height - 8) / 2 pixels down, which is 6
        // pixels for the fixed 20-pixel height.
        graphics.m_280137_(
                Minecraft.m_91087_().f_91062_,
                this.label,
                this.m_252754_() + this.f_93618_ / 2,
                this.m_252907_() + (this.f_93619_ - 8) / 2,
                0x4A197B
        );
    }
}
