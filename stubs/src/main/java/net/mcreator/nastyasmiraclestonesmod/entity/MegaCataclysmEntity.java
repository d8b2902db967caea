// Stand-in for the parent mod's MegaCataclysmEntity: the burst of a mega Cataclysm.
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class MegaCataclysmEntity extends PathfinderMob {
    public MegaCataclysmEntity(EntityType<? extends MegaCataclysmEntity> type, Level world) {
        super(type, world);
    }
}
