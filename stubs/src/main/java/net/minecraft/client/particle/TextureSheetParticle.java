// Stand-in for Minecraft 1.20.1's TextureSheetParticle (SRG names): quad size and sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends Particle {
    protected float f_107663_ = 0.1F;
    private TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    public void m_108339_(SpriteSet sprites) {
        sprite = sprites.m_213979_(f_107223_);
    }

    @Override
    public Particle m_6569_(float scale) {
        // Only the quad size changes here, whereas Minecraft also resizes the particle's box.
        f_107663_ *= scale;
        return this;
    }
}
