// Stand-in for dekusforgottensecrets's RabbitClosedSwitchProcedure: a Rabbit switch (hook point).
package net.mcreator.dekusforgottensecrets.procedures;

import net.minecraft.world.entity.Entity;

public class RabbitClosedSwitchProcedure {
    public static void execute(Entity entity) {

    }
}
