// Stand-in for the parent mod's NewVillainPreferenceScreen: the new villain preference screen (nothing drawn).
package net.mcreator.nastyasmiraclestonesmod.client.gui;

import net.mcreator.nastyasmiraclestonesmod.world.inventory.ParentMenu;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class NewVillainPreferenceScreen extends AbstractContainerScreen<ParentMenu> {
    public NewVillainPreferenceScreen(ParentMenu container, Inventory inventory, Component text) {
        super(container, inventory, text);
    }
}
