/*
 * Before the force-block save procedure runs, starts a forced secret snapshot through
 * SecretRestoration.forceBegin. SecretForceBlockLoadMixin and SecretLadybugRestoreMixin later
 * restore that snapshot.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.SecretRestoration;

import net.mcreator.nastyasmiraclestonesmod.procedures.ForceBlockSaveProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ForceBlockSaveProcedure.class, remap = false)
public abstract class SecretForceBlockSaveMixin {

    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void antikuma$forceSecretSnapshot(LevelAccessor world, Entity miraculousEntity, CallbackInfo ci) {
        // A null miraculous entity or a level that is not a ServerLevel skips the snapshot. The
        // original save procedure still runs either way, because nothing here cancels it.
        if (miraculousEntity == null || !(world instanceof ServerLevel sl)) return;
        SecretRestoration.forceBegin(sl.m_7654_());
    }
}
