// Stand-in for dekusforgottensecrets's CosmoBunnynetteProcedure: a Rabbit switch (hook point).
package net.mcreator.dekusforgottensecrets.procedures;

import net.minecraft.world.entity.Entity;

public class CosmoBunnynetteProcedure {
    public static void execute(Entity entity) {

    }
}
