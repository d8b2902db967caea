// Stand-in for the parent mod's BlancoItemItem: the Blanco butterfly; using it releases the blanco.
package net.mcreator.nastyasmiraclestonesmod.item;

import net.mcreator.nastyasmiraclestonesmod.procedures.BlancoRMBProcedure;

public class BlancoItemItem extends ProcedureItem {
    public BlancoItemItem() {
        super(BlancoRMBProcedure::execute);
    }
}
