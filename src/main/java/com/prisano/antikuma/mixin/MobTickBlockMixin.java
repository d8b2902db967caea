/*
 * Stops eighteen of the mod's procedures from running whenever PowerGuards.cancelIfBlocked cancels
 * the callback for the entity they receive. One static handler is woven into every listed class.
 * Each target must therefore have a static execute taking a LevelAccessor, three doubles and a
 * single Entity. This is one Entity fewer than MobPowerBlockMixin, so a procedure that also takes
 * a source entity cannot be added to this list. The guard is consulted on every call and nothing
 * is stored here between calls. A procedure run repeatedly is checked each time, and it runs again
 * as soon as the guard stops cancelling.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.compat.PowerGuards;

import net.mcreator.nastyasmiraclestonesmod.procedures.BeellagerPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.EmeraldNoirPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.FoxeraldPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.JademeraldPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MonarchgerSpawnProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MonarchgerTickProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.PillageShockPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.PillageWalkerTickProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.PlumegerPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.TraderpaonPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VillagFlyPriNachalnomPrizyvieSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VillagFlyPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VillagebugPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VillagebugSwordPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VillagenatorTickProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VulpillagerClonePriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VulpillagerPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.WaspPriObnovlieniiTikaSushchnostiProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Отменяет тиковые процедуры способностей мобов (см. {@link PowerGuards}). */
@Mixin(value = {
    BeellagerPriObnovlieniiTikaSushchnostiProcedure.class,
    EmeraldNoirPriObnovlieniiTikaSushchnostiProcedure.class,
    FoxeraldPriObnovlieniiTikaSushchnostiProcedure.class,
    JademeraldPriObnovlieniiTikaSushchnostiProcedure.class,
    MonarchgerSpawnProcedure.class,
    MonarchgerTickProcedure.class,
    PillageShockPriObnovlieniiTikaSushchnostiProcedure.class,
    PillageWalkerTickProcedure.class,
    PlumegerPriObnovlieniiTikaSushchnostiProcedure.class,
    TraderpaonPriObnovlieniiTikaSushchnostiProcedure.class,
    VillagFlyPriNachalnomPrizyvieSushchnostiProcedure.class,
    VillagFlyPriObnovlieniiTikaSushchnostiProcedure.class,
    VillagebugPriObnovlieniiTikaSushchnostiProcedure.class,
    VillagebugSwordPriObnovlieniiTikaSushchnostiProcedure.class,
    VillagenatorTickProcedure.class,
    VulpillagerClonePriObnovlieniiTikaSushchnostiProcedure.class,
    VulpillagerPriObnovlieniiTikaSushchnostiProcedure.class,
    WaspPriObnovlieniiTikaSushchnostiProcedure.class
}, remap = false)
public abstract class MobTickBlockMixin {

    // Injecting at HEAD with cancellable = true lets a cancel skip the whole procedure body,
    // including anything it would change on the entity or the world. Because the check is made
    // fresh on each call, blocking lasts only as long as PowerGuards keeps cancelling.
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void antikuma$blockMobPower(LevelAccessor world, double x, double y, double z,
                                              Entity entity, CallbackInfo ci) {
        // The decision rests on the entity alone. The world and the coordinates exist only to
        // match the target signature.
        PowerGuards.cancelIfBlocked(entity, ci);
    }
}
