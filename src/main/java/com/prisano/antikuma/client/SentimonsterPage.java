/*
 * Second page added to AmokSelectionMenuScreen, reached through the arrow from nextPageButton and
 * left through its own back arrow. It carries the container menu plus the name and size text from
 * the first page, and shows a size box set to 40 blocks. The player clicks Strike Back and then
 * Create, and each click sends a SelectStrikeBackPacket with the menu's f_38840_ value.
 * StrikeBackAccess is checked at init, on every tick and before opening, and the page also drops
 * out once the player's open container is no longer this menu.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.entity.StrikeBackEntity;
import com.prisano.antikuma.init.AntikumaEntities;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SelectStrikeBackPacket;
import com.prisano.antikuma.power.StrikeBackAccess;

import net.mcreator.nastyasmiraclestonesmod.client.gui.AmokSelectionMenuScreen;
import net.mcreator.nastyasmiraclestonesmod.world.inventory.AmokSelectionMenuMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class SentimonsterPage extends Screen {
    private static final ResourceLocation BACKGROUND = new ResourceLocation(
            "nastyas_miracle_stones_mod",
            "textures/screens/general_peacock_menu.png");
    private static final ResourceLocation BUTTON = new ResourceLocation(
            "nastyas_miracle_stones_mod",
            "textures/screens/atlas/imagebutton_peacock_button1.png");

    private final AmokSelectionMenuMenu menu;
    /**
     * Name text kept across rebuilds and handed back to the first page.
     */
    private String nameValue;
    /**
     * Size text from the first page, put back unchanged by back(), while this page's own box shows
     * 40 blocks instead.
     */
    private final String sizeValue;
    private EditBox name;
    private StrikeBackEntity preview;
    /**
     * Stays false until Strike Back is clicked. It is copied into Create's f_93623_ flag, which
     * the button uses to pick its frame and text colour, and it also gates the preview drawing.
     */
    private boolean selected;
    private PeacockButton createButton;

    private SentimonsterPage(AmokSelectionMenuMenu menu, String name, String size) {
        super(Component.m_237113_("Sentimonsters"));
        this.menu = menu;
        this.nameValue = name;
        this.sizeValue = size;
    }

    @Override
    protected void m_7856_() {
        if (!StrikeBackAccess.isAllowed(f_96541_.f_91074_)) {
            m_7379_();
            return;
        }

        // Layout is centred on a 176 by 166 area. For example, a 400 by 300 screen gives left 112
        // and top 67, and the widgets are placed at offsets from these.
        int left = (f_96543_ - 176) / 2;
        int top = (f_96544_ - 166) / 2;
        // On a rebuild, the text in the old box is saved first so it survives into the new box.
        if (name != null) {
            nameValue = name.m_94155_();
        }

        name = new EditBox(f_96547_, left + 189, top + 125, 108, 18, Component.m_237113_("Name"));
        name.m_94199_(128);
        name.m_257771_(Component.m_237113_("Name"));
        name.m_94144_(nameValue);
        m_142416_(name);

        EditBox size = new EditBox(f_96547_, left + 189, top + 148, 108, 18, Component.m_237113_("Size"));
        size.m_94144_("40 blocks");
        size.m_94186_(false);
        m_142416_(size);

        m_142416_(new PeacockButton(left - 115, top + 8, Component.m_237113_("Strike Back"), () -> {
            selected = true;
            AntikumaNetwork.sendToServer(new SelectStrikeBackPacket(menu.f_38840_, false, ""));
        }));
        // Create reads the box when clicked, so edits made after Strike Back are the ones sent.
        createButton = m_142416_(new PeacockButton(left - 3, top + 169, Component.m_237113_("Create"), () ->
                AntikumaNetwork.sendToServer(new SelectStrikeBackPacket(menu.f_38840_, true, name.m_94155_()))));
        // Set here as well as on each tick, so a rebuilt button starts in the right state.
        createButton.f_93623_ = selected;
        m_142416_(new MenuPageArrow(left - 116, top + 143, false, this::back));
        // The preview entity is made once per screen, only when a level is loaded, and it is only
        // drawn here.
        if (preview == null && f_96541_.f_91073_ != null) {
            preview = AntikumaEntities.STRIKE_BACK.get().m_20615_(f_96541_.f_91073_);
        }
    }

    @Override
    public void m_86600_() {
        if (!StrikeBackAccess.isAllowed(f_96541_.f_91074_)) {
            m_7379_();
            return;
        }
        name.m_94120_();
        createButton.f_93623_ = selected;
        // Drops the screen once the player is gone or their open container is no longer this menu,
        // so the page never acts on a stale menu.
        if (f_96541_.f_91074_ == null || f_96541_.f_91074_.f_36096_ != menu) {
            f_96541_.m_91152_(null);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int left = (f_96543_ - 176) / 2;
        int top = (f_96544_ - 166) / 2;
        // Two 155-wide copies of the background start at left-123 and left+31, so the second
        // overlaps the first by one pixel.
        graphics.m_280163_(BACKGROUND, left - 123, top, 0.0F, 0.0F, 155, 166, 155, 166);
        graphics.m_280163_(BACKGROUND, left + 31, top, 0.0F, 0.0F, 155, 166, 155, 166);

        if (selected && preview != null) {
            // The entity is drawn at scale 3, and the atan terms turn it toward the mouse. For
            // example, a mouse 40 pixels left of the entity gives atan(1), about 0.785.
            InventoryScreen.renderEntityInInventoryFollowsAngle(graphics, left + 254, top + 118, 3,
                    (float) Math.atan((left + 254 - mouseX) / 40.0D),
                    (float) Math.atan((top + 69 - mouseY) / 40.0D),
                    preview);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void back() {
        // Saves the typed name, opens a new first page with the same menu and title, and only then
        // writes the name and size into that screen's static name and size boxes.
        nameValue = name.m_94155_();
        f_96541_.m_91152_(new AmokSelectionMenuScreen(menu, f_96541_.f_91074_.m_150109_(), f_96539_));
        AmokSelectionMenuScreen.name.m_94144_(nameValue);
        AmokSelectionMenuScreen.size.m_94144_(sizeValue);
    }

    @Override
    public void m_7379_() {
        // Calls the player's m_6915_ before the usual close, but only when a player is present.
        if (f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.m_6915_();
        }
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    public static AbstractButton nextPageButton(AmokSelectionMenuScreen screen) {
        // Arrow placed at left+166, top+143 of the first page's layout. A click does nothing
        // without access or when the open container is not an AmokSelectionMenuMenu. Otherwise it
        // opens this page carrying the first page's name and size text.
        return new MenuPageArrow((screen.f_96543_ - 176) / 2 + 166, (screen.f_96544_ - 166) / 2 + 143, true, () -> {
            Minecraft minecraft = Minecraft.m_91087_();
            if (!StrikeBackAccess.isAllowed(minecraft.f_91074_)) {
                return;
            }
            AbstractContainerMenu container = minecraft.f_91074_.f_36096_;
            if (container instanceof AmokSelectionMenuMenu menu) {
                minecraft.m_91152_(new SentimonsterPage(menu, AmokSelectionMenuScreen.name.m_94155_(),
                        AmokSelectionMenuScreen.size.m_94155_()));
            }
        });
    }

    /**
     * Fixed 60 by 20 button that runs the given action when pressed.
     */
    private static final class PeacockButton extends AbstractButton {
        private final Runnable action;

        PeacockButton(int x, int y, Component message, Runnable action) {
            super(x, y, 60, 20, message);
            this.action = action;
        }

        @Override
        public void m_5691_() {
            action.run();
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // The texture is 60 by 40, with two 20-high frames stacked. The lower frame is used
            // only while both m_198029_ and f_93623_ are true, and the label is centred at x+30 in
            // a darker colour when f_93623_ is set.
            graphics.m_280163_(BUTTON, m_252754_(), m_252907_(), 0.0F, m_198029_() && f_93623_ ? 20.0F : 0.0F, 60, 20, 60, 40);
            graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + 30, m_252907_() + 6,
                    f_93623_ ? 0xFF000033 : 0xFF6D75A5);
        }

        @Override
        protected void m_168797_(NarrationElementOutput narration) {
            m_168802_(narration);
        }
    }
}
