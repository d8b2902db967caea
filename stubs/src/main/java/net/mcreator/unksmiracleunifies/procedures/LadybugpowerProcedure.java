// Stand-in for unksmiracleunifies's LadybugpowerProcedure: unified Ladybug power (hook point).
package net.mcreator.unksmiracleunifies.procedures;

import net.minecraft.world.entity.Entity;

public class LadybugpowerProcedure {
    public static void execute(Entity entity) {

    }
}
