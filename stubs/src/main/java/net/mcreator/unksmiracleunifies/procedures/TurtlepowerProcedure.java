// Stand-in for unksmiracleunifies's TurtlepowerProcedure: unified Turtle power (hook point).
package net.mcreator.unksmiracleunifies.procedures;

import net.minecraft.world.entity.Entity;

public class TurtlepowerProcedure {
    public static void execute(Entity entity) {

    }
}
