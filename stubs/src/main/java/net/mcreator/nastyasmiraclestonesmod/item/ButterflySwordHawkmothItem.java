// Stand-in for the parent mod's ButterflySwordHawkmothItem: a Butterfly sword; using it closes it back into the cane.
package net.mcreator.nastyasmiraclestonesmod.item;

import net.mcreator.nastyasmiraclestonesmod.procedures.ButterflySwordCloseProcedure;

public class ButterflySwordHawkmothItem extends ProcedureItem {
    public ButterflySwordHawkmothItem() {
        super((world, x, y, z, entity, itemstack) -> ButterflySwordCloseProcedure.execute(entity, itemstack));
    }
}
