// Stand-in for dekusforgottensecrets's CosmoRabbitorsProcedure: a Rabbit switch (hook point).
package net.mcreator.dekusforgottensecrets.procedures;

import net.minecraft.world.entity.Entity;

public class CosmoRabbitorsProcedure {
    public static void execute(Entity entity) {

    }
}
