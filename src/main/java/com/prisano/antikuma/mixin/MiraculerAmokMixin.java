/*
 * Once CreateSentimonsterProcedure.execute reaches its end, the entity is handed to
 * MiraculerPower.markAmokObject to be marked as an amok object.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.MiraculerPower;

import java.util.HashMap;

import net.mcreator.nastyasmiraclestonesmod.procedures.CreateSentimonsterProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CreateSentimonsterProcedure.class, remap = false)
public abstract class MiraculerAmokMixin {
    /**
     * TAIL injects before the last return only, so if execute returns early, no mark is made. The
     * unused HashMap parameter exists only to match execute's signature.
     */
    @Inject(method = "execute", at = @At("TAIL"), remap = false)
    private static void antikuma$markAmokObject(LevelAccessor level, double x, double y, double z, Entity entity, HashMap<?, ?> state, CallbackInfo ci) {
        MiraculerPower.markAmokObject(entity);
    }
}
