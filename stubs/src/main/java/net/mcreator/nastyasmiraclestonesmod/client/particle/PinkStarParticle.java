// Stand-in for the parent mod's PinkStarParticle: a pink star, with its provider (nothing drawn).
package net.mcreator.nastyasmiraclestonesmod.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;

public class PinkStarParticle extends ParentParticle {
    public static class PinkStarParticleProvider extends ParentParticle.Provider {
        public PinkStarParticleProvider(SpriteSet spriteSet) {
            super(spriteSet);
        }
    }

    protected PinkStarParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
        super(level, x, y, z, vx, vy, vz, spriteSet);
    }
}
