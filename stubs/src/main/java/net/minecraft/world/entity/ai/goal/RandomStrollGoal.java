// Stand-in for Minecraft 1.20.1's RandomStrollGoal (SRG names): now and then walks to a random nearby spot.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private final int interval;
    private Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) {
        this.mob = mob;
        this.speed = speed;
        this.interval = interval;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // The interval is used unhalved and idle time is unchecked; Minecraft applies
        // reducedTickDelay and refuses mobs idle 100 ticks or more.
        if (mob.m_20160_() || mob.m_217043_().m_188503_(Math.max(1, interval)) != 0) return false;
        wanted = m_7037_();
        return wanted != null;
    }

    protected Vec3 m_7037_() { return LandRandomPos.m_148488_(mob, 10, 7); }

    @Override
    public boolean m_8045_() { return !mob.m_21573_().m_26571_() && !mob.m_20160_(); }

    @Override
    public void m_8056_() { mob.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, speed); }

    @Override
    public void m_8041_() { mob.m_21573_().m_26573_(); }
}
