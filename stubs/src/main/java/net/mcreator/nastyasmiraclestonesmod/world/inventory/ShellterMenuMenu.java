// Stand-in for the parent mod's ShellterMenuMenu: the Turtle's Shell-ter menu.
package net.mcreator.nastyasmiraclestonesmod.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class ShellterMenuMenu extends ParentMenu {
    public ShellterMenuMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        super(id, inv, extraData);
    }
}
