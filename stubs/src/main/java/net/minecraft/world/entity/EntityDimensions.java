// Stand-in for Minecraft 1.20.1's EntityDimensions (SRG names): width and height of a bounding box.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;
    private final boolean fixed;

    public EntityDimensions(float width, float height, boolean fixed) {
        this.f_20377_ = width;
        this.f_20378_ = height;
        this.fixed = fixed;
    }

    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height, false); }

    public EntityDimensions m_20388_(float factor) {
        return fixed || factor == 1.0F ? this : new EntityDimensions(f_20377_ * factor, f_20378_ * factor, false);
    }

    public AABB m_20393_(Vec3 pos) {
        double half = f_20377_ / 2.0D;
        return new AABB(pos.f_82479_ - half, pos.f_82480_, pos.f_82481_ - half, pos.f_82479_ + half, pos.f_82480_ + f_20378_, pos.f_82481_ + half);
    }
}
