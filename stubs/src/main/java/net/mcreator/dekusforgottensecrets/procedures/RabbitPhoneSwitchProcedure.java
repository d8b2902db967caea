// Stand-in for dekusforgottensecrets's RabbitPhoneSwitchProcedure: a Rabbit switch (hook point).
package net.mcreator.dekusforgottensecrets.procedures;

import net.minecraft.world.entity.Entity;

public class RabbitPhoneSwitchProcedure {
    public static void execute(Entity entity) {

    }
}
