/*
 * Shows four on/off toggles and a Done button for the Cat Noir settings. Each toggle flips its
 * field, relabels its own button and immediately sends all four current values to the server in
 * one SaveCatNoirSettingsPacket. There is no separate save step, and closing the screen discards
 * nothing.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SaveCatNoirSettingsPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class CatNoirSettingsScreen extends Screen {
    /**
     * Local copies of the four flags, seeded from the constructor and sent together on every
     * change.
     */
    private boolean shelter;
    private boolean mirage;
    private boolean luckyCharm;
    private boolean venom;

    public CatNoirSettingsScreen(boolean shelter, boolean mirage, boolean luckyCharm, boolean venom) {
        super(Component.m_237113_("Miraculous Cat Noir"));
        this.shelter = shelter;
        this.mirage = mirage;
        this.luckyCharm = luckyCharm;
        this.venom = venom;
    }

    @Override
    protected void m_7856_() {
        // The buttons are 200 wide, so a left edge 100 short of f_96543_ / 2 centres them there.
        // Rows sit 24 apart for 20-high buttons, leaving a 4-pixel gap.
        int left = f_96543_ / 2 - 100;
        int y = f_96544_ / 2 - 66;

        m_142416_(Button.m_253074_(option("Shelter", shelter), button -> {
            shelter = !shelter;
            button.m_93666_(option("Shelter", shelter));
            save();
        }).m_252987_(left, y, 200, 20).m_253136_());
        m_142416_(Button.m_253074_(option("Mirage", mirage), button -> {
            mirage = !mirage;
            button.m_93666_(option("Mirage", mirage));
            save();
        }).m_252987_(left, y + 24, 200, 20).m_253136_());
        m_142416_(Button.m_253074_(option("Lucky Charm", luckyCharm), button -> {
            luckyCharm = !luckyCharm;
            button.m_93666_(option("Lucky Charm", luckyCharm));
            save();
        }).m_252987_(left, y + 48, 200, 20).m_253136_());
        m_142416_(Button.m_253074_(option("Venom", venom), button -> {
            venom = !venom;
            button.m_93666_(option("Venom", venom));
            save();
        }).m_252987_(left, y + 72, 200, 20).m_253136_());
        // Done only runs m_7379_ and sends nothing, since every toggle has already saved.
        m_142416_(Button.m_253074_(Component.m_237113_("Done"), button -> m_7379_())
                .m_252987_(f_96543_ / 2 - 50, y + 106, 100, 20).m_253136_());
    }

    /**
     * Builds "Name: ON" in green or "Name: OFF" in red.
     */
    private Component option(String name, boolean enabled) {
        return Component.m_237113_(name + ": ")
                .m_7220_(Component.m_237113_(enabled ? "ON" : "OFF")
                        .m_130940_(enabled ? ChatFormatting.GREEN : ChatFormatting.RED));
    }

    /**
     * Sends a full snapshot of all four flags, not only the one that changed.
     */
    private void save() {
        AntikumaNetwork.sendToServer(new SaveCatNoirSettingsPacket(shelter, mirage, luckyCharm, venom));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        // The title is centred 92 above the midpoint, above the first button row at 66.
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 2 - 92, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
