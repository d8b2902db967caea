/*
 * Cancels Action2PriOtpuskaniiKlavishiProcedure.execute at its start whenever any of six power
 * checks returns true. The original action-two handling runs only when every check returns false.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.AntikumaHit;
import com.prisano.antikuma.power.KwamiBusterLaser;
import com.prisano.antikuma.power.MiraculerPower;
import com.prisano.antikuma.power.NemesisStonePower;
import com.prisano.antikuma.power.PetrifiedPower;

import net.mcreator.nastyasmiraclestonesmod.procedures.Action2PriOtpuskaniiKlavishiProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Action2PriOtpuskaniiKlavishiProcedure.class, remap = false)
public abstract class AltPowerKeyMixin {
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void antikuma$blockAction2(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // The checks short-circuit from left to right, so once one returns true the later ones are
        // never called for that key release. Reordering them changes which check wins when several
        // would return true.
        if (PetrifiedPower.blocks(entity) || NemesisStonePower.useActionTwo(entity) || KwamiBusterLaser.useActionTwo(entity)
                || MiraculerPower.blockStolenPower(entity) || MiraculerPower.useActionTwo(entity) || AntikumaHit.blockPowerUse(entity)) {
            ci.cancel();
        }
    }
}
