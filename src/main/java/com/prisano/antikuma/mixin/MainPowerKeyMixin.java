/*
 * Intercepts the release of the main power key and offers it to a chain of handlers in fixed
 * order. The first one that returns true claims the press and cancels the original procedure.
 * Because || short-circuits, later handlers, including any state they would consume, never run
 * once an earlier one claims. A press that nobody claims reaches the mod's own Action1 logic.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.OpenGalleryPacket;
import com.prisano.antikuma.power.AntikumaHit;
import com.prisano.antikuma.power.AntikumaLauncher;
import com.prisano.antikuma.power.ButterflyFormPower;
import com.prisano.antikuma.power.CoupleBreakerGallery;
import com.prisano.antikuma.power.EphemeralPower;
import com.prisano.antikuma.power.HeartfixerPower;
import com.prisano.antikuma.power.KwamiBusterLaser;
import com.prisano.antikuma.power.MiraculerPower;
import com.prisano.antikuma.power.MiraculousCatNoir;
import com.prisano.antikuma.power.NemesisBeam;
import com.prisano.antikuma.power.PeacockFormPower;
import com.prisano.antikuma.power.PetrifiedPower;
import com.prisano.antikuma.power.ScarletPower;
import com.prisano.antikuma.power.TimeStalkerWaypoints;

import net.mcreator.nastyasmiraclestonesmod.procedures.Action1PriOtpuskaniiKlavishiProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Action1PriOtpuskaniiKlavishiProcedure.class, remap = false)
public abstract class MainPowerKeyMixin {
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void antikuma$blockAction1(LevelAccessor level, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Order is significant. Petrification is checked first and vetoes everything.
        // blockStolenPower runs before MiraculerPower.useActionOne. The general
        // AntikumaHit.blockPowerUse check comes last, after every custom power has had its chance.
        if (PetrifiedPower.blocks(entity)
                || NemesisBeam.useActionOne(entity)
                || TimeStalkerWaypoints.useActionOne(entity)
                || KwamiBusterLaser.useActionOne(entity)
                || MiraculerPower.blockStolenPower(entity)
                || HeartfixerPower.useActionOne(entity)
                || MiraculerPower.useActionOne(entity)
                || antikuma$useVillainPower(entity)
                || MiraculousCatNoir.consumePowerRelease(entity)
                || AntikumaLauncher.consumeSuppressedAction1(entity)
                || AntikumaHit.blockPowerUse(entity)) ci.cancel();
    }
    /**
     * Only a ServerPlayer qualifies. Peacock form, butterfly form, Scarlet, Ephemeral and the
     * Couple Breaker gallery are tried in this order, and the first that applies claims the press.
     */
    private static boolean antikuma$useVillainPower(Entity entity) {
        if (!(entity instanceof ServerPlayer player)) return false;
        if (PeacockFormPower.tryActivate(player)) return true;
        if (ButterflyFormPower.tryActivate(player)) return true;
        if (ScarletPower.tryUse(player)) return true;
        // When EphemeralPower.isActive is true, activate runs and the press is claimed without
        // checking its result.
        if (EphemeralPower.isActive(player)) {
            EphemeralPower.activate(player);
            return true;
        }
        // An inactive gallery returns false so the outer chain continues to MiraculousCatNoir and
        // the later handlers.
        if (!CoupleBreakerGallery.isActive(player)) return false;
        // With m_6144_ true the drawn shape is cleared. Otherwise the gallery screen is sent only
        // when the phone is in the main hand.
        if (player.m_6144_()) {
            CoupleBreakerGallery.clearShape(player);
        } else if (CoupleBreakerGallery.hasPhoneInMainHand(player)) {
            AntikumaNetwork.sendToPlayer(player, new OpenGalleryPacket(CoupleBreakerGallery.entries(player)));
        }
        // An active gallery claims the press even when neither branch did anything, so the
        // original action never runs while it is active.
        return true;
    }
}
