/*
 * Dresses the preview entity returned by ReturnArmorStandButterflyProcedure.execute in a full
 * MONOLYX armor set. It does so only on a level whose f_46443_ is true, for a player that
 * PrivateButterflySuit.isAllowed accepts, and while PrivateButterflySuit.ClientState.isSelected is
 * true. Running at RETURN means the procedure builds its preview first and these stacks are
 * applied afterwards.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.power.PrivateButterflySuit;

import net.mcreator.nastyasmiraclestonesmod.procedures.ReturnArmorStandButterflyProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ReturnArmorStandButterflyProcedure.class, remap = false)
public abstract class ButterflySuitPreviewMixin {
    @Inject(method = "execute", at = @At("RETURN"), remap = false, require = 0)
    private static void showMonolyx(LevelAccessor world, Entity entity, CallbackInfoReturnable<Entity> cir) {
        // If any of the five conditions fails, the method returns early and the procedure's result
        // is left as it was.
        if (!(world instanceof Level level) || !level.f_46443_ || !(entity instanceof Player player) || !PrivateButterflySuit.isAllowed(player) || !PrivateButterflySuit.ClientState.isSelected()) return;
        // A null or non-living return value is skipped, because only a LivingEntity is given the
        // armor stacks.
        if (!(cir.getReturnValue() instanceof LivingEntity preview)) return;
        // Each slot gets its own new ItemStack, in the order head, chest, legs, feet.
        preview.m_8061_(EquipmentSlot.HEAD, new ItemStack(CatalystItems.MONOLYX_HELMET.get()));
        preview.m_8061_(EquipmentSlot.CHEST, new ItemStack(CatalystItems.MONOLYX_CHESTPLATE.get()));
        preview.m_8061_(EquipmentSlot.LEGS, new ItemStack(CatalystItems.MONOLYX_LEGGINGS.get()));
        preview.m_8061_(EquipmentSlot.FEET, new ItemStack(CatalystItems.MONOLYX_BOOTS.get()));
    }
}
