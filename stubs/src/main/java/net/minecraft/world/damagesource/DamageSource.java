// Stand-in for Minecraft 1.20.1's DamageSource (SRG names): a damage type key plus direct and causing entities.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    /** Stand-in constructor: the type is given by its key (no Holder). */
    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public Entity m_7639_() { return causingEntity; }

    public Entity m_7640_() { return directEntity; }

    public boolean m_276093_(ResourceKey<DamageType> key) {
        return key != null && type.m_135782_().equals(key.m_135782_());
    }

    @Override
    public String toString() { return "DamageSource (" + type.m_135782_() + ")"; }
}
