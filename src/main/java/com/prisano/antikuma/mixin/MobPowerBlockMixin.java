/*
 * Cancels eleven of the mod's entity procedures before their bodies run whenever
 * PowerGuards.cancelIfAnyBlocked, given both entities involved, cancels the callback. Mixin weaves
 * the one static handler into every class in the target array. Each of those classes must
 * therefore have a static execute whose parameters are a LevelAccessor, three doubles and two
 * Entity values, in the same order as the handler's parameters before its CallbackInfo. Control
 * enters at the start of each execute and passes to PowerGuards. The original body runs only if
 * that call leaves ci uncancelled.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.compat.PowerGuards;

import net.mcreator.nastyasmiraclestonesmod.procedures.BeellagerPriShchielchkiePKMPoSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.EmeraldNoirPriShchielchkiePKMPoSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.FoxeraldPriShchielchkiePKMPoSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.JademeraldPriShchielchkiePKMPoSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MonarcgerAttackedProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.TraderpaonPriShchielchkiePKMPoSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VillagFlyPriRanieniiSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VillagFlyPriShchielchkiePKMPoSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VillagebugPriShchielchkiePKMPoSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VillagerAkumaPriShchielchkiePKMPoSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VillagerAkumaPriStolknovieniiIghrokaSSushchnostiuProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Отменяет способности мобов, если это требует {@link PowerGuards}. */
@Mixin(value = {
    BeellagerPriShchielchkiePKMPoSushchnostiProcedure.class,
    EmeraldNoirPriShchielchkiePKMPoSushchnostiProcedure.class,
    FoxeraldPriShchielchkiePKMPoSushchnostiProcedure.class,
    JademeraldPriShchielchkiePKMPoSushchnostiProcedure.class,
    MonarcgerAttackedProcedure.class,
    TraderpaonPriShchielchkiePKMPoSushchnostiProcedure.class,
    VillagFlyPriRanieniiSushchnostiProcedure.class,
    VillagFlyPriShchielchkiePKMPoSushchnostiProcedure.class,
    VillagebugPriShchielchkiePKMPoSushchnostiProcedure.class,
    VillagerAkumaPriShchielchkiePKMPoSushchnostiProcedure.class,
    VillagerAkumaPriStolknovieniiIghrokaSSushchnostiuProcedure.class
}, remap = false)
public abstract class MobPowerBlockMixin {

    // HEAD with cancellable = true puts the check before any of the target's own code, so a cancel
    // prevents every effect of the procedure. Without cancellable, calling ci.cancel() would throw
    // instead of skipping the method.
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void antikuma$blockMobPower(LevelAccessor world, double x, double y, double z,
                                              Entity entity, Entity source, CallbackInfo ci) {
        // Both entity and source are passed, so the decision can rest on either of them. The world
        // and the three coordinates are taken only so the handler matches the target signature,
        // and they are not read.
        PowerGuards.cancelIfAnyBlocked(entity, source, ci);
    }
}
