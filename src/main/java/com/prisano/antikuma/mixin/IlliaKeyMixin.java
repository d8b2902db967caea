/*
 * Cancels pressAction on two of the Illia mod's network messages when AntikumaHit.blockPowerUse
 * says the sending player may not use powers. The key press is then dropped before the mod acts on
 * it.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.AntikumaHit;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = {
        "net.mcreator.egyptilliasmiraclesmod.network.Action1Message",
        "net.mcreator.egyptilliasmiraclesmod.network.WeaponModeMessage"
}, remap = false)
public abstract class IlliaKeyMixin {
    // The parameters must mirror pressAction(Player, int, int). If they do not, require = 0 lets
    // the injection silently apply nowhere.
    @Inject(method = "pressAction", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void antikuma$blockPhoenixKey(Player player, int type, int pressedMs, CallbackInfo ci) {
        if (AntikumaHit.blockPowerUse(player)) ci.cancel();
    }
}
