// Stand-in for the parent mod's ButterflySwordChrysalisItem: a Butterfly sword; using it closes it back into the cane.
package net.mcreator.nastyasmiraclestonesmod.item;

import net.mcreator.nastyasmiraclestonesmod.procedures.ButterflySwordCloseProcedure;

public class ButterflySwordChrysalisItem extends ProcedureItem {
    public ButterflySwordChrysalisItem() {
        super((world, x, y, z, entity, itemstack) -> ButterflySwordCloseProcedure.execute(entity, itemstack));
    }
}
