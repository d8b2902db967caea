// Stand-in for the parent mod's tamable creatures the add-on only names by id (akumas, amoks, butterflies, emotions, masks).
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class ParentCreatureEntity extends TamableAnimal {
    public ParentCreatureEntity(EntityType<? extends ParentCreatureEntity> type, Level world) {
        super(type, world);
    }

    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return null;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22281_, 3);
    }
}
