// Stand-in for the parent mod's AmokSelectionMenuScreen: the sentimonster screen with its name and size boxes (nothing drawn).
package net.mcreator.nastyasmiraclestonesmod.client.gui;

import net.mcreator.nastyasmiraclestonesmod.world.inventory.AmokSelectionMenuMenu;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class AmokSelectionMenuScreen extends AbstractContainerScreen<AmokSelectionMenuMenu> {
    public static EditBox name;
    public static EditBox size;

    public AmokSelectionMenuScreen(AmokSelectionMenuMenu container, Inventory inventory, Component text) {
        super(container, inventory, text);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int left = (this.f_96543_ - 176) / 2, top = (this.f_96544_ - 166) / 2;
        name = this.m_142416_(new EditBox(this.f_96547_, left + 29, top + 38, 118, 18, Component.m_237113_("name")));
        size = this.m_142416_(new EditBox(this.f_96547_, left + 29, top + 74, 118, 18, Component.m_237113_("size")));
    }
}
