// Stand-in for Minecraft 1.20.1's AbstractVillager: an ageable trading mob.
package net.minecraft.world.entity.npc;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob {
    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    /**
     * Returns null even for Villager, which Minecraft breeds.
     */
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob other) { return null; }
}
