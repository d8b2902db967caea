// Stand-in for the parent mod's CelestoItemItem: the Celesto butterfly; using it releases the celesto.
package net.mcreator.nastyasmiraclestonesmod.item;

import net.mcreator.nastyasmiraclestonesmod.procedures.CelestoRMBProcedure;

public class CelestoItemItem extends ProcedureItem {
    public CelestoItemItem() {
        super(CelestoRMBProcedure::execute);
    }
}
