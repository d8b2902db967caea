// Stand-in for the parent mod's ButterflyCaneBetterflyItem: a Butterfly cane; using it opens the sword.
package net.mcreator.nastyasmiraclestonesmod.item;

import net.mcreator.nastyasmiraclestonesmod.procedures.ButterflyCaneSetSwordProcedure;

public class ButterflyCaneBetterflyItem extends ProcedureItem {
    public ButterflyCaneBetterflyItem() {
        super(ButterflyCaneSetSwordProcedure::execute);
    }
}
