// Stand-in for Minecraft 1.20.1's PathNavigation (SRG names): straight-line paths handed to the move control.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Path path;
    private Vec3 target;
    private double speed;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /**
     * Both setters ignore their arguments; Minecraft stores them for later path searches.
     */
    public void m_26529_(float multiplier) {}

    public void m_7008_(boolean canFloat) {}

    /**
     * Gives a direct path to pos with no search or accuracy check; Minecraft runs its pathfinder
     * and may return null.
     */
    public Path m_7864_(BlockPos pos, int accuracy) {
        return new Path(pos, true);
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        return m_26536_(m_7864_(BlockPos.m_274561_(x, y, z), 1), speed);
    }

    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public boolean m_26536_(Path path, double speed) {
        if (path == null) {
            m_26573_();
            return false;
        }
        BlockPos end = path.m_77406_();
        this.path = path;
        this.target = new Vec3(end.m_123341_() + 0.5D, end.m_123342_(), end.m_123343_() + 0.5D);
        this.speed = speed;
        return true;
    }

    public boolean m_26571_() { return path == null; }

    public void m_26573_() {
        path = null;
        target = null;
    }

    public void m_7638_() {
        if (path == null) return;
        double dx = target.f_82479_ - mob.m_20185_(), dz = target.f_82481_ - mob.m_20189_();
        double dy = target.f_82480_ - mob.m_20186_();
        if (dx * dx + dz * dz < 0.5D && Math.abs(dy) < 2.0D) {
            m_26573_();
            return;
        }
        mob.m_21566_().m_6849_(target.f_82479_, target.f_82480_, target.f_82481_, speed);
    }
}
