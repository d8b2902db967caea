package com.prisano.antikuma.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Harmful status that blocks a living entity's powers. */
public final class PetrifiedEffect extends MobEffect {
    /**
     * Has no behaviour of its own. Blocking comes from code that checks for this effect.
     */
    public PetrifiedEffect() {
        super(MobEffectCategory.HARMFUL, 0x7D7D7D);
    }
}
