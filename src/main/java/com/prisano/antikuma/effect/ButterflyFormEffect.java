package com.prisano.antikuma.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Beneficial marker effect for the butterfly form. */
public final class ButterflyFormEffect extends MobEffect {
    /**
     * Marker only: nothing is overridden, so it has no effect by itself. The second argument is
     * the colour as 0xRRGGBB.
     */
    public ButterflyFormEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xF08BEE);
    }
}
