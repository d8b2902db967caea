/*
 * Handles Shellter projectiles that hit a StrikeBackEntity. Illusions vanish, real ones absorb the
 * hit with the projectile's owner, and the projectile is removed; any other target runs the
 * original procedure.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.entity.StrikeBackEntity;
import com.prisano.antikuma.power.StrikeBackFoxPower;

import net.mcreator.nastyasmiraclestonesmod.procedures.ShellterBlockProjectileKoghdaSnariadPopadaietVBlokProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets a Strike Back entity absorb a Shellter projectile hit instead of running the original procedure. */
@Mixin(value = ShellterBlockProjectileKoghdaSnariadPopadaietVBlokProcedure.class, remap = false)
public abstract class StrikeBackShellterHitMixin {

	@Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
	private static void antikuma$absorb(LevelAccessor world, double x, double y, double z,
										Entity entity, Entity projectile, CallbackInfo ci) {
		if (!(entity instanceof StrikeBackEntity sb)) return;
		// The absorb, vanish and removal steps run only when the level's f_46443_ flag is false.
		// The cancel below applies either way, so the original procedure never runs for a
		// StrikeBackEntity.
		if (!sb.m_9236_().f_46443_) {
			// The thrower comes from m_19749_ only for a TraceableEntity projectile. Otherwise, or
			// when that owner is not a LivingEntity, absorbShellter receives null.
			Entity thrower = projectile instanceof TraceableEntity tr ? tr.m_19749_() : null;
			if (sb.isIllusion()) {
				// Illusions vanish instead of absorbing the hit.
				StrikeBackFoxPower.vanish(sb);
			} else {
				sb.absorbShellter(thrower instanceof LivingEntity le ? le : null);
			}
			// Runs after both branches, so the projectile is removed for illusions and real
			// entities alike.
			projectile.m_146870_();
		}
		ci.cancel();
	}
}
