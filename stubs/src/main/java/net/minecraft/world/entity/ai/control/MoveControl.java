// Stand-in for Minecraft 1.20.1's MoveControl (SRG names): turns the mob toward a wanted spot and sets its speed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected boolean moving;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public double m_24999_() { return speedModifier; }

    public double m_25000_() { return wantedX; }

    public double m_25002_() { return wantedZ; }

    public void m_6849_(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        moving = true;
    }

    public void m_8126_() {
        if (!moving) {
            mob.f_20902_ = 0.0F;
            return;
        }
        moving = false;
        double dx = wantedX - mob.m_20185_(), dz = wantedZ - mob.m_20189_();
        if (dx * dx + dz * dz < 2.5E-7D || speedModifier <= 0.0D) {
            mob.f_20902_ = 0.0F;
            return;
        }
        // Yaw is set at once; Minecraft turns at most 90 degrees a tick and jumps toward higher
        // targets.
        mob.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        mob.f_20883_ = mob.m_146908_();
        mob.m_7910_((float) (speedModifier * mob.m_21133_(Attributes.f_22279_)));
    }
}
