/*
 * Gates the unified power procedures of two optional mods: a use that AntikumaHit blocks is
 * cancelled before it runs, and each allowed use is recorded with EphemeralPower. @Pseudo together
 * with require = 0 lets the mixin load when either mod or any listed class is absent.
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
@Mixin(targets = {
	"net.mcreator.unksmiracleunifies.procedures.LadybugpowerProcedure",
	"net.mcreator.unksmiracleunifies.procedures.BeepowerProcedure",
	"net.mcreator.unksmiracleunifies.procedures.ButterflypowerProcedure",
	"net.mcreator.unksmiracleunifies.procedures.CatpowerProcedure",
	"net.mcreator.unksmiracleunifies.procedures.FoxpowerProcedure",
	"net.mcreator.unksmiracleunifies.procedures.PeacockpowerProcedure",
	"net.mcreator.unksmiracleunifies.procedures.TurtlepowerProcedure",
	"net.mcreator.unifiedstonesnastiasextension.procedures.LadybugpowerProcedure",
	"net.mcreator.unifiedstonesnastiasextension.procedures.BeepowerProcedure",
	"net.mcreator.unifiedstonesnastiasextension.procedures.ButterflypowerProcedure",
	"net.mcreator.unifiedstonesnastiasextension.procedures.CatpowerProcedure",
	"net.mcreator.unifiedstonesnastiasextension.procedures.FoxpowerProcedure",
	"net.mcreator.unifiedstonesnastiasextension.procedures.TurtlepowerProcedure"
}, remap = false)
public abstract class UnifyPowerMixin {

	// Every target shares this handler, so each execute must take a single Entity.
	@Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
	private static void antikuma$blockUnifiedPower(Entity entity, CallbackInfo ci) {
		// The early return keeps a blocked attempt from being marked as used; only calls that go
		// on into the original procedure reach markPowerUsed.
		if (AntikumaHit.blockPowerUse(entity)) {
			ci.cancel();
			return;
		}
		EphemeralPower.markPowerUsed(entity);
	}
}
