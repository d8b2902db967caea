// Stand-in for the parent mod's ButterflyPreferenceMainScreen: the Butterfly preferences screen (nothing drawn).
package net.mcreator.nastyasmiraclestonesmod.client.gui;

import net.mcreator.nastyasmiraclestonesmod.world.inventory.ButterflyPreferenceMainMenu;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ButterflyPreferenceMainScreen extends AbstractContainerScreen<ButterflyPreferenceMainMenu> {
    public ButterflyPreferenceMainScreen(ButterflyPreferenceMainMenu container, Inventory inventory, Component text) {
        super(container, inventory, text);
    }
}
