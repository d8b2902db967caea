// Stand-in for the parent mod's VillainsPreferenceMenuMenu: the villains preference menu.
package net.mcreator.nastyasmiraclestonesmod.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class VillainsPreferenceMenuMenu extends ParentMenu {
    public VillainsPreferenceMenuMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        super(id, inv, extraData);
    }
}
