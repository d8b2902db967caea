// Stand-in for the parent mod's ButterflySwordMonarchItem: a Butterfly sword; using it closes it back into the cane.
package net.mcreator.nastyasmiraclestonesmod.item;

import net.mcreator.nastyasmiraclestonesmod.procedures.ButterflySwordCloseProcedure;

public class ButterflySwordMonarchItem extends ProcedureItem {
    public ButterflySwordMonarchItem() {
        super((world, x, y, z, entity, itemstack) -> ButterflySwordCloseProcedure.execute(entity, itemstack));
    }
}
