/*
 * Each time a Mob's server AI step would run, the step is cancelled at its head while
 * HeartfixerHitEffect.isStaring reports that mob. Movement and goal updates then stop only for
 * that tick.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.HeartfixerHitEffect;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class HeartfixerMobAiMixin {
    /**
     * Both the SRG and the mapped method name are listed so the injection finds serverAiStep in
     * either naming.
     */
    @Inject(method = {"m_6140_()V", "serverAiStep()V"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void heartfixer$pauseCharmedAi(CallbackInfo ci) {
        if (HeartfixerHitEffect.isStaring((Mob) (Object) this)) {
            ci.cancel();
        }
    }
}
