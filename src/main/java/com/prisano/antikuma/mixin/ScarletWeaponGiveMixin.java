/*
 * Replaces GiveButterflyWeaponProcedure for a Player who is an active Scarlet holder. Such a
 * player receives the Scarlet weapon matching their butterfly weapon preference from NastiaCompat.
 * Non-players and non-holders get the original procedure.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.power.ScarletPower;

import net.mcreator.nastyasmiraclestonesmod.procedures.GiveButterflyWeaponProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GiveButterflyWeaponProcedure.class, remap = false)
public abstract class ScarletWeaponGiveMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void antikuma$giveScarletWeapon(Entity entity, CallbackInfo ci) {
        if (!(entity instanceof Player player) || !ScarletPower.isScarletHolderActive(entity)) {
            return;
        }
        // The preference string is passed straight to scarletWeaponFor, which chooses the stack to
        // give.
        String weaponPreference = NastiaCompat.butterflyWeaponPreference(player);
        ItemStack toGive = CatalystItems.scarletWeaponFor(weaponPreference);
        // Forge's giveItemToPlayer adds the stack to the inventory and drops any remainder near
        // the player, so a full inventory does not lose the weapon.
        ItemHandlerHelper.giveItemToPlayer(player, toGive);
        // Cancelling skips the whole original procedure for holders, so only the Scarlet weapon is
        // given.
        ci.cancel();
    }
}
