// Stand-in for the parent mod's AkumaVillainMenuScreen: the villain (akumatization) menu screen (nothing drawn).
package net.mcreator.nastyasmiraclestonesmod.client.gui;

import net.mcreator.nastyasmiraclestonesmod.world.inventory.AkumaVillainMenuMenu;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class AkumaVillainMenuScreen extends AbstractContainerScreen<AkumaVillainMenuMenu> {
    public AkumaVillainMenuScreen(AkumaVillainMenuMenu container, Inventory inventory, Component text) {
        super(container, inventory, text);
    }
}
