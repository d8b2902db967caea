/*
 * Wraps ButterflyAction1Procedure for entities that ScarletPower.isScarletHolderActive accepts. At
 * HEAD the held stack may be replaced by its base akuma from CatalystItems, and
 * prepareScarletAkumaUse is called. At RETURN, finishScarletAkumaUse is called. Neither handler
 * cancels. Both apply the same living-entity and holder test.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.power.ScarletPower;

import net.mcreator.nastyasmiraclestonesmod.procedures.ButterflyAction1Procedure;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ButterflyAction1Procedure.class, remap = false)
public abstract class ScarletAkumaActionMixin {

    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void antikuma$useScarletAkuma(LevelAccessor world, double x, double y, double z,
                                                Entity entity, CallbackInfo ci) {
        // Non-living entities and entities that are not active holders leave the procedure
        // untouched.
        if (!(entity instanceof LivingEntity living) || !ScarletPower.isScarletHolderActive(entity)) {
            return;
        }
        ItemStack mainHand = living.m_21205_();
        ItemStack base = CatalystItems.baseAkumaForScarlet(mainHand);
        // When baseAkumaForScarlet yields a stack for which m_41619_ is false, that stack is
        // written to MAIN_HAND. Otherwise the held stack stays, and prepareScarletAkumaUse is
        // called in both cases.
        if (!base.m_41619_()) {
            living.m_21008_(InteractionHand.MAIN_HAND, base);
        }
        ScarletPower.prepareScarletAkumaUse(living);
    }

    @Inject(method = "execute", at = @At("RETURN"), remap = false)
    private static void antikuma$restoreScarletAkuma(LevelAccessor world, double x, double y, double z,
                                                     Entity entity, CallbackInfo ci) {
        if (!(entity instanceof LivingEntity living) || !ScarletPower.isScarletHolderActive(entity)) {
            return;
        }
        // A RETURN injection fires at the procedure's own return points, so an exception thrown
        // inside execute skips this call.
        ScarletPower.finishScarletAkumaUse(living);
    }
}
