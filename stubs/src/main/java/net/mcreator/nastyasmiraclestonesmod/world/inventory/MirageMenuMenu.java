// Stand-in for the parent mod's MirageMenuMenu: the Fox's mirage menu.
package net.mcreator.nastyasmiraclestonesmod.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class MirageMenuMenu extends ParentMenu {
    public MirageMenuMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        super(id, inv, extraData);
    }
}
