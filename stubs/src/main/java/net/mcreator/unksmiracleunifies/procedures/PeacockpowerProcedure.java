// Stand-in for unksmiracleunifies's PeacockpowerProcedure: unified Peacock power (hook point).
package net.mcreator.unksmiracleunifies.procedures;

import net.minecraft.world.entity.Entity;

public class PeacockpowerProcedure {
    public static void execute(Entity entity) {

    }
}
