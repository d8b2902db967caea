// Stand-in for the parent mod's ButterflyCaneHawkmothItem: a Butterfly cane; using it opens the sword.
package net.mcreator.nastyasmiraclestonesmod.item;

import net.mcreator.nastyasmiraclestonesmod.procedures.ButterflyCaneSetSwordProcedure;

public class ButterflyCaneHawkmothItem extends ProcedureItem {
    public ButterflyCaneHawkmothItem() {
        super(ButterflyCaneSetSwordProcedure::execute);
    }
}
