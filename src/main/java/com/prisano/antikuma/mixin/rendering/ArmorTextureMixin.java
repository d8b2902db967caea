/*
 * Rewrites the armor texture path after Forge's getArmorTexture hook has picked it. For a
 * petrified living entity, any texture becomes a stone variant. Otherwise, the texture can become
 * a grey or scarlet variant when NastiaCompat reports the armor as miraculous and the path starts
 * with one of five listed namespaces. Each replacement is derived from the original path by a
 * texture helper class.
 */
package com.prisano.antikuma.mixin.rendering;

import com.prisano.antikuma.client.GreyRender;
import com.prisano.antikuma.client.GreyTextures;
import com.prisano.antikuma.client.NemesisStoneClient;
import com.prisano.antikuma.client.NemesisStoneTextures;
import com.prisano.antikuma.client.ScarletRender;
import com.prisano.antikuma.client.ScarletTextures;
import com.prisano.antikuma.client.StoneTextures;
import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.power.PetrifiedPower;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ForgeHooksClient.class, remap = false)
public abstract class ArmorTextureMixin {

    @Inject(method = "getArmorTexture", at = @At("RETURN"), cancellable = true, remap = false)
    private static void antikuma$greyDisruptedSuit(
            Entity entity, ItemStack armor, String defaultTexture, EquipmentSlot slot, String type,
            CallbackInfoReturnable<String> cir) {
        String chosenTexture = cir.getReturnValue();
        // A null result passes through unchanged, so the texture helpers never receive null.
        if (chosenTexture == null) return;

        if (entity instanceof LivingEntity living && PetrifiedPower.isPetrified(living)) {
            // During the stone transition the original texture is kept. Once the stone state is
            // settled, the Nemesis stone variant is used only while NemesisStoneClient reports it
            // active, and the plain stone variant otherwise.
            if (NemesisStoneClient.transitioning(living)) return;
            cir.setReturnValue(NemesisStoneClient.active(living)
                    ? NemesisStoneTextures.stoneTexture(chosenTexture)
                    : StoneTextures.stoneTexture(chosenTexture));
            return;
        }

        // Petrified entities never reach this check because of the return above, so stone takes
        // priority over grey and scarlet.
        if (entity != null
                && (chosenTexture.startsWith("nastyas_miracle_stones_mod:")
                || chosenTexture.startsWith("unks_unifies:")
                || chosenTexture.startsWith("unified_stones_nastias_extension:")
                || chosenTexture.startsWith("illiasaddon:")
                || chosenTexture.startsWith("dekus_forgotten_secrets:"))
                && NastiaCompat.isMiraculousArmor(armor)
                && entity instanceof LivingEntity living) {
            // Grey is checked first, so a disrupted, transformed wearer stays grey even when
            // scarlet tinting would also apply.
            if (GreyRender.isDisruptedAndTransformed(living)) {
                cir.setReturnValue(GreyTextures.greyTexture(chosenTexture));
                return;
            }
            if (ScarletRender.shouldTintArmor(living, armor)) {
                cir.setReturnValue(ScarletTextures.scarletTexture(chosenTexture));
            }
        }
    }
}
