// Stand-in for dekusforgottensecrets's CosmoQuantumProcedure: a Rabbit switch (hook point).
package net.mcreator.dekusforgottensecrets.procedures;

import net.minecraft.world.entity.Entity;

public class CosmoQuantumProcedure {
    public static void execute(Entity entity) {

    }
}
