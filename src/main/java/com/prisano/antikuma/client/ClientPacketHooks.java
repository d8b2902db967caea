/*
 * Receives data already decoded from network packets and applies it on the client. Each static
 * method either passes the data to a client-side visual or state holder or builds a screen from it
 * and makes that the client's current screen, replacing whatever was open. The class keeps no
 * state of its own and cannot be instantiated, so calls can come in any order.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.network.GimmiFinalePacket;
import com.prisano.antikuma.network.HeartfixerHitPacket;
import com.prisano.antikuma.network.NemesisBeamPacket;
import com.prisano.antikuma.network.NemesisStonePacket;
import com.prisano.antikuma.network.NemesisTakeoffPacket;
import com.prisano.antikuma.network.OpenAkumaTargetScreenPacket;
import com.prisano.antikuma.network.OpenTimeStalkerWaypointsPacket;
import com.prisano.antikuma.network.WishOrbPacket;
import com.prisano.antikuma.power.CoupleBreakerGallery;
import com.prisano.antikuma.power.PrivateButterflySuit;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;

public final class ClientPacketHooks {
    public static void heartfixerHit(HeartfixerHitPacket packet) {
        HeartfixerScreenFx.start(packet);
    }

    public static void nemesisTakeoff(NemesisTakeoffPacket packet) {
        NemesisTakeoffRender.start(packet);
    }

    public static void nemesisBeam(NemesisBeamPacket packet) {
        NemesisBeamClient.update(packet);
    }

    public static void nemesisStone(NemesisStonePacket packet) {
        NemesisStoneClient.update(packet);
    }

    public static void gimmiFinale(GimmiFinalePacket packet) {
        GimmiFinaleClient.receive(packet);
    }

    public static void wishOrb(WishOrbPacket packet) {
        // The orb's centre vector is split into its x, y and z components for the expansion call,
        // and a fixed 0 is passed as the last argument.
        GimmiOrbVisuals.expand(packet.id(), packet.center().f_82479_, packet.center().f_82480_, packet.center().f_82481_, 0);
    }

    private ClientPacketHooks() {
    }

    public static void updateCatNoirVisual(UUID effectId, boolean active, int remainingTicks) {
        CatNoirScreenFx.update(effectId, active, remainingTicks);
    }

    public static void openCatNoirSettings(boolean shelter, boolean mirage, boolean luckyCharm, boolean venom) {
        // Opening the screen goes through the client singleton, so any screen open at the moment
        // is replaced by the settings screen built from the four flags.
        Minecraft.m_91087_().m_91152_(new CatNoirSettingsScreen(shelter, mirage, luckyCharm, venom));
    }

    public static void openSecretSettings(boolean enabled) {
        Minecraft.m_91087_().m_91152_(new SecretSettingsScreen(enabled));
    }

    public static void openAntikumaSkins(int skinId) {
        Minecraft.m_91087_().m_91152_(new AntikumaSkinScreen(skinId));
    }

    public static void openHeartfixerVariants(int variantId) {
        Minecraft.m_91087_().m_91152_(new HeartfixerPreferenceScreen(variantId));
    }

    public static void updateNemesisBeam(UUID playerId, boolean active, int remainingTicks) {
        NemesisBeamVisual.update(playerId, active, remainingTicks);
    }

    public static void updateNemesisWarp(int durationTicks) {
        NemesisWarpVisual.update(durationTicks);
    }

    /**
     * Only a flag is stored here; the villain screen reads it later when it decides what to offer.
     */
    public static void syncCatalystAccess(boolean grownUp) {
        CatalystVillainScreen.setCatalystGrowingUp(grownUp);
    }

    public static void syncPrivateButterflySuit(boolean selected) {
        PrivateButterflySuit.ClientState.setSelected(selected);
    }

    /**
     * The shape name and the four armor slot values for one player are stored together, and the
     * transition flag goes with them in the same update.
     */
    public static void syncShapeshift(UUID playerId, String shape, String head, String chest, String legs, String feet, boolean transition) {
        ShapeshiftClientState.update(playerId, shape, head, chest, legs, feet, transition);
    }

    public static void openGallery(List<CoupleBreakerGallery.GalleryEntry> entries) {
        Minecraft.m_91087_().m_91152_(new CoupleBreakerGalleryScreen(entries));
    }

    public static void openTimeStalkerWaypoints(List<OpenTimeStalkerWaypointsPacket.WaypointView> waypoints) {
        Minecraft.m_91087_().m_91152_(new TimeStalkerWaypointScreen(waypoints));
    }

    public static void startTimeStalkerTeleport(UUID playerId, boolean arrival, int durationTicks) {
        TimeStalkerTeleportFx.start(playerId, arrival, durationTicks);
    }

    /**
     * The laser end point, duration in milliseconds and seed are passed on unchanged, so the
     * renderer can draw the beam from the chosen hand to that point.
     */
    public static void startKwamiBusterLaser(UUID playerId, boolean rightHand, double endX, double endY, double endZ, int durationMillis, long seed) {
        KwamiBusterLaserRender.start(playerId, rightHand, endX, endY, endZ, durationMillis, seed);
    }

    public static void setKwamiBusterTarget(UUID playerId, int targetEntityId) {
        KwamiBusterLaserRender.setTarget(playerId, targetEntityId);
    }

    /**
     * The power mask, selected index and armed value arrive together and are applied in one sync,
     * so the client state never mixes values from two updates.
     */
    public static void syncMiraculerPower(int powerMask, int selected, int armed) {
        MiraculerClientState.sync(powerMask, selected, armed);
    }

    public static void startMiraculerEffect(int entityId, int durationTicks) {
        MiraculerClientState.startEffect(entityId, durationTicks);
    }

    public static void openAkumaTargetScreen(List<OpenAkumaTargetScreenPacket.TargetOption> targets, UUID selected, InteractionHand hand, boolean amok) {
        Minecraft.m_91087_().m_91152_(new AkumaTargetScreen(targets, selected, hand, amok));
    }

    public static void syncCoupleBreakerShape(UUID playerId, String typeId) {
        // The shape goes to both the disguise renderer and the player disguise, so both hold the
        // same shape for that player.
        CoupleBreakerDisguiseRender.setShape(playerId, typeId);
        CoupleBreakerPlayerDisguise.setShape(playerId, typeId);
    }

    public static void syncCoupleBreakerAnimation(UUID playerId, int animation) {
        CoupleBreakerDisguiseRender.playAnimation(playerId, animation);
    }

    /**
     * The camera decides from the selection flag whether this entity becomes the current photo
     * selection or gets a timed confirmed glow.
     */
    public static void photoGlow(int entityId, UUID targetId, boolean selection) {
        CoupleBreakerCamera.receivePhotoTarget(entityId, targetId, selection);
    }

    public static void syncEphemeralSelection(boolean clear, UUID owner, BlockPos position, int ageTicks) {
        EphemeralSelectionRender.update(clear, owner, position, ageTicks);
    }

    public static void syncEphemeralEntitySelection(int operation, UUID owner, UUID target, int entityId, int ageTicks) {
        // Operation codes: 0 adds a target with its age, 1 clears every target of the owner, 2
        // calls accelerate for one target, and 3 clears only that one target; any other code falls
        // through to the empty default and does nothing.
        switch (operation) {
            case 0 -> EphemeralMobSelectionRender.add(owner, target, entityId, ageTicks);
            case 1 -> EphemeralMobSelectionRender.clear(owner);
            case 2 -> EphemeralMobSelectionRender.accelerate(owner, target, entityId);
            case 3 -> EphemeralMobSelectionRender.clear(owner, target);
            default -> { }
        }
    }
}
