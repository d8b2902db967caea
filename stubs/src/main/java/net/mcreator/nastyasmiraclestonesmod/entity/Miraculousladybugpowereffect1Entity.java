// Stand-in for the parent mod's Miraculousladybugpowereffect1Entity: the first Miraculous Ladybug power visual (GeckoLib).
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Miraculousladybugpowereffect1Entity extends ParentGeoEntity {
    public Miraculousladybugpowereffect1Entity(EntityType<Miraculousladybugpowereffect1Entity> type, Level world) {
        super(type, world);
    }
}
