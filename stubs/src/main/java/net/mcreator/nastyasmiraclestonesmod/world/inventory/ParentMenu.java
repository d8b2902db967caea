// Stand-in base for the parent mod's GUI menus: a slotless menu opened at a block position.
package net.mcreator.nastyasmiraclestonesmod.world.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ParentMenu extends AbstractContainerMenu {
    public int x, y, z;

    public ParentMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        super(null, id);
        if (extraData != null) {
            BlockPos pos = extraData.m_130135_();
            this.x = pos.m_123341_();
            this.y = pos.m_123342_();
            this.z = pos.m_123343_();
        }
    }
}
