// Stand-in for the parent mod's GiantLuckyCharmPriNachalnomPrizyvieSushchnostiProcedure: marks a new giant Lucky Charm.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.minecraft.world.entity.Entity;

public class GiantLuckyCharmPriNachalnomPrizyvieSushchnostiProcedure {
    public static void execute(Entity entity) {
        if (entity != null) entity.getPersistentData().m_128379_("lucky_charm_summoned", true);
    }
}
