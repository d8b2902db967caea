// Stand-in for the parent mod's ButterflyCaneMonacrhItem: a Butterfly cane; using it opens the sword.
package net.mcreator.nastyasmiraclestonesmod.item;

import net.mcreator.nastyasmiraclestonesmod.procedures.ButterflyCaneSetSwordProcedure;

public class ButterflyCaneMonacrhItem extends ProcedureItem {
    public ButterflyCaneMonacrhItem() {
        super(ButterflyCaneSetSwordProcedure::execute);
    }
}
