/*
 * Skips the whole per-tick procedure of the Hawkmoth akuma mask for an entity that is held, that
 * is, one with AntikumaHeldMask set but not AntikumaAllowMaskDiscard. The flag pair is the same
 * one HeldMaskDiscardMixin checks. Once the allow flag is set, both the tick logic and removal
 * resume.
 */
package com.prisano.antikuma.mixin;

import net.mcreator.nastyasmiraclestonesmod.procedures.HawkmothAkumaMaskPriObnovlieniiTikaSushchnostiProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = HawkmothAkumaMaskPriObnovlieniiTikaSushchnostiProcedure.class, remap = false)
public abstract class HeldMaskTickMixin {
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void antikuma$holdMaskInPlace(LevelAccessor level, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // The null check runs first because execute can be given a null entity, and reading
        // persistent data from it would throw.
        if (entity != null
                && entity.getPersistentData().m_128471_("AntikumaHeldMask")
                && !entity.getPersistentData().m_128471_("AntikumaAllowMaskDiscard")) {
            ci.cancel();
        }
    }
}
