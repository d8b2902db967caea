/*
 * Replaces the entity-removal call inside the wish lambda of ten Miraculous wish procedures with a
 * call to GimmiWishFinale.finish, which receives both the entity being removed and the wisher. Two
 * redirects aim at the same call: one matches the SRG name m_146870_ and one the mapped name
 * discard. Both have require = 0, so either may match nothing. Both join the "wishFinish" group
 * with min = 1, which asks Mixin to count at least one successful injection among the group's
 * members.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.GimmiWishFinale;

import net.mcreator.nastyasmiraclestonesmod.procedures.WishGiveABeeProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.WishGiveAButterflyProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.WishGiveAFoxProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.WishGiveAPeaockProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.WishGiveAToadProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.WishGiveATurtleMiracProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.WishGiveAWolfProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.WishGiveSnakeProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.WishGiveWolfProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.WishGoveSpiderProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Group;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * remap = false here and on each injector means every target string is taken literally, so each
 * must already be in the naming the runtime uses.
 */
@Mixin(value = {
        WishGiveABeeProcedure.class,
        WishGiveAButterflyProcedure.class,
        WishGiveAFoxProcedure.class,
        WishGiveAPeaockProcedure.class,
        WishGiveAToadProcedure.class,
        WishGiveATurtleMiracProcedure.class,
        WishGiveAWolfProcedure.class,
        WishGiveSnakeProcedure.class,
        WishGiveWolfProcedure.class,
        WishGoveSpiderProcedure.class
}, remap = false)
public abstract class GimmiMiraculousWishFinishMixin {
    // Mixin passes the receiver of the redirected call first, then the captured arguments of
    // lambda$execute$8. That lambda must therefore take (LevelAccessor, double, double, double,
    // Entity) in this order, or the redirect does not match.
    @Redirect(method = "lambda$execute$8", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;m_146870_()V", remap = false), require = 0, remap = false)
    @Group(name = "wishFinish", min = 1)
    private static void antikuma$finishSrg(Entity removed, LevelAccessor world, double x, double y, double z, Entity wisher) {
        // The original removal never runs here, so whether the entity still disappears depends
        // only on finish.
        GimmiWishFinale.finish(removed, wisher);
    }

    @Redirect(method = "lambda$execute$8", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;discard()V", remap = false), require = 0, remap = false)
    @Group(name = "wishFinish", min = 1)
    private static void antikuma$finishMapped(Entity removed, LevelAccessor world, double x, double y, double z, Entity wisher) {
        // Same hand-off as the SRG variant, so both naming schemes end in identical behaviour.
        GimmiWishFinale.finish(removed, wisher);
    }
}
