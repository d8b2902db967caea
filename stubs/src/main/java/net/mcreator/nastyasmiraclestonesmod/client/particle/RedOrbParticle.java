// Stand-in for the parent mod's RedOrbParticle: a red orb, with its provider (nothing drawn).
package net.mcreator.nastyasmiraclestonesmod.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;

public class RedOrbParticle extends ParentParticle {
    public static class RedOrbParticleProvider extends ParentParticle.Provider {
        public RedOrbParticleProvider(SpriteSet spriteSet) {
            super(spriteSet);
        }
    }

    protected RedOrbParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
        super(level, x, y, z, vx, vy, vz, spriteSet);
    }
}
