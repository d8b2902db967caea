// Stand-in for the parent mod's MakeWishFlyProcedure: Gimmi's wish to fly: Gimmi leaves and the wisher may fly.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.entity.GimmiEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class MakeWishFlyProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        Entity gimmi = GimmiEntity.nearest(world, x, y, z);
        if (gimmi != null) gimmi.m_146870_();
        if (entity instanceof Player player) {
            player.m_150110_().f_35936_ = true;
            player.m_6885_();
        }
    }
}
