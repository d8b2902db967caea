// Stand-in for the parent mod's AkumaAcceptVictimChooseScreen: the akuma's victim choice screen (nothing drawn).
package net.mcreator.nastyasmiraclestonesmod.client.gui;

import net.mcreator.nastyasmiraclestonesmod.world.inventory.ParentMenu;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class AkumaAcceptVictimChooseScreen extends AbstractContainerScreen<ParentMenu> {
    public AkumaAcceptVictimChooseScreen(ParentMenu container, Inventory inventory, Component text) {
        super(container, inventory, text);
    }
}
