// Stand-in for the parent mod's BlockSaveProcedure: records the area to restore.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.network.NastyasMiracleStonesModModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;

public class BlockSaveProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (!(world instanceof Level level) || entity == null) return;
        NastyasMiracleStonesModModVariables.MapVariables vars = NastyasMiracleStonesModModVariables.MapVariables.get(world);
        vars.MLB_dimmension = String.valueOf(level.m_46472_());
        vars.syncData(world);
    }
}
