/*
 * Cancels discard on any entity whose persistent data has AntikumaHeldMask set, unless
 * AntikumaAllowMaskDiscard is also set. Setting the second flag is therefore the way to let a held
 * mask be removed.
 */
package com.prisano.antikuma.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class HeldMaskDiscardMixin {
    @Inject(method = {"discard", "m_146870_"}, at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void antikuma$keepHeldMaskUntilLaunch(CallbackInfo ci) {
        Entity entity = (Entity) (Object) this;
        // Reads both flags with m_128471_ on the same persistent data. A flag that was never
        // written counts as unset, so ordinary entities pass through untouched.
        if (entity.getPersistentData().m_128471_("AntikumaHeldMask")
                && !entity.getPersistentData().m_128471_("AntikumaAllowMaskDiscard")) {
            ci.cancel();
        }
    }
}
