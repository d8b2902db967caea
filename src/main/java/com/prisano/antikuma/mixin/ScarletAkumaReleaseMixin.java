/*
 * Hooks AkumaItemPriShchielchkiePKMProcedure.execute in three places. At HEAD, a ServerPlayer for
 * whom m_6144_ is true may get a target menu from AkumaTargeting, and then the procedure is
 * cancelled. Otherwise AkumaTargeting.prepareRelease is called. For an active Scarlet holder, the
 * matching Scarlet stack in hand is swapped for its base akuma and ScarletPower is prepared. A
 * ModifyVariable also hands the procedure the base stack as its itemstack argument for holders. At
 * RETURN, AkumaTargeting.trackRelease and then ScarletPower.finishScarletAkumaUse close out the
 * call.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.power.AkumaTargeting;
import com.prisano.antikuma.power.ScarletPower;

import net.mcreator.nastyasmiraclestonesmod.procedures.AkumaItemPriShchielchkiePKMProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AkumaItemPriShchielchkiePKMProcedure.class, remap = false)
public abstract class ScarletAkumaReleaseMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void antikuma$useBaseAkumaForRelease(LevelAccessor world, double x, double y, double z,
                                                        Entity entity, ItemStack itemstack, CallbackInfo ci) {
        if (!(entity instanceof LivingEntity living)) {
            return;
        }
        // Only a true result from openTargetMenu cancels the procedure, and then prepareRelease is
        // skipped. A false result falls through to the normal release path below.
        if (living instanceof ServerPlayer player && player.m_6144_()
            && AkumaTargeting.openTargetMenu(player, resolveHand(living, itemstack), itemstack)) {
            ci.cancel();
            return;
        }
        // prepareRelease runs for every living entity that reaches this point, holder or not, and
        // it runs before any Scarlet check.
        AkumaTargeting.prepareRelease(living, itemstack);
        if (!ScarletPower.isScarletHolderActive(living)) {
            return;
        }
        ItemStack base = CatalystItems.baseAkumaForScarlet(itemstack);
        if (base.m_41619_()) {
            return;
        }
        // A hand is written only if its stack passes isSameScarletAkuma, and the m_21205_ hand is
        // tried before the m_21206_ hand. If neither matches, no slot changes, but
        // prepareScarletAkumaUse is still called.
        if (isSameScarletAkuma(living.m_21205_(), itemstack)) {
            living.m_21008_(InteractionHand.MAIN_HAND, base);
        } else if (isSameScarletAkuma(living.m_21206_(), itemstack)) {
            living.m_21008_(InteractionHand.OFF_HAND, base);
        }
        ScarletPower.prepareScarletAkumaUse(living);
    }

    /**
     * argsOnly with ordinal 0 selects the first ItemStack parameter, so for active holders the
     * procedure body reads the base akuma in place of the Scarlet item. The other parameters are
     * captured only to make that decision.
     */
    @ModifyVariable(method = "execute", at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private static ItemStack antikuma$baseAkumaStackForRelease(ItemStack itemstack, LevelAccessor world,
                                                               double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living) || !ScarletPower.isScarletHolderActive(living)) {
            return itemstack;
        }
        ItemStack base = CatalystItems.baseAkumaForScarlet(itemstack);
        // A base for which m_41619_ is true means there is no counterpart, so the procedure keeps
        // the stack it was given.
        return base.m_41619_() ? itemstack : base;
    }

    @Inject(method = "execute", at = @At("RETURN"), remap = false)
    private static void antikuma$restoreScarletAkumaAfterRelease(LevelAccessor world, double x, double y, double z,
                                                                 Entity entity, ItemStack itemstack, CallbackInfo ci) {
        if (!(entity instanceof LivingEntity living)) {
            return;
        }
        // trackRelease is called for every living entity, matching prepareRelease at HEAD, and it
        // comes before the holder test.
        AkumaTargeting.trackRelease(living);
        if (!ScarletPower.isScarletHolderActive(living)) {
            return;
        }
        ScarletPower.finishScarletAkumaUse(living);
    }

    /**
     * The held stack must be a Scarlet akuma item, and it must be either the very same instance or
     * equal to the original under m_150942_. Any other Scarlet stack in the hand is therefore left
     * alone.
     */
    private static boolean isSameScarletAkuma(ItemStack held, ItemStack original) {
        return CatalystItems.isScarletAkumaItem(held)
            && (held == original || ItemStack.m_150942_(held, original));
    }

    /**
     * Instance identity is checked against m_21205_ and then m_21206_. After that, an m_150942_
     * match with the m_21205_ stack gives MAIN_HAND. When nothing matches, OFF_HAND is returned by
     * default.
     */
    private static net.minecraft.world.InteractionHand resolveHand(LivingEntity living, ItemStack stack) {
        if (living.m_21205_() == stack) {
            return net.minecraft.world.InteractionHand.MAIN_HAND;
        }
        if (living.m_21206_() == stack) {
            return net.minecraft.world.InteractionHand.OFF_HAND;
        }
        return ItemStack.m_150942_(living.m_21205_(), stack)
            ? net.minecraft.world.InteractionHand.MAIN_HAND
            : net.minecraft.world.InteractionHand.OFF_HAND;
    }
}
