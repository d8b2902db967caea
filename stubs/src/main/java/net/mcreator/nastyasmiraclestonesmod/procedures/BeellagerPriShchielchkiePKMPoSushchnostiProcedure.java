// Stand-in for the parent mod's BeellagerPriShchielchkiePKMPoSushchnostiProcedure: right-clicking the Beellager.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import static net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod.queueServerWork;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class BeellagerPriShchielchkiePKMPoSushchnostiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
        if (entity == null || !(sourceentity instanceof Player)) return;
        queueServerWork(5, () -> ParentPowers.sparks(entity));
        queueServerWork(10, () -> ParentPowers.affect(world, x, y, z, "venom_effect", null));
    }
}
