/*
 * Hooks both forms of the force-block load procedure so that secret snapshots are restored through
 * SecretRestoration before the procedure body runs. SecretForceBlockSaveMixin starts those
 * snapshots.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.SecretRestoration;

import net.mcreator.nastyasmiraclestonesmod.procedures.ForceBlockLoadProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ForceBlockLoadProcedure.class, remap = false)
public abstract class SecretForceBlockLoadMixin {

    /**
     * require = 0 on each hook lets whichever execute signature exists be hooked, and startup does
     * not fail when the other signature is absent.
     */
    @Inject(method = "execute(Lnet/minecraft/world/level/LevelAccessor;)V", at = @At("HEAD"), remap = false, require = 0)
    private static void antikuma$restoreOld(LevelAccessor world, CallbackInfo ci) {
        restore(world);
    }

    @Inject(method = "execute(Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), remap = false, require = 0)
    private static void antikuma$restore(LevelAccessor world, Entity miraculousEntity, CallbackInfo ci) {
        restore(world);
    }

    /**
     * Levels that are not a ServerLevel are skipped, so those calls restore nothing and the
     * original procedure still runs.
     */
    private static void restore(LevelAccessor world) {
        if (world instanceof ServerLevel sl) SecretRestoration.restore(sl.m_7654_());
    }
}
