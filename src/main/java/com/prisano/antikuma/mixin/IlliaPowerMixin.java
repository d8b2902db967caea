/*
 * Guards twelve Illia power procedures at the head of execute. If AntikumaHit.blockPowerUse
 * rejects the entity, the procedure is cancelled. Otherwise the use is recorded with
 * EphemeralPower.markPowerUsed and the procedure continues. A blocked attempt is therefore never
 * counted as a use.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.AntikumaHit;
import com.prisano.antikuma.power.EphemeralPower;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = {
        "net.mcreator.egyptilliasmiraclesmod.procedures.Action1PriNazhatiiKlavishiProcedure",
        "net.mcreator.egyptilliasmiraclesmod.procedures.OFirstspellProcedure",
        "net.mcreator.egyptilliasmiraclesmod.procedures.SecondSpellProcedure",
        "net.mcreator.egyptilliasmiraclesmod.procedures.WeaponModePriNazhatiiKlavishiProcedure",
        "net.mcreator.egyptilliasmiraclesmod.procedures.SummonFireProcedure",
        "net.mcreator.egyptilliasmiraclesmod.procedures.SummonlavaProcedure",
        "net.mcreator.egyptilliasmiraclesmod.procedures.FireProcedure",
        "net.mcreator.egyptilliasmiraclesmod.procedures.FireChargeProcedure",
        "net.mcreator.egyptilliasmiraclesmod.procedures.FireGuardianSummonProcedure",
        "net.mcreator.egyptilliasmiraclesmod.procedures.FireBlastPriShchielchkiePKMProcedure",
        "net.mcreator.egyptilliasmiraclesmod.procedures.PhoenixweaponPriShchielchkiePKMProcedure",
        "net.mcreator.egyptilliasmiraclesmod.procedures.PhondevillagerPriRanieniiSushchnostiProcedure"
}, remap = false)
public abstract class IlliaPowerMixin {
    // A listed class whose execute has a different parameter list will not match, and require = 0
    // hides that rather than failing.
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void antikuma$blockPhoenixPower(LevelAccessor level, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // The check must come first: marking before it would record uses that were then cancelled.
        if (AntikumaHit.blockPowerUse(entity)) ci.cancel();
        else EphemeralPower.markPowerUsed(entity);
    }
}
