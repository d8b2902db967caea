// Stand-in for dekusforgottensecrets's RabbitStorageSwitchProcedure: a Rabbit switch (hook point).
package net.mcreator.dekusforgottensecrets.procedures;

import net.minecraft.world.entity.Entity;

public class RabbitStorageSwitchProcedure {
    public static void execute(Entity entity) {

    }
}
