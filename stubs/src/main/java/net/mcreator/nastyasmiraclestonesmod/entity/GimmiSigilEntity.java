// Stand-in for the parent mod's GimmiSigilEntity: the sigil that marks Gimmi's wish circle.
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class GimmiSigilEntity extends PathfinderMob {
    public GimmiSigilEntity(EntityType<? extends GimmiSigilEntity> type, Level world) {
        super(type, world);
    }
}
