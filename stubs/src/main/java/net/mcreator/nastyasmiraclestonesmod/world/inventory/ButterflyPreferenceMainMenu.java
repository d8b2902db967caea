// Stand-in for the parent mod's ButterflyPreferenceMainMenu: the Butterfly preferences menu.
package net.mcreator.nastyasmiraclestonesmod.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class ButterflyPreferenceMainMenu extends ParentMenu {
    public ButterflyPreferenceMainMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        super(id, inv, extraData);
    }
}
