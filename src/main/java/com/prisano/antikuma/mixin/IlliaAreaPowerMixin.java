/*
 * Gives PowerGuards a veto over the firestorm summon in the Egyptian Illia mod, using only the
 * level and the position. @Pseudo with require = 0 keeps loading quiet when that mod or method is
 * absent.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.compat.PowerGuards;

import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.mcreator.egyptilliasmiraclesmod.procedures.SummonfirestormProcedure", remap = false)
public abstract class IlliaAreaPowerMixin {
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void antikuma$blockPhoenixAreaPower(LevelAccessor level, double x, double y, double z, CallbackInfo ci) {
        // cancelIfBlockedNear receives the CallbackInfo itself and decides whether to cancel, so
        // this handler has no branch of its own.
        PowerGuards.cancelIfBlockedNear(level, x, y, z, ci);
    }
}
