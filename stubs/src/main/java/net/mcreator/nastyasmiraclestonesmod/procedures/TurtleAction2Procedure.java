// Stand-in for the parent mod's TurtleAction2Procedure: readies a Shell-ter shot.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.network.NastyasMiracleStonesModModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class TurtleAction2Procedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        NastyasMiracleStonesModModVariables.PlayerVariables vars = ParentPowers.vars(entity);
        vars.shellter_shoot = true;
        vars.syncPlayerVariables(entity);
    }
}
