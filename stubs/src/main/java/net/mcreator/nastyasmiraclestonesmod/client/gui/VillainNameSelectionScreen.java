// Stand-in for the parent mod's VillainNameSelectionScreen: the villain name choice screen (nothing drawn).
package net.mcreator.nastyasmiraclestonesmod.client.gui;

import net.mcreator.nastyasmiraclestonesmod.world.inventory.ParentMenu;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class VillainNameSelectionScreen extends AbstractContainerScreen<ParentMenu> {
    public VillainNameSelectionScreen(ParentMenu container, Inventory inventory, Component text) {
        super(container, inventory, text);
    }
}
