// Stand-in for Minecraft 1.20.1's LookControl (SRG names): turns the head toward a wanted point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private double wantedX, wantedY, wantedZ;
    private boolean looking;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24946_(double x, double y, double z) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        looking = true;
    }

    /**
     * yMax and xMax are ignored and m_8128_ snaps the head at once; Minecraft turns it by per-tick
     * limits.
     */
    public void m_24960_(Entity entity, float yMax, float xMax) { m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_()); }

    public void m_8128_() {
        if (!looking) return;
        looking = false;
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal < 1.0E-5D && Math.abs(dy) < 1.0E-5D) return;
        mob.f_20885_ = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        mob.m_146926_((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
    }
}
