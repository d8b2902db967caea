// Stand-in for the parent mod's ButterflyCaneChrysalisItem: a Butterfly cane; using it opens the sword.
package net.mcreator.nastyasmiraclestonesmod.item;

import net.mcreator.nastyasmiraclestonesmod.procedures.ButterflyCaneSetSwordProcedure;

public class ButterflyCaneChrysalisItem extends ProcedureItem {
    public ButterflyCaneChrysalisItem() {
        super(ButterflyCaneSetSwordProcedure::execute);
    }
}
