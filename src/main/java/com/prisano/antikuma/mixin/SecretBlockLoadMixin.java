/*
 * Before BlockLoadProcedure runs, passes the server of a ServerLevel to SecretRestoration.restore.
 * The procedure itself is never cancelled.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.SecretRestoration;

import net.mcreator.nastyasmiraclestonesmod.procedures.BlockLoadProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Перед {@link BlockLoadProcedure} восстанавливает снимок из {@link SecretRestoration}.
 */
@Mixin(value = BlockLoadProcedure.class, remap = false)
public abstract class SecretBlockLoadMixin {

    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void antikuma$restoreSecretSnapshot(LevelAccessor level, CallbackInfo ci) {
        // Any LevelAccessor that is not a ServerLevel is skipped, because restore needs the value
        // that m_7654_ returns, and that is reached only through ServerLevel.
        if (level instanceof ServerLevel serverLevel) {
            SecretRestoration.restore(serverLevel.m_7654_());
        }
    }
}
