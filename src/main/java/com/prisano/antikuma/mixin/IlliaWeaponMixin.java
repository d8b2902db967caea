/*
 * Applies the same block-or-record rule as IlliaPowerMixin to the Phoenix weapon's right-click
 * procedure. That procedure's execute takes only the entity.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.AntikumaHit;
import com.prisano.antikuma.power.EphemeralPower;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.mcreator.egyptilliasmiraclesmod.procedures.PhoenixWeapon1PriShchielchkiePKMProcedure", remap = false)
public abstract class IlliaWeaponMixin {
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void antikuma$blockPhoenixWeapon(Entity entity, CallbackInfo ci) {
        // A refusal cancels the call. Only an allowed use reaches markPowerUsed.
        if (AntikumaHit.blockPowerUse(entity)) ci.cancel();
        else EphemeralPower.markPowerUsed(entity);
    }
}
