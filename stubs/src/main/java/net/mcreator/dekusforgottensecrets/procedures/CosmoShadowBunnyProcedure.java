// Stand-in for dekusforgottensecrets's CosmoShadowBunnyProcedure: a Rabbit switch (hook point).
package net.mcreator.dekusforgottensecrets.procedures;

import net.minecraft.world.entity.Entity;

public class CosmoShadowBunnyProcedure {
    public static void execute(Entity entity) {

    }
}
