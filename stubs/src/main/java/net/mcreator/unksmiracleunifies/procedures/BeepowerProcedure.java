// Stand-in for unksmiracleunifies's BeepowerProcedure: unified Bee power (hook point).
package net.mcreator.unksmiracleunifies.procedures;

import net.minecraft.world.entity.Entity;

public class BeepowerProcedure {
    public static void execute(Entity entity) {

    }
}
