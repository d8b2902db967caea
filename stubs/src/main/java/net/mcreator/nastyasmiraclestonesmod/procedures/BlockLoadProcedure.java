// Stand-in for the parent mod's BlockLoadProcedure: restores the recorded area.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.network.NastyasMiracleStonesModModVariables;
import net.minecraft.world.level.LevelAccessor;

public class BlockLoadProcedure {
    public static void execute(LevelAccessor world) {
        NastyasMiracleStonesModModVariables.MapVariables vars = NastyasMiracleStonesModModVariables.MapVariables.get(world);
        vars.MLB_dimmension = "";
        vars.syncData(world);
    }
}
