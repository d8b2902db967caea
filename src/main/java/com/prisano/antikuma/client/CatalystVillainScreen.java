/*
 * Shows a second page of villain buttons over a background texture from another mod's namespace.
 * Each PurpleButton sends one akumatize packet to the server when pressed, and m_7856_ also sends
 * RequestCatalystAccessPacket. setCatalystGrowingUp updates the flag only on the instance
 * currently open. Whenever isCatalystKnownLocked holds, the Catalyst button is inactive and
 * covered by a lock image, and this is rechecked every frame so a later flag change shows at once.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.CatalystAkumatizePacket;
import com.prisano.antikuma.network.CoupleBreakerAkumatizePacket;
import com.prisano.antikuma.network.EphemeralAkumatizePacket;
import com.prisano.antikuma.network.HeartfixerAkumatizePacket;
import com.prisano.antikuma.network.KwamiBusterAkumatizePacket;
import com.prisano.antikuma.network.MiraculerAkumatizePacket;
import com.prisano.antikuma.network.NemesisAkumatizePacket;
import com.prisano.antikuma.network.RequestCatalystAccessPacket;
import com.prisano.antikuma.network.TimeStalkerAkumatizePacket;
import com.prisano.antikuma.power.ScarletPower;

import net.mcreator.nastyasmiraclestonesmod.client.gui.AkumaVillainMenuScreen;
import net.mcreator.nastyasmiraclestonesmod.world.inventory.AkumaVillainMenuMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class CatalystVillainScreen extends Screen {
    private static final ResourceLocation BACKGROUND = new ResourceLocation(
            "nastyas_miracle_stones_mod", "textures/screens/butterfly_gui_villains2.png");
    private static final ResourceLocation BUTTON = new ResourceLocation(
            "nastyas_miracle_stones_mod", "textures/screens/atlas/imagebutton_butterfly_button1.png");
    private static final ResourceLocation LOCKED_BUTTON = new ResourceLocation(
            "nastyas_miracle_stones_mod", "textures/screens/locked_button.png");
    private AbstractButton catalystButton;
    /**
     * Starts false, so Catalyst stays locked until setCatalystGrowingUp(true) reaches this
     * instance.
     */
    private boolean catalystGrowingUp;

    public CatalystVillainScreen() {
        super(Component.m_237113_("Villains"));
    }

    @Override
    protected void m_7856_() {
        // Buttons form two rows 25 pixels apart, with columns 65 apart starting 114 left of the
        // menu origin. The Catalyst slot is the spot the lock overlay covers in m_88315_.
        int left = menuLeft();
        int top = menuTop();
        catalystButton = new PurpleButton(left - 114, top - 15, 60, 20, Component.m_237113_("Catalyst"),
                () -> AntikumaNetwork.sendToServer(new CatalystAkumatizePacket()));
        catalystButton.f_93623_ = !isCatalystKnownLocked();
        m_142416_(catalystButton);
        m_142416_(new PurpleButton(left - 49, top - 15, 60, 20, Component.m_237113_("Couple Breaker"),
                () -> AntikumaNetwork.sendToServer(new CoupleBreakerAkumatizePacket())));
        m_142416_(new PurpleButton(left + 16, top - 15, 60, 20, Component.m_237113_("Ephemeral"),
                () -> AntikumaNetwork.sendToServer(new EphemeralAkumatizePacket())));
        m_142416_(new PurpleButton(left + 81, top - 15, 60, 20, Component.m_237113_("Time Stalker"),
                () -> AntikumaNetwork.sendToServer(new TimeStalkerAkumatizePacket())));
        m_142416_(new PurpleButton(left + 146, top - 15, 60, 20, Component.m_237113_("Kwami Buster"),
                () -> AntikumaNetwork.sendToServer(new KwamiBusterAkumatizePacket())));
        m_142416_(new PurpleButton(left + 211, top - 15, 60, 20, Component.m_237113_("Miraculer"),
                () -> AntikumaNetwork.sendToServer(new MiraculerAkumatizePacket())));
        m_142416_(new PurpleButton(left - 114, top + 10, 60, 20, Component.m_237113_("Nemesis"),
                () -> AntikumaNetwork.sendToServer(new NemesisAkumatizePacket())));
        m_142416_(new PurpleButton(left - 49, top + 10, 60, 20, Component.m_237113_("Heartfixer"),
                () -> AntikumaNetwork.sendToServer(new HeartfixerAkumatizePacket())));
        m_142416_(MenuPageArrow.butterfly(left - 112, top + 159, false, this::returnToMainPage));
        // Sent each time m_7856_ runs; until a reply arrives, catalystGrowingUp keeps its current
        // value.
        AntikumaNetwork.sendToServer(new RequestCatalystAccessPacket());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int left = menuLeft();
        int top = menuTop();
        // The 414×235 background is drawn 119 left and 32 above the menu origin, with its full
        // texture size given so it maps one to one.
        graphics.m_280163_(BACKGROUND, left - 119, top - 32, 0.0F, 0.0F, 414, 235, 414, 235);
        graphics.m_280653_(f_96547_, Component.m_237113_("Page 2"), f_96543_ / 2, top - 24, 0xFFFFFF);
        if (catalystButton != null) {
            // Re-evaluated before super draws the buttons, so the button's active look matches the
            // flag in this frame.
            catalystButton.f_93623_ = !isCatalystKnownLocked();
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Drawn after super so the lock image covers the Catalyst button.
        if (isCatalystKnownLocked()) {
            graphics.m_280163_(LOCKED_BUTTON, left - 114, top - 15, 0.0F, 0.0F, 60, 20, 60, 20);
        }
        // The requirement tooltip shows on hover whether or not the button is locked.
        if (isHovered(catalystButton, mouseX, mouseY)) {
            graphics.m_280557_(f_96547_, Component.m_237113_("Requirement: Grown up"), mouseX, mouseY);
        }
    }

    @Override
    public void m_7379_() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.m_6915_();
        }
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Reopens AkumaVillainMenuScreen with the existing AkumaVillainMenuMenu only when f_36096_ is
     * one; otherwise the screen closes through m_7379_.
     */
    private void returnToMainPage() {
        if (f_96541_ != null && f_96541_.f_91074_ != null
                && f_96541_.f_91074_.f_36096_ instanceof AkumaVillainMenuMenu menu) {
            f_96541_.m_91152_(new AkumaVillainMenuScreen(menu, f_96541_.f_91074_.m_150109_(), Component.m_237113_("Villains")));
            return;
        }
        m_7379_();
    }

    private int menuLeft() {
        // Centres a 176×166 area. Buttons, background and lock overlay are all placed relative to
        // this origin.
        return (f_96543_ - 176) / 2;
    }

    private int menuTop() {
        return (f_96544_ - 166) / 2;
    }

    /**
     * && binds tighter than ||, so the result is locked when the flag is false, or when f_91074_
     * exists and either ScarletPower check passes. Example: flag true and no Scarlet match means
     * unlocked.
     */
    private boolean isCatalystKnownLocked() {
        Minecraft minecraft = Minecraft.m_91087_();
        return !catalystGrowingUp || minecraft.f_91074_ != null
                && (ScarletPower.isScarletVisual(minecraft.f_91074_) || ScarletPower.isScarletStack(minecraft.f_91074_.m_21205_()));
    }

    public static void setCatalystGrowingUp(boolean catalystGrowingUp) {
        // Does nothing unless a CatalystVillainScreen is the one in f_91080_, so a reply arriving
        // after it closes is dropped.
        if (Minecraft.m_91087_().f_91080_ instanceof CatalystVillainScreen screen) {
            screen.catalystGrowingUp = catalystGrowingUp;
        }
    }

    /**
     * Bounds are half-open: a 60-wide button at x=10 covers 10 to 69. A null button never counts
     * as hovered.
     */
    private static boolean isHovered(AbstractButton button, int mouseX, int mouseY) {
        return button != null
                && mouseX >= button.m_252754_() && mouseX < button.m_252754_() + button.m_5711_()
                && mouseY >= button.m_252907_() && mouseY < button.m_252907_() + button.m_93694_();
    }

    /**
     * Placed 252 right and 159 below the given origin, opposite the back arrow at left - 112. Each
     * press opens a fresh instance, which sends a new access request.
     */
    public static AbstractButton nextPageButton(int left, int top) {
        return MenuPageArrow.butterfly(left + 252, top + 159, true,
                () -> Minecraft.m_91087_().m_91152_(new CatalystVillainScreen()));
    }

    /**
     * Runs its Runnable when pressed and narrates through the default m_168802_.
     */
    public static final class PurpleButton extends AbstractButton {
        private final Runnable action;
        private final int textColor;

        private PurpleButton(int x, int y, int width, int height, Component message, Runnable action) {
            this(x, y, width, height, message, action, 0x4A197B);
        }

        private PurpleButton(int x, int y, int width, int height, Component message, Runnable action, int textColor) {
            super(x, y, width, height, message);
            this.action = action;
            this.textColor = textColor;
        }

        @Override
        public void m_5691_() {
            action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            m_168802_(output);
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Hover selects the lower half (v=20) of the 60×40 texture; otherwise the upper half
            // is used.
            int v = m_198029_() ? 20 : 0;
            graphics.m_280163_(BUTTON, m_252754_(), m_252907_(), 0.0F, v, f_93618_, f_93619_, 60, 40);
            // Inactive buttons use a paler fixed colour instead of textColor.
            int color = f_93623_ ? textColor : 0x8A6AA1;
            Font font = Minecraft.m_91087_().f_91062_;
            String message = m_6035_().getString();
            // A label wider than the button minus 4 pixels that contains a space is split at the
            // first space into two lines, at y+2 and y+11. Otherwise one line is centred
            // vertically for 8-pixel text, and a long label without a space stays on one line.
            // Example: "Couple Breaker" becomes "Couple" over "Breaker" if it measures over 56
            // pixels.
            if (font.m_92895_(message) > f_93618_ - 4 && message.contains(" ")) {
                String top = message.split(" ", 2)[0];
                String bottom = message.split(" ", 2)[1];
                graphics.m_280653_(font, Component.m_237113_(top), m_252754_() + f_93618_ / 2, m_252907_() + 2, color);
                graphics.m_280653_(font, Component.m_237113_(bottom), m_252754_() + f_93618_ / 2, m_252907_() + 11, color);
            } else {
                graphics.m_280653_(font, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, color);
            }
        }
    }
}
