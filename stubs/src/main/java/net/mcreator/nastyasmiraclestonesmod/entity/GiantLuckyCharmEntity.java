// Stand-in for the parent mod's GiantLuckyCharmEntity: the giant Lucky Charm summoned by the Ladybug's power.
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class GiantLuckyCharmEntity extends PathfinderMob {
    public GiantLuckyCharmEntity(EntityType<? extends GiantLuckyCharmEntity> type, Level world) {
        super(type, world);
    }
}
