/*
 * A short-lived textured particle that keeps its spawn velocity, slows horizontally, sinks a
 * little, spins and fades as it ages. The nested Provider builds one particle for each spawn
 * request using the shared sprite set, and each tick picks the sprite from that set again.
 */
package com.prisano.antikuma.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public final class PeacockShapeshiftParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final float spin;

    private PeacockShapeshiftParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed,
                                      double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
        this.f_107219_ = false;
        // The particle lives 12 to 17 ticks.
        this.f_107225_ = 12 + this.f_107223_.m_188503_(6);
        this.f_107663_ = 0.12F + this.f_107223_.m_188501_() * 0.07F;
        this.f_107230_ = 0.96F;
        // Random starting angle, which is also copied into the field that the tick method
        // refreshes from it.
        this.f_107231_ = this.f_107223_.m_188501_() * (float) (Math.PI * 2.0D);
        this.f_107204_ = this.f_107231_;
        // Spin direction is a coin flip, at a speed of 0.025 to 0.06 radians per tick.
        this.spin = (this.f_107223_.m_188499_() ? 1.0F : -1.0F) * (0.025F + this.f_107223_.m_188501_() * 0.035F);
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        this.f_107204_ = this.f_107231_;
        // Age is compared before it is incremented, so the particle is removed on the tick when
        // its age has already reached the lifetime.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        // Horizontal speed decays by 4% per tick. Vertical speed drops by 0.0012 per tick but
        // never goes below -0.052.
        this.f_107215_ *= 0.96D;
        this.f_107217_ *= 0.96D;
        this.f_107216_ = Math.max(-0.052D, this.f_107216_ - 0.0012D);
        this.f_107231_ += this.spin;

        // Fade follows the square of the remaining life. At age 6 of 12, that gives 0.96·0.5² =
        // 0.24.
        float remaining = 1.0F - (float) this.f_107224_ / (float) this.f_107225_;
        this.f_107230_ = 0.96F * remaining * remaining;
        this.m_108339_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new PeacockShapeshiftParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
