// Stand-in for the parent mod's AmokSelectionMenuMenu: the Peacock's sentimonster (amok) menu.
package net.mcreator.nastyasmiraclestonesmod.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class AmokSelectionMenuMenu extends ParentMenu {
    public AmokSelectionMenuMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        super(id, inv, extraData);
    }
}
