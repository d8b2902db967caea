// Stand-in for dekusforgottensecrets's CosmoFrostHareProcedure: a Rabbit switch (hook point).
package net.mcreator.dekusforgottensecrets.procedures;

import net.minecraft.world.entity.Entity;

public class CosmoFrostHareProcedure {
    public static void execute(Entity entity) {

    }
}
