// Stand-in for the parent mod's ButterflySwordFanItem: a Butterfly sword; using it closes it back into the cane.
package net.mcreator.nastyasmiraclestonesmod.item;

import net.mcreator.nastyasmiraclestonesmod.procedures.ButterflySwordCloseProcedure;

public class ButterflySwordFanItem extends ProcedureItem {
    public ButterflySwordFanItem() {
        super((world, x, y, z, entity, itemstack) -> ButterflySwordCloseProcedure.execute(entity, itemstack));
    }
}
