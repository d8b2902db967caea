// Stand-in for the parent mod's HawkmothAkumaMaskPriObnovlieniiTikaSushchnostiProcedure: an akuma mask fades after 30 s.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class HawkmothAkumaMaskPriObnovlieniiTikaSushchnostiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity != null && entity.f_19797_ > 600) entity.m_146870_();
    }
}
