// Stand-in for Minecraft 1.20.1's Camera (SRG names): sits at the local player's eyes.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 m_90583_() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null || minecraft.f_91074_ == null) return Vec3.f_82478_;
        return minecraft.f_91074_.m_20299_(minecraft.m_91296_());
    }
}
