/*
 * Adds a veto at the head of the onEntityAttacked handlers of four mobs in
 * nastyas_miracle_stones_mod. The attacker is taken from the event's damage source and passed to
 * PowerGuards.cancelIfBlocked, which decides whether to cancel the handler.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.compat.PowerGuards;

import net.mcreator.nastyasmiraclestonesmod.procedures.BeellagerAttackProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.EmeraldNoirPriRanieniiSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.PillageWalkerAttackProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.WaspAttackProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = {
        BeellagerAttackProcedure.class,
        EmeraldNoirPriRanieniiSushchnostiProcedure.class,
        PillageWalkerAttackProcedure.class,
        WaspAttackProcedure.class
}, remap = false)
public abstract class MobAttackEventGuardMixin {
    // Only the mod's handler is cancelled, not the LivingAttackEvent itself, so other listeners
    // still see the attack.
    @Inject(method = "onEntityAttacked", at = @At("HEAD"), cancellable = true, remap = false)
    private static void antikuma$blockMobAttackEvent(LivingAttackEvent event, CallbackInfo ci) {
        // A null event yields a null attacker rather than an exception. The attacker is whatever
        // m_7639_ returns for the source and may also be null.
        Entity attacker = event == null ? null : event.getSource().m_7639_();
        // Whether a null attacker cancels anything is left to cancelIfBlocked.
        PowerGuards.cancelIfBlocked(attacker, ci);
    }
}
