// Stand-in for the parent mod's PinkblobParticle: a pink blob, with its provider (nothing drawn).
package net.mcreator.nastyasmiraclestonesmod.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;

public class PinkblobParticle extends ParentParticle {
    public static class PinkblobParticleProvider extends ParentParticle.Provider {
        public PinkblobParticleProvider(SpriteSet spriteSet) {
            super(spriteSet);
        }
    }

    protected PinkblobParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
        super(level, x, y, z, vx, vy, vz, spriteSet);
    }
}
