// Stand-in for the parent mod's RedLittleLightNoGravityParticle: a small red light that does not fall, with its provider (nothing drawn).
package net.mcreator.nastyasmiraclestonesmod.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;

public class RedLittleLightNoGravityParticle extends ParentParticle {
    public static class RedLittleLightNoGravityParticleProvider extends ParentParticle.Provider {
        public RedLittleLightNoGravityParticleProvider(SpriteSet spriteSet) {
            super(spriteSet);
        }
    }

    protected RedLittleLightNoGravityParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
        super(level, x, y, z, vx, vy, vz, spriteSet);
    }
}
