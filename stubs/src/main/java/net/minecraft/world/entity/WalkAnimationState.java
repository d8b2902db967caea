// Stand-in for Minecraft 1.20.1's WalkAnimationState (SRG names): limb swing speed and position.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;

    public void m_267771_(float speed) { this.speed = speed; }

    public void m_267566_(float target, float factor) {
        speed += (target - speed) * factor;
    }

    public float m_267731_() { return speed; }
}
