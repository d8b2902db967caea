// Stand-in for the parent mod's KamikoItemItem: the Kamiko butterfly; using it releases the kamiko.
package net.mcreator.nastyasmiraclestonesmod.item;

import net.mcreator.nastyasmiraclestonesmod.procedures.KamikoRMBProcedure;

public class KamikoItemItem extends ProcedureItem {
    public KamikoItemItem() {
        super(KamikoRMBProcedure::execute);
    }
}
