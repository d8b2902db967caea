// Stand-in for Minecraft 1.20.1's Horse: a plain animal.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Horse extends Animal {
    public Horse(EntityType<? extends Horse> type, Level level) {
        super(type, level);
    }

    /**
     * The foal inherits no colour, markings or stats, unlike Minecraft.
     */
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob other) { return (AgeableMob) m_6095_().m_20615_(level); }
}
