package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.SecretRestoration;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Every block change in a level passes through m_6933_. On a server level, the state before a
 * change is handed to {@link SecretRestoration#remember} while a capture has not reached its chunk.
 */
@Mixin(Level.class)
public abstract class SecretBlockChangeMixin {
    @Inject(method = "m_6933_(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z",
        at = @At("HEAD"), remap = false)
    private void antikuma$rememberSecretChange(BlockPos pos, BlockState state, int flags, int recursionLeft,
        CallbackInfoReturnable<Boolean> cir) {
        if ((Object) this instanceof ServerLevel level && SecretRestoration.shouldTrackChanges(level, pos)) {
            SecretRestoration.remember(level, pos, level.m_8055_(pos), state);
        }
    }
}
