// Stand-in for unksmiracleunifies's CatpowerProcedure: unified Cat power (hook point).
package net.mcreator.unksmiracleunifies.procedures;

import net.minecraft.world.entity.Entity;

public class CatpowerProcedure {
    public static void execute(Entity entity) {

    }
}
