/*
 * Gives the eight MakeWish procedures the same finish as the Miraculous wishes. Inside each
 * execute, the call that removes an entity is redirected to GimmiWishFinale.finish. Here the calls
 * sit directly in execute, not in a lambda. The SRG-named and mapped-named redirects share the
 * "wishFinish" group, so one of them matching is enough.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.GimmiWishFinale;

import net.mcreator.nastyasmiraclestonesmod.procedures.MakeWishBedrockProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MakeWishChangeTimeProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MakeWishFlyProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MakeWishHealingProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MakeWishRegenerationProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MakeWishSpeedProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MakeWishWealthProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MakeWishWeaponProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Group;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = {
        MakeWishBedrockProcedure.class,
        MakeWishChangeTimeProcedure.class,
        MakeWishFlyProcedure.class,
        MakeWishHealingProcedure.class,
        MakeWishRegenerationProcedure.class,
        MakeWishSpeedProcedure.class,
        MakeWishWealthProcedure.class,
        MakeWishWeaponProcedure.class
}, remap = false)
public abstract class GimmiWishFinishMixin {
    // The handler's parameters after the receiver copy execute's own arguments, so every listed
    // class needs execute(LevelAccessor, double, double, double, Entity).
    @Redirect(method = "execute", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;m_146870_()V", remap = false), require = 0, remap = false)
    @Group(name = "wishFinish", min = 1)
    private static void antikuma$finishSrg(Entity removed, LevelAccessor world, double x, double y, double z, Entity wisher) {
        // The redirected call is not forwarded, so finish alone decides what happens to the
        // removed entity.
        GimmiWishFinale.finish(removed, wisher);
    }

    @Redirect(method = "execute", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;discard()V", remap = false), require = 0, remap = false)
    @Group(name = "wishFinish", min = 1)
    private static void antikuma$finishMapped(Entity removed, LevelAccessor world, double x, double y, double z, Entity wisher) {
        GimmiWishFinale.finish(removed, wisher);
    }
}
