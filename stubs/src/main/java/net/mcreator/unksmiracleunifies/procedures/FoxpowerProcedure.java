// Stand-in for unksmiracleunifies's FoxpowerProcedure: unified Fox power (hook point).
package net.mcreator.unksmiracleunifies.procedures;

import net.minecraft.world.entity.Entity;

public class FoxpowerProcedure {
    public static void execute(Entity entity) {

    }
}
