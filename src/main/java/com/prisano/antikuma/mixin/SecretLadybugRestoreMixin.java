/*
 * Before the Miraculous Ladybug procedure, clears petrified and heartfixer state and restores
 * secret snapshots, each call keyed on what the level's m_7654_ returns.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.HeartfixerHitEffect;
import com.prisano.antikuma.power.PetrifiedPower;
import com.prisano.antikuma.power.SecretRestoration;

import net.mcreator.nastyasmiraclestonesmod.procedures.MiraculousLadybugPowerProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Runs before the original Ladybug procedure.
@Mixin(value = MiraculousLadybugPowerProcedure.class, remap = false)
public abstract class SecretLadybugRestoreMixin {

    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void antikuma$restoreSecretSnapshot(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Only a ServerLevel takes part; on any other level the original procedure runs with
        // nothing cleared or restored.
        if (!(world instanceof ServerLevel sl)) return;
        // Petrified state is cleared before SecretRestoration.restore, and heartfixer hit effects
        // are cleared after it. None of the three calls cancels the original procedure, which runs
        // next.
        PetrifiedPower.clearAll(sl.m_7654_());
        SecretRestoration.restore(sl.m_7654_());
        HeartfixerHitEffect.clearAll(sl.m_7654_());
    }
}
