// Stand-in for dekusforgottensecrets's RabbitOpenSwitchProcedure: a Rabbit switch (hook point).
package net.mcreator.dekusforgottensecrets.procedures;

import net.minecraft.world.entity.Entity;

public class RabbitOpenSwitchProcedure {
    public static void execute(Entity entity) {

    }
}
