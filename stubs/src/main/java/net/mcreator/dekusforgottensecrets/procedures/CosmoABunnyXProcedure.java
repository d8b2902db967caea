// Stand-in for dekusforgottensecrets's CosmoABunnyXProcedure: a Rabbit switch (hook point).
package net.mcreator.dekusforgottensecrets.procedures;

import net.minecraft.world.entity.Entity;

public class CosmoABunnyXProcedure {
    public static void execute(Entity entity) {

    }
}
