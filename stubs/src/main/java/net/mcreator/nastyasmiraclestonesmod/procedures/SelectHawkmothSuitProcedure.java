// Stand-in for the parent mod's SelectHawkmothSuitProcedure: chooses the Hawkmoth suit.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.network.NastyasMiracleStonesModModVariables;
import net.minecraft.world.entity.Entity;

public class SelectHawkmothSuitProcedure {
    public static void execute(Entity entity) {
        if (entity == null) return;
        NastyasMiracleStonesModModVariables.PlayerVariables vars = ParentPowers.vars(entity);
        vars.butterfly_mask_pref = "hawkmoth";
        vars.syncPlayerVariables(entity);
    }
}
