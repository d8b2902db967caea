/*
 * A textured 60x20 button that selects the hidden Chris suit. A click first sets the selected flag
 * in PrivateButterflySuit.ClientState, then sends SelectHiddenChrisSuitPacket to the server.
 * Instances come only from the static create factory. The stored label is drawn centred over the
 * shared butterfly button texture.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SelectHiddenChrisSuitPacket;
import com.prisano.antikuma.power.PrivateButterflySuit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class HiddenChrisSuitButton extends AbstractButton {
    private static final ResourceLocation BUTTON = new ResourceLocation(
            "nastyas_miracle_stones_mod",
            "textures/screens/atlas/imagebutton_butterfly_button1.png"
    );

    private final String label;

    private HiddenChrisSuitButton(int x, int y, String label) {
        super(x, y, 60, 20, Component.m_237113_(label));
        this.label = label;
    }

    public static HiddenChrisSuitButton create(int x, int y, String label) {
        return new HiddenChrisSuitButton(x, y, label);
    }

    @Override
    public void m_5691_() {
        // Client state is updated before the packet is sent, so the local flag is already true
        // whatever the server then does.
        PrivateButterflySuit.ClientState.setSelected(true);
        AntikumaNetwork.sendToServer(new SelectHiddenChrisSuitPacket());
    }

    @Override
    protected void m_168797_(NarrationElementOutput narration) {
        this.m_168802_(narration);
    }

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // When hovered, the button draws from the lower half (y 20) of the 60x40 sheet.
        int textureY = m_198029_() ? 20 : 0;
        guiGraphics.m_280163_(BUTTON, this.m_252754_(), this.m_252907_(),
                0, textureY, this.f_93618_, this.f_93619_, 60, 40);
        // The text is centred horizontally, and (20 - 8) / 2 puts it 6 px below the top of the
        // 20-px button.
        guiGraphics.m_280137_(Minecraft.m_91087_().f_91062_, this.label,
                this.m_252754_() + this.f_93618_ / 2,
                this.m_252907_() + (this.f_93619_ - 8) / 2, 0x4A197B);
    }
}
