// Stand-in for the parent mod's WishGiveATurtleMiracProcedure: Gimmi's wish for the Turtle miraculous.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import static net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod.queueServerWork;
import net.mcreator.nastyasmiraclestonesmod.entity.GimmiEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class WishGiveATurtleMiracProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        queueServerWork(10, () -> GimmiEntity.glow(world, x, y, z, 0));
        queueServerWork(20, () -> GimmiEntity.glow(world, x, y, z, 1));
        queueServerWork(30, () -> GimmiEntity.glow(world, x, y, z, 2));
        queueServerWork(40, () -> GimmiEntity.glow(world, x, y, z, 3));
        queueServerWork(50, () -> GimmiEntity.glow(world, x, y, z, 4));
        queueServerWork(60, () -> GimmiEntity.glow(world, x, y, z, 5));
        queueServerWork(70, () -> GimmiEntity.glow(world, x, y, z, 6));
        queueServerWork(80, () -> GimmiEntity.glow(world, x, y, z, 7));
        queueServerWork(90, () -> {
            Entity gimmi = GimmiEntity.nearest(world, x, y, z);
            if (gimmi != null) gimmi.m_146870_();
            ParentPowers.give(entity, "active_turtle_miraculous");
        });
    }
}
