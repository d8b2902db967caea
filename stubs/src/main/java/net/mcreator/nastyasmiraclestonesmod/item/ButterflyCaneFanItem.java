// Stand-in for the parent mod's ButterflyCaneFanItem: a Butterfly cane; using it opens the sword.
package net.mcreator.nastyasmiraclestonesmod.item;

import net.mcreator.nastyasmiraclestonesmod.procedures.ButterflyCaneSetSwordProcedure;

public class ButterflyCaneFanItem extends ProcedureItem {
    public ButterflyCaneFanItem() {
        super(ButterflyCaneSetSwordProcedure::execute);
    }
}
