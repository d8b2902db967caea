// Stand-in for the parent mod's VillainsPreferenceMenuScreen: the villains preference screen (nothing drawn).
package net.mcreator.nastyasmiraclestonesmod.client.gui;

import net.mcreator.nastyasmiraclestonesmod.world.inventory.VillainsPreferenceMenuMenu;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class VillainsPreferenceMenuScreen extends AbstractContainerScreen<VillainsPreferenceMenuMenu> {
    public VillainsPreferenceMenuScreen(VillainsPreferenceMenuMenu container, Inventory inventory, Component text) {
        super(container, inventory, text);
    }
}
