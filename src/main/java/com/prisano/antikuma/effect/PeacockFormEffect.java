package com.prisano.antikuma.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Beneficial marker effect for the peacock form. */
public final class PeacockFormEffect extends MobEffect {
    /**
     * Marker only: nothing is overridden, so it has no effect by itself. The second argument is
     * the colour as 0xRRGGBB.
     */
    public PeacockFormEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x6157D8);
    }
}
