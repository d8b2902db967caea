// Stand-in for Minecraft 1.20.1's FlyingMoveControl: moves in three dimensions with gravity off while moving.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void m_8126_() {
        if (!moving) {
            if (!hoversInPlace) mob.m_20242_(false);
            mob.f_20901_ = 0.0F;
            mob.f_20902_ = 0.0F;
            return;
        }
        moving = false;
        mob.m_20242_(true);
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20186_(), dz = wantedZ - mob.m_20189_();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7D) {
            mob.f_20901_ = 0.0F;
            mob.f_20902_ = 0.0F;
            return;
        }
        float wanted = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float turn = ((wanted - mob.m_146908_()) % 360.0F + 540.0F) % 360.0F - 180.0F;
        // Yaw turns up to maxTurn degrees a tick and pitch is never set; Minecraft caps yaw at 90
        // and uses maxTurn for pitch.
        mob.m_146922_(mob.m_146908_() + Math.max(-maxTurn, Math.min(maxTurn, turn)));
        double attr = mob.m_20096_() ? mob.m_21133_(Attributes.f_22279_) : mob.m_21133_(Attributes.f_22280_);
        float speed = (float) (speedModifier * attr);
        mob.m_7910_(speed);
        mob.f_20901_ = dy > 0.0D ? speed : -speed;
    }
}
