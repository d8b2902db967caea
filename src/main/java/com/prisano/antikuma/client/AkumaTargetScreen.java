/*
 * Client screen that lists akumatize or amok targets as paged buttons on a textured panel, and
 * sends the clicked choice to the server. The constructor puts the local player first as a
 * "Yourself" entry. Init and every page change call rebuildButtons, which clears the widgets and
 * re-adds up to seven target buttons plus arrow buttons for the current page. Scrolling and the
 * arrows move between pages. The amok flag picks the title, background, panel width and button
 * colors, and it is sent back in the selection packet together with the hand.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.OpenAkumaTargetScreenPacket;
import com.prisano.antikuma.network.SelectAkumaTargetPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;

public final class AkumaTargetScreen extends Screen {
    private static final ResourceLocation AKUMA_BACKGROUND = new ResourceLocation(
            "nastyas_miracle_stones_mod",
            "textures/screens/butterfly_gui_villains2.png"
    );
    private static final ResourceLocation AMOK_BACKGROUND = new ResourceLocation(
            "nastyas_miracle_stones_mod",
            "textures/screens/general_peacock_menu.png"
    );
    /**
     * Full width of the akuma texture; render draws only its two outer edges.
     */
    private static final int AKUMA_TEXTURE_WIDTH = 414;
    private static final int AMOK_TEXTURE_WIDTH = 310;
    /**
     * Native size of the amok texture, which render scales down to the panel.
     */
    private static final int AMOK_TEXTURE_HEIGHT = 332;
    private static final int AKUMA_PANEL_WIDTH = 204;
    private static final int AMOK_PANEL_WIDTH = 218;
    private static final int PANEL_HEIGHT = 235;
    private static final int ENTRIES_PER_PAGE = 7;

    /**
     * Holds the "Yourself" entry at index 0 when a local player exists, so the page math counts
     * it.
     */
    private final List<OpenAkumaTargetScreenPacket.TargetOption> targets = new ArrayList<>();
    /**
     * The entry whose id equals this gets the highlighted border.
     */
    private final UUID selected;
    private final InteractionHand hand;
    private final boolean amok;
    /**
     * Zero-based page index. hasNextPage and the page > 0 checks keep it in range.
     */
    private int page;

    public AkumaTargetScreen(
            List<OpenAkumaTargetScreenPacket.TargetOption> targets,
            UUID selected,
            InteractionHand hand,
            boolean amok
    ) {
        super(Component.m_237113_(amok ? "Who do you wish to amokatize?" : "Select who you want to akumatize"));
        Minecraft minecraft = Minecraft.m_91087_();
        // With no local player, only the targets from the packet are listed.
        if (minecraft.f_91074_ != null) {
            this.targets.add(new OpenAkumaTargetScreenPacket.TargetOption(minecraft.f_91074_.m_20148_(), "Yourself"));
        }
        this.targets.addAll(targets);
        this.selected = selected;
        this.hand = hand;
        this.amok = amok;
    }

    @Override
    protected void m_7856_() {
        this.rebuildButtons();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int left = this.panelLeft();
        int top = this.panelTop();
        if (this.amok) {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(left, top, 0.0F);
            // Scales the 310x332 texture into the 218x235 panel: about 0.703 across and 0.708
            // down, so the two axes are scaled slightly differently.
            graphics.m_280168_().m_85841_(this.panelWidth() / (float)AMOK_TEXTURE_WIDTH, PANEL_HEIGHT / (float)AMOK_TEXTURE_HEIGHT, 1.0F);
            graphics.m_280163_(AMOK_BACKGROUND, 0, 0, 0.0F, 0.0F, AMOK_TEXTURE_WIDTH, AMOK_TEXTURE_HEIGHT, AMOK_TEXTURE_WIDTH, AMOK_TEXTURE_HEIGHT);
            // Popping restores the transform, so the title and buttons drawn afterwards are not
            // scaled.
            graphics.m_280168_().m_85849_();
        } else {
            // For the 204-wide panel both halves are 102 wide. The left half samples u 0–101 and
            // the right half u 312–413, so the texture's two outer edges meet and its middle 210
            // columns are skipped.
            int leftHalf = this.panelWidth() / 2;
            int rightHalf = this.panelWidth() - leftHalf;
            graphics.m_280163_(AKUMA_BACKGROUND, left, top, 0.0F, 0.0F, leftHalf, PANEL_HEIGHT, AKUMA_TEXTURE_WIDTH, PANEL_HEIGHT);
            graphics.m_280163_(AKUMA_BACKGROUND, left + leftHalf, top, AKUMA_TEXTURE_WIDTH - rightHalf, 0.0F, rightHalf, PANEL_HEIGHT, AKUMA_TEXTURE_WIDTH, PANEL_HEIGHT);
        }
        // The title is centered on the screen, 13 pixels below the top of the panel.
        graphics.m_280653_(this.f_96547_, this.m_96636_(), this.f_96543_ / 2, top + 13, 0xFFFFFF);
        // Called after the panel is drawn, so the buttons appear on top of it.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scrolling down (negative delta) goes forward a page and scrolling up goes back. The
        // event is consumed only when the page actually changes; otherwise it falls through to the
        // default handling.
        if (delta < 0.0D && this.hasNextPage()) {
            this.page++;
            this.rebuildButtons();
            return true;
        }
        if (delta > 0.0D && this.page > 0) {
            this.page--;
            this.rebuildButtons();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7043_() {
        // Returning false keeps the game from pausing while this screen is open.
        return false;
    }

    private void rebuildButtons() {
        // Removes the previous page's buttons first, so rebuilding does not stack them.
        this.m_169413_();
        int left = this.panelLeft();
        int top = this.panelTop();
        int start = this.page * ENTRIES_PER_PAGE;
        // Clamped so the last page can be partial: with 9 entries, page 1 covers indices 7 and 8.
        int end = Math.min(start + ENTRIES_PER_PAGE, this.targets.size());

        for (int index = start; index < end; index++) {
            OpenAkumaTargetScreenPacket.TargetOption target = this.targets.get(index);
            // Rows are 23 pixels apart, starting 35 below the top. The seventh row spans 173 to
            // 193, which leaves room for the arrows at 206.
            int y = top + 35 + ((index - start) * 23);
            this.m_142416_(new TargetButton(
                    left + 22,
                    y,
                    this.panelWidth() - 44,
                    20,
                    Component.m_237113_(target.name()),
                    target.id().equals(this.selected),
                    this.amok,
                    () -> {
                        // Each lambda captures its own target. The choice is sent to the server
                        // with the hand and the amok flag, and then the screen closes.
                        AntikumaNetwork.sendToServer(new SelectAkumaTargetPacket(target.id(), this.hand, this.amok));
                        this.m_7379_();
                    }
            ));
        }

        if (this.page > 0) {
            this.m_142416_(new PageButton(left + 22, top + PANEL_HEIGHT - 29, Component.m_237113_("<"), this.amok, () -> {
                this.page--;
                this.rebuildButtons();
            }));
        }
        if (this.hasNextPage()) {
            // At left + width − 46, the 24-wide arrow ends 22 pixels from the right edge, matching
            // the margin of the target buttons.
            this.m_142416_(new PageButton(left + this.panelWidth() - 46, top + PANEL_HEIGHT - 29, Component.m_237113_(">"), this.amok, () -> {
                this.page++;
                this.rebuildButtons();
            }));
        }
    }

    private boolean hasNextPage() {
        // True when entries remain after this page. On page 0 with 9 entries, 7 < 9 holds; on page
        // 1, 14 < 9 does not.
        return (this.page + 1) * ENTRIES_PER_PAGE < this.targets.size();
    }

    private int panelLeft() {
        // The width depends on the amok flag, so it is recomputed here rather than cached.
        return (this.f_96543_ - this.panelWidth()) / 2;
    }

    private int panelTop() {
        return (this.f_96544_ - PANEL_HEIGHT) / 2;
    }

    private int panelWidth() {
        return this.amok ? AMOK_PANEL_WIDTH : AKUMA_PANEL_WIDTH;
    }

    /**
     * Target row that runs its action when pressed and draws its own filled box with a one-pixel
     * border.
     */
    private static final class TargetButton extends AbstractButton {
        private final boolean selected;
        private final boolean amok;
        private final Runnable action;

        private TargetButton(int x, int y, int width, int height, Component message, boolean selected, boolean amok, Runnable action) {
            super(x, y, width, height, message);
            this.selected = selected;
            this.amok = amok;
            this.action = action;
        }

        @Override
        public void m_5691_() {
            this.action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            this.m_168802_(output);
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // The fill shade depends on the amok flag and on whether the button is hovered or
            // focused.
            int fill = this.amok
                    ? (this.m_198029_() ? 0xE05E7BF1 : 0xD04662DD)
                    : (this.m_198029_() ? 0xE0C050E4 : 0xD0B63CD8);
            // The selected entry keeps one fixed border in every hover state; other entries change
            // their border on hover.
            int border = this.selected
                    ? 0xFFFFFFFF
                    : (this.amok ? (this.m_198029_() ? 0xFF8FC3FF : 0xFF2747BB) : (this.m_198029_() ? 0xFFE8B8FF : 0xFF8B2DB8));
            graphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, fill);
            // Four one-pixel lines outline the box. The −1 places them on its last row and last
            // column.
            graphics.m_280656_(this.m_252754_(), this.m_252754_() + this.f_93618_ - 1, this.m_252907_(), border);
            graphics.m_280656_(this.m_252754_(), this.m_252754_() + this.f_93618_ - 1, this.m_252907_() + this.f_93619_ - 1, border);
            graphics.m_280315_(this.m_252754_(), this.m_252907_(), this.m_252907_() + this.f_93619_ - 1, border);
            graphics.m_280315_(this.m_252754_() + this.f_93618_ - 1, this.m_252907_(), this.m_252907_() + this.f_93619_ - 1, border);
            // The label is centered horizontally, 6 pixels down in the 20-high button.
            graphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + 6, this.amok ? 0x10256D : 0x4A197B);
        }
    }

    /**
     * Fixed 24x20 arrow button. Like TargetButton it only runs its action, and it draws an
     * amok-dependent fill with no border.
     */
    private static final class PageButton extends AbstractButton {
        private final boolean amok;
        private final Runnable action;

        private PageButton(int x, int y, Component message, boolean amok, Runnable action) {
            super(x, y, 24, 20, message);
            this.action = action;
            this.amok = amok;
        }

        @Override
        public void m_5691_() {
            this.action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            this.m_168802_(output);
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            int fill = this.amok
                    ? (this.m_198029_() ? 0xD04D6CE8 : 0xC02A49C2)
                    : (this.m_198029_() ? 0xD0642EC8 : 0xC04D1DA1);
            graphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, fill);
            graphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + 6, 0xFFFFFF);
        }
    }
}
