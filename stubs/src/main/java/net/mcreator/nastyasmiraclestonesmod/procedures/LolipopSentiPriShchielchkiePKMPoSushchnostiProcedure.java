// Stand-in for the parent mod's LolipopSentiPriShchielchkiePKMPoSushchnostiProcedure: right-click tames a sentimonster.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class LolipopSentiPriShchielchkiePKMPoSushchnostiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
        if (entity instanceof TamableAnimal tame && sourceentity instanceof Player player && !tame.m_21824_()) tame.m_21828_(player);
    }
}
