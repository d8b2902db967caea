/*
 * Hooks the lambda body lambda$execute$1 in twelve listed entity tick and right-click procedures.
 * PowerGuards.cancelIfBlockedNear may cancel it using the world and the x, y, z that the lambda
 * receives. Unlike the entity-keyed guards elsewhere, the only inputs passed here are the world
 * and coordinates. The Foxerald tick procedure is also hooked at other lambdas by
 * FoxMobDelayedPowerGuardMixin.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.compat.PowerGuards;

import net.mcreator.nastyasmiraclestonesmod.procedures.BeellagerPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.BeellagerPriShchielchkiePKMPoSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.EmeraldNoirPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.EmeraldNoirPriShchielchkiePKMPoSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.FoxeraldPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.FoxeraldPriShchielchkiePKMPoSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.JademeraldPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.JademeraldPriShchielchkiePKMPoSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MonarchgerTickProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.TraderpaonPriObnovlieniiTikaSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.TraderpaonPriShchielchkiePKMPoSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.VillagFlyPriObnovlieniiTikaSushchnostiProcedure;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = {
    BeellagerPriObnovlieniiTikaSushchnostiProcedure.class,
    BeellagerPriShchielchkiePKMPoSushchnostiProcedure.class,
    EmeraldNoirPriObnovlieniiTikaSushchnostiProcedure.class,
    EmeraldNoirPriShchielchkiePKMPoSushchnostiProcedure.class,
    FoxeraldPriObnovlieniiTikaSushchnostiProcedure.class,
    FoxeraldPriShchielchkiePKMPoSushchnostiProcedure.class,
    JademeraldPriObnovlieniiTikaSushchnostiProcedure.class,
    JademeraldPriShchielchkiePKMPoSushchnostiProcedure.class,
    MonarchgerTickProcedure.class,
    TraderpaonPriObnovlieniiTikaSushchnostiProcedure.class,
    TraderpaonPriShchielchkiePKMPoSushchnostiProcedure.class,
    VillagFlyPriObnovlieniiTikaSushchnostiProcedure.class}, remap = false)
public abstract class DelayedPowerBlockMixin {
	// All twelve lambdas must take exactly LevelAccessor and three doubles, because one handler
	// signature is shared by every target. A target whose lambda$execute$1 takes different
	// parameters will not match.
	@Inject(method = "lambda$execute$1", at = @At("HEAD"), cancellable = true, remap = false)
	private static void antikuma$blockDelayedMobPower(LevelAccessor world, double x, double y, double z, CallbackInfo ci) {
		// The coordinates are passed straight through, so the check is made around the point the
		// lambda was given rather than any entity's current position.
		PowerGuards.cancelIfBlockedNear(world, x, y, z, ci);
	}
}
