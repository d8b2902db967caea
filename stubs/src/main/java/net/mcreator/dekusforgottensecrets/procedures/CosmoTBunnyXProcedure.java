// Stand-in for dekusforgottensecrets's CosmoTBunnyXProcedure: a Rabbit switch (hook point).
package net.mcreator.dekusforgottensecrets.procedures;

import net.minecraft.world.entity.Entity;

public class CosmoTBunnyXProcedure {
    public static void execute(Entity entity) {

    }
}
