// Stand-in for the parent mod's AkumaVillainMenuMenu: the Butterfly's villain (akumatization) menu.
package net.mcreator.nastyasmiraclestonesmod.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class AkumaVillainMenuMenu extends ParentMenu {
    public AkumaVillainMenuMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        super(id, inv, extraData);
    }
}
