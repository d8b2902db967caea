// Stand-in for unksmiracleunifies's ButterflypowerProcedure: unified Butterfly power (hook point).
package net.mcreator.unksmiracleunifies.procedures;

import net.minecraft.world.entity.Entity;

public class ButterflypowerProcedure {
    public static void execute(Entity entity) {

    }
}
