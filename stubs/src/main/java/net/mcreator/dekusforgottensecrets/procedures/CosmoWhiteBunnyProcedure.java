// Stand-in for dekusforgottensecrets's CosmoWhiteBunnyProcedure: a Rabbit switch (hook point).
package net.mcreator.dekusforgottensecrets.procedures;

import net.minecraft.world.entity.Entity;

public class CosmoWhiteBunnyProcedure {
    public static void execute(Entity entity) {

    }
}
