/*
 * Client screen where the player cycles the heartfixer variant through Original, Male and Custom.
 * Entry starts at nextPageButton: its arrow stores the villains screen in the static returnScreen
 * and sends RequestHeartfixerVariantPacket. The screen is then built from a variant id. Each click
 * on the Heartfixer button advances the variant locally and sends SelectHeartfixerVariantPacket.
 * Back reopens the stored screen, or else rebuilds the villains menu screen from the player's open
 * container, or else closes. Both Back and close clear returnScreen.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.RequestHeartfixerVariantPacket;
import com.prisano.antikuma.network.SelectHeartfixerVariantPacket;
import com.prisano.antikuma.power.HeartfixerVariants;

import net.mcreator.nastyasmiraclestonesmod.client.gui.VillainsPreferenceMenuScreen;
import net.mcreator.nastyasmiraclestonesmod.world.inventory.VillainsPreferenceMenuMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class HeartfixerPreferenceScreen extends Screen {
    /**
     * The panel size equals the background texture's size. On an 854-wide screen panelLeft gives
     * (854 - 414) / 2 = 220.
     */
    private static final int PANEL_WIDTH = 414;
    private static final int PANEL_HEIGHT = 235;
    private static final ResourceLocation BACKGROUND = new ResourceLocation(
            "nastyas_miracle_stones_mod",
            "textures/screens/butterfly_gui_villains.png"
    );
    private static final ResourceLocation BUTTON = new ResourceLocation(
            "nastyas_miracle_stones_mod",
            "textures/screens/atlas/imagebutton_butterfly_button1.png"
    );

    /**
     * This is static so the villains screen survives from the arrow click until this screen's Back
     * button. It is cleared on every close and every Back, so a stale screen is never reused.
     */
    private static Screen returnScreen;

    private HeartfixerVariants.Variant selected;

    public HeartfixerPreferenceScreen(int selectedVariant) {
        super(Component.m_237113_("Heartfixer"));
        this.selected = HeartfixerVariants.Variant.fromId(selectedVariant);
    }

    @Override
    protected void m_7856_() {
        int left = panelLeft();
        int top = panelTop();

        // Both buttons are placed relative to the centred panel. The cycle button spans left+20 to
        // left+80, and the variant label is drawn just to its right at left+87.
        m_142416_(new TextureButton(left + 20, top + 25, 60, 20,
                Component.m_237113_("Heartfixer"), this::cycle));
        m_142416_(new TextureButton(left + 177, top + 207, 60, 20,
                Component.m_237113_("Back"), this::returnToVillains));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        m_280273_(guiGraphics);

        int left = panelLeft();
        int top = panelTop();
        // The panel is drawn before super renders the widgets, and the label is drawn last, so
        // both the buttons and the label sit on top of the background.
        guiGraphics.m_280163_(BACKGROUND, left, top, 0, 0, PANEL_WIDTH, PANEL_HEIGHT,
                PANEL_WIDTH, PANEL_HEIGHT);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        guiGraphics.m_280056_(
                this.f_96547_,
                label(selected),
                left + 87,
                top + 31,
                color(selected),
                false
        );
    }

    @Override
    public void m_7379_() {
        // Clearing the link here means the next arrow click must supply a fresh villains screen.
        returnScreen = null;
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            this.f_96541_.f_91074_.m_6915_();
        }
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void cycle() {
        // The order wraps: Original goes to Male, Male to Custom, Custom back to Original. Because
        // a packet is sent on every click, the server receives each intermediate variant.
        this.selected = switch (selected) {
            case ORIGINAL -> HeartfixerVariants.Variant.MALE;
            case MALE -> HeartfixerVariants.Variant.CUSTOM;
            case CUSTOM -> HeartfixerVariants.Variant.ORIGINAL;
        };
        AntikumaNetwork.sendToServer(new SelectHeartfixerVariantPacket(selected.id()));
    }

    private void returnToVillains() {
        if (this.f_96541_ == null) return;

        Screen target = returnScreen;
        // The stored screen is read and then cleared, so Back consumes it only once.
        returnScreen = null;
        if (target != null) {
            this.f_96541_.m_91152_(target);
            return;
        }

        // With no stored screen, a new villains screen is built only when the player's current
        // container is a VillainsPreferenceMenuMenu.
        if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.f_36096_ instanceof VillainsPreferenceMenuMenu menu) {
            this.f_96541_.m_91152_(new VillainsPreferenceMenuScreen(
                    menu,
                    this.f_96541_.f_91074_.m_150109_(),
                    Component.m_237113_("Villains")
            ));
            return;
        }

        // As the last resort the screen closes, which also runs the close logic above.
        m_7379_();
    }

    private int panelLeft() {
        return (this.f_96543_ - PANEL_WIDTH) / 2;
    }

    private int panelTop() {
        return (this.f_96544_ - PANEL_HEIGHT) / 2;
    }

    private static String label(HeartfixerVariants.Variant variant) {
        return switch (variant) {
            case ORIGINAL -> "Original";
            case MALE -> "Male";
            case CUSTOM -> "Custom";
        };
    }

    private static int color(HeartfixerVariants.Variant variant) {
        return switch (variant) {
            // Each variant has its own 24-bit RGB label colour.
            case ORIGINAL -> 0xE66BC6;
            case MALE -> 0x4CA5FF;
            case CUSTOM -> 0xF4E6FF;
        };
    }

    public static AbstractButton nextPageButton(Screen villainsScreen) {
        // Screens of that exact class name use a narrower layout, 176 wide, so the arrow is placed
        // at a different offset.
        boolean compact = villainsScreen.getClass().getName()
                .equals("net.mcreator.nastyasmiraclestonesmod.client.gui.NewVillainPreferenceScreen");
        // On a screen 854 wide, the normal layout gives 427 + 207 = 634 and x = 637, while the
        // compact layout gives 339 + 190 = 529 and x = 532.
        int guiLeft = compact ? (villainsScreen.f_96543_ - 176) / 2 + 190 : villainsScreen.f_96543_ / 2 + 207;
        // The clamp keeps the 22-px arrow inside the right edge on narrow screens. The y value
        // centres its 24-px height vertically.
        int x = Math.min(villainsScreen.f_96543_ - 24, guiLeft + 3);
        int y = villainsScreen.f_96544_ / 2 - 12;
        return new ArrowButton(x, y, () -> {
            returnScreen = villainsScreen;
            AntikumaNetwork.sendToServer(new RequestHeartfixerVariantPacket());
        });
    }

    private static final class TextureButton extends AbstractButton {
        private final Runnable action;

        private TextureButton(int x, int y, int width, int height, Component message, Runnable action) {
            super(x, y, width, height, message);
            this.action = action;
        }

        @Override
        public void m_5691_() {
            action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput narration) {
            this.m_168802_(narration);
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
            // When hovered, the button draws from the lower half (y 20) of the 60x40 button sheet.
            int textureY = m_198029_() ? 20 : 0;
            guiGraphics.m_280163_(BUTTON, this.m_252754_(), this.m_252907_(),
                    0, textureY, this.f_93618_, this.f_93619_, 60, 40);
            guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(),
                    this.m_252754_() + this.f_93618_ / 2,
                    this.m_252907_() + (this.f_93619_ - 8) / 2, 0x4A197B);
        }
    }

    /**
     * This arrow draws its own filled rectangle and a 1-px outline instead of a texture. Its ARGB
     * colours change when hovered.
     */
    private static final class ArrowButton extends AbstractButton {
        private final Runnable action;

        private ArrowButton(int x, int y, Runnable action) {
            super(x, y, 22, 24, Component.m_237113_(">"));
            this.action = action;
        }

        @Override
        public void m_5691_() {
            action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput narration) {
            this.m_168802_(narration);
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
            int fill = m_198029_() ? 0xD0642EC8 : 0xC04D1DA1;
            int stroke = m_198029_() ? 0xFFE5B7FF : 0xFFB56AF0;
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(),
                    this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, fill);
            guiGraphics.m_280656_(this.m_252754_(), this.m_252754_() + this.f_93618_ - 1,
                    this.m_252907_(), stroke);
            guiGraphics.m_280656_(this.m_252754_(), this.m_252754_() + this.f_93618_ - 1,
                    this.m_252907_() + this.f_93619_ - 1, stroke);
            guiGraphics.m_280315_(this.m_252754_(), this.m_252907_(),
                    this.m_252907_() + this.f_93619_ - 1, stroke);
            guiGraphics.m_280315_(this.m_252754_() + this.f_93618_ - 1, this.m_252907_(),
                    this.m_252907_() + this.f_93619_ - 1, stroke);
            guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(),
                    this.m_252754_() + this.f_93618_ / 2,
                    this.m_252907_() + (this.f_93619_ - 8) / 2, 0xFFFFFF);
        }
    }
}
