// Stand-in for the parent mod's AkumaItemItem: the Akuma butterfly; using it releases the akuma.
package net.mcreator.nastyasmiraclestonesmod.item;

import net.mcreator.nastyasmiraclestonesmod.procedures.AkumaItemPriShchielchkiePKMProcedure;

public class AkumaItemItem extends ProcedureItem {
    public AkumaItemItem() {
        super(AkumaItemPriShchielchkiePKMProcedure::execute);
    }
}
