/*
 * Sets up the mod's single Forge SimpleChannel and the helpers that send on it. register() binds
 * each packet class to a numeric id and to its encode, decode and handle methods, so it has to run
 * once on both client and server before any packet is sent or received. The four send methods then
 * route a packet object to the server, to one player, to every player, or to the players of one
 * level. Each of them relies on the packet's class having been registered, because the channel
 * picks the encoder by the object's class.
 */
package com.prisano.antikuma.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Static-only holder: the private constructor blocks instances, and all state lives in CHANNEL and
 * the id counter.
 */
public final class AntikumaNetwork {
    /**
     * Version string each side offers during the handshake. Both acceptance tests below are
     * PROTOCOL::equals, so the remote side must report exactly "51"; any other string, such as
     * "50", fails the test. Ids carry meaning only through the order of the calls in register(),
     * so two builds that list packets differently but keep this string would pass the check and
     * still map ids to different classes.
     */
    private static final String PROTOCOL = "51";
    /**
     * Channel named antikuma_addon:main. The arguments are, in order, the channel name, the
     * supplier of this side's version, the client's test of the server version and the server's
     * test of the client version; both tests compare against the same constant.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("antikuma_addon", "main"),
        () -> PROTOCOL,
        PROTOCOL::equals,
        PROTOCOL::equals
    );

    /**
     * Next message id to hand out. It starts at 0 and is never reset, so a second call to
     * register() would continue numbering at 64 instead of starting over.
     */
    private static int id;

    private AntikumaNetwork() {}

    /**
     * Each registerMessage call takes the current id and then increments it, so ids follow the
     * order of the calls: LaunchAntikumaPacket gets 0, SyncDisruptionPacket 1, HeartfixerHitPacket
     * 60 and OpenHeartfixerVariantPacket 63. Client and server both map incoming ids through this
     * table, so they must run the same list in the same order. Inserting, removing or reordering
     * an entry shifts every later id, while appending new packets at the end leaves existing ids
     * unchanged.
     */
    public static void register() {
        // Apart from HeartfixerHitPacket, none of these registrations restricts direction. Each
        // handler must cope with arriving on either side, as the null sender check in
        // CatNoirHoldPacket does.
        CHANNEL.registerMessage(id++, LaunchAntikumaPacket.class,
            LaunchAntikumaPacket::encode, LaunchAntikumaPacket::decode, LaunchAntikumaPacket::handle);
        CHANNEL.registerMessage(id++, SyncDisruptionPacket.class,
            SyncDisruptionPacket::encode, SyncDisruptionPacket::decode, SyncDisruptionPacket::handle);
        CHANNEL.registerMessage(id++, SyncScarletPacket.class,
            SyncScarletPacket::encode, SyncScarletPacket::decode, SyncScarletPacket::handle);
        CHANNEL.registerMessage(id++, SyncPetrifiedPacket.class,
            SyncPetrifiedPacket::encode, SyncPetrifiedPacket::decode, SyncPetrifiedPacket::handle);
        CHANNEL.registerMessage(id++, CatNoirHoldPacket.class,
            CatNoirHoldPacket::encode, CatNoirHoldPacket::decode, CatNoirHoldPacket::handle);
        CHANNEL.registerMessage(id++, CatNoirVisualPacket.class,
            CatNoirVisualPacket::encode, CatNoirVisualPacket::decode, CatNoirVisualPacket::handle);
        CHANNEL.registerMessage(id++, OpenCatNoirSettingsPacket.class,
            OpenCatNoirSettingsPacket::encode, OpenCatNoirSettingsPacket::decode, OpenCatNoirSettingsPacket::handle);
        CHANNEL.registerMessage(id++, SaveCatNoirSettingsPacket.class,
            SaveCatNoirSettingsPacket::encode, SaveCatNoirSettingsPacket::decode, SaveCatNoirSettingsPacket::handle);
        CHANNEL.registerMessage(id++, CatalystAkumatizePacket.class,
            CatalystAkumatizePacket::encode, CatalystAkumatizePacket::decode, CatalystAkumatizePacket::handle);
        CHANNEL.registerMessage(id++, CoupleBreakerAkumatizePacket.class,
            CoupleBreakerAkumatizePacket::encode, CoupleBreakerAkumatizePacket::decode, CoupleBreakerAkumatizePacket::handle);
        CHANNEL.registerMessage(id++, TimeStalkerAkumatizePacket.class,
            TimeStalkerAkumatizePacket::encode, TimeStalkerAkumatizePacket::decode, TimeStalkerAkumatizePacket::handle);
        CHANNEL.registerMessage(id++, KwamiBusterAkumatizePacket.class,
            KwamiBusterAkumatizePacket::encode, KwamiBusterAkumatizePacket::decode, KwamiBusterAkumatizePacket::handle);
        CHANNEL.registerMessage(id++, MiraculerAkumatizePacket.class,
            MiraculerAkumatizePacket::encode, MiraculerAkumatizePacket::decode, MiraculerAkumatizePacket::handle);
        CHANNEL.registerMessage(id++, NemesisAkumatizePacket.class,
            NemesisAkumatizePacket::encode, NemesisAkumatizePacket::decode, NemesisAkumatizePacket::handle);
        CHANNEL.registerMessage(id++, OpenTimeStalkerWaypointsPacket.class,
            OpenTimeStalkerWaypointsPacket::encode, OpenTimeStalkerWaypointsPacket::decode, OpenTimeStalkerWaypointsPacket::handle);
        CHANNEL.registerMessage(id++, SaveTimeStalkerWaypointPacket.class,
            SaveTimeStalkerWaypointPacket::encode, SaveTimeStalkerWaypointPacket::decode, SaveTimeStalkerWaypointPacket::handle);
        CHANNEL.registerMessage(id++, DeleteTimeStalkerWaypointPacket.class,
            DeleteTimeStalkerWaypointPacket::encode, DeleteTimeStalkerWaypointPacket::decode, DeleteTimeStalkerWaypointPacket::handle);
        CHANNEL.registerMessage(id++, UseTimeStalkerWaypointPacket.class,
            UseTimeStalkerWaypointPacket::encode, UseTimeStalkerWaypointPacket::decode, UseTimeStalkerWaypointPacket::handle);
        CHANNEL.registerMessage(id++, UseTimeStalkerCoordinatesPacket.class,
            UseTimeStalkerCoordinatesPacket::encode, UseTimeStalkerCoordinatesPacket::decode, UseTimeStalkerCoordinatesPacket::handle);
        CHANNEL.registerMessage(id++, TimeStalkerTeleportPacket.class,
            TimeStalkerTeleportPacket::encode, TimeStalkerTeleportPacket::decode, TimeStalkerTeleportPacket::handle);
        CHANNEL.registerMessage(id++, EphemeralAkumatizePacket.class,
            EphemeralAkumatizePacket::encode, EphemeralAkumatizePacket::decode, EphemeralAkumatizePacket::handle);
        CHANNEL.registerMessage(id++, SelectEphemeralBlockPacket.class,
            SelectEphemeralBlockPacket::encode, SelectEphemeralBlockPacket::decode, SelectEphemeralBlockPacket::handle);
        CHANNEL.registerMessage(id++, EphemeralGrowPacket.class,
            EphemeralGrowPacket::encode, EphemeralGrowPacket::decode, EphemeralGrowPacket::handle);
        CHANNEL.registerMessage(id++, SyncEphemeralSelectionPacket.class,
            SyncEphemeralSelectionPacket::encode, SyncEphemeralSelectionPacket::decode, SyncEphemeralSelectionPacket::handle);
        CHANNEL.registerMessage(id++, OpenSecretSettingsPacket.class,
            OpenSecretSettingsPacket::encode, OpenSecretSettingsPacket::decode, OpenSecretSettingsPacket::handle);
        CHANNEL.registerMessage(id++, RequestSecretSettingsPacket.class,
            RequestSecretSettingsPacket::encode, RequestSecretSettingsPacket::decode, RequestSecretSettingsPacket::handle);
        CHANNEL.registerMessage(id++, SaveSecretSettingPacket.class,
            SaveSecretSettingPacket::encode, SaveSecretSettingPacket::decode, SaveSecretSettingPacket::handle);
        CHANNEL.registerMessage(id++, SelectPhotoTargetPacket.class,
            SelectPhotoTargetPacket::encode, SelectPhotoTargetPacket::decode, SelectPhotoTargetPacket::handle);
        CHANNEL.registerMessage(id++, TakePhotoPacket.class,
            TakePhotoPacket::encode, TakePhotoPacket::decode, TakePhotoPacket::handle);
        CHANNEL.registerMessage(id++, RequestGalleryPacket.class,
            RequestGalleryPacket::encode, RequestGalleryPacket::decode, RequestGalleryPacket::handle);
        CHANNEL.registerMessage(id++, OpenGalleryPacket.class,
            OpenGalleryPacket::encode, OpenGalleryPacket::decode, OpenGalleryPacket::handle);
        CHANNEL.registerMessage(id++, SelectGalleryShapePacket.class,
            SelectGalleryShapePacket::encode, SelectGalleryShapePacket::decode, SelectGalleryShapePacket::handle);
        CHANNEL.registerMessage(id++, ClearGalleryShapePacket.class,
            ClearGalleryShapePacket::encode, ClearGalleryShapePacket::decode, ClearGalleryShapePacket::handle);
        CHANNEL.registerMessage(id++, SyncCoupleBreakerShapePacket.class,
            SyncCoupleBreakerShapePacket::encode, SyncCoupleBreakerShapePacket::decode, SyncCoupleBreakerShapePacket::handle);
        CHANNEL.registerMessage(id++, SyncCoupleBreakerAnimationPacket.class,
            SyncCoupleBreakerAnimationPacket::encode, SyncCoupleBreakerAnimationPacket::decode, SyncCoupleBreakerAnimationPacket::handle);
        CHANNEL.registerMessage(id++, PhotoGlowPacket.class,
            PhotoGlowPacket::encode, PhotoGlowPacket::decode, PhotoGlowPacket::handle);
        CHANNEL.registerMessage(id++, OpenAkumaTargetScreenPacket.class,
            OpenAkumaTargetScreenPacket::encode, OpenAkumaTargetScreenPacket::decode, OpenAkumaTargetScreenPacket::handle);
        CHANNEL.registerMessage(id++, SelectAkumaTargetPacket.class,
            SelectAkumaTargetPacket::encode, SelectAkumaTargetPacket::decode, SelectAkumaTargetPacket::handle);
        CHANNEL.registerMessage(id++, RequestAkumaTargetScreenPacket.class,
            RequestAkumaTargetScreenPacket::encode, RequestAkumaTargetScreenPacket::decode, RequestAkumaTargetScreenPacket::handle);
        CHANNEL.registerMessage(id++, SelectEphemeralEntityPacket.class,
            SelectEphemeralEntityPacket::encode, SelectEphemeralEntityPacket::decode, SelectEphemeralEntityPacket::handle);
        CHANNEL.registerMessage(id++, SyncEphemeralEntitySelectionPacket.class,
            SyncEphemeralEntitySelectionPacket::encode, SyncEphemeralEntitySelectionPacket::decode, SyncEphemeralEntitySelectionPacket::handle);
        CHANNEL.registerMessage(id++, RequestAntikumaSkinPacket.class,
            RequestAntikumaSkinPacket::encode, RequestAntikumaSkinPacket::decode, RequestAntikumaSkinPacket::handle);
        CHANNEL.registerMessage(id++, OpenAntikumaSkinPacket.class,
            OpenAntikumaSkinPacket::encode, OpenAntikumaSkinPacket::decode, OpenAntikumaSkinPacket::handle);
        CHANNEL.registerMessage(id++, SelectAntikumaSkinPacket.class,
            SelectAntikumaSkinPacket::encode, SelectAntikumaSkinPacket::decode, SelectAntikumaSkinPacket::handle);
        CHANNEL.registerMessage(id++, RequestCatalystAccessPacket.class,
            RequestCatalystAccessPacket::encode, RequestCatalystAccessPacket::decode, RequestCatalystAccessPacket::handle);
        CHANNEL.registerMessage(id++, SyncCatalystAccessPacket.class,
            SyncCatalystAccessPacket::encode, SyncCatalystAccessPacket::decode, SyncCatalystAccessPacket::handle);
        CHANNEL.registerMessage(id++, SelectMonolyxSuitPacket.class,
            SelectMonolyxSuitPacket::encode, SelectMonolyxSuitPacket::decode, SelectMonolyxSuitPacket::handle);
        CHANNEL.registerMessage(id++, SyncPrivateButterflySuitPacket.class,
            SyncPrivateButterflySuitPacket::encode, SyncPrivateButterflySuitPacket::decode, SyncPrivateButterflySuitPacket::handle);
        CHANNEL.registerMessage(id++, SyncShapeshiftPacket.class,
            SyncShapeshiftPacket::encode, SyncShapeshiftPacket::decode, SyncShapeshiftPacket::handle);
        CHANNEL.registerMessage(id++, KwamiBusterLaserPacket.class,
            KwamiBusterLaserPacket::encode, KwamiBusterLaserPacket::decode, KwamiBusterLaserPacket::handle);
        CHANNEL.registerMessage(id++, KwamiBusterTargetPacket.class,
            KwamiBusterTargetPacket::encode, KwamiBusterTargetPacket::decode, KwamiBusterTargetPacket::handle);
        CHANNEL.registerMessage(id++, SyncMiraculerPowerPacket.class,
            SyncMiraculerPowerPacket::encode, SyncMiraculerPowerPacket::decode, SyncMiraculerPowerPacket::handle);
        CHANNEL.registerMessage(id++, MiraculerEffectPacket.class,
            MiraculerEffectPacket::encode, MiraculerEffectPacket::decode, MiraculerEffectPacket::handle);
        CHANNEL.registerMessage(id++, SelectStrikeBackPacket.class,
            SelectStrikeBackPacket::encode, SelectStrikeBackPacket::decode, SelectStrikeBackPacket::handle);
        CHANNEL.registerMessage(id++, GimmiFinalePacket.class,
            GimmiFinalePacket::encode, GimmiFinalePacket::decode, GimmiFinalePacket::handle);
        CHANNEL.registerMessage(id++, WishOrbPacket.class,
            WishOrbPacket::encode, WishOrbPacket::decode, WishOrbPacket::handle);
        CHANNEL.registerMessage(id++, NemesisTakeoffPacket.class,
            NemesisTakeoffPacket::encode, NemesisTakeoffPacket::decode, NemesisTakeoffPacket::handle);
        CHANNEL.registerMessage(id++, NemesisBeamPacket.class,
            NemesisBeamPacket::encode, NemesisBeamPacket::decode, NemesisBeamPacket::handle);
        CHANNEL.registerMessage(id++, NemesisStonePacket.class,
            NemesisStonePacket::encode, NemesisStonePacket::decode, NemesisStonePacket::handle);
        CHANNEL.registerMessage(id++, HeartfixerAkumatizePacket.class,
            HeartfixerAkumatizePacket::encode, HeartfixerAkumatizePacket::decode, HeartfixerAkumatizePacket::handle);
        // The extra Optional argument ties this message to the PLAY_TO_CLIENT direction, which
        // Forge checks against the direction it arrives from.
        CHANNEL.registerMessage(id++, HeartfixerHitPacket.class,
            HeartfixerHitPacket::encode, HeartfixerHitPacket::decode, HeartfixerHitPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Registration continues on the same counter after the direction-restricted entry, so this
        // class takes id 61.
        CHANNEL.registerMessage(id++, RequestHeartfixerVariantPacket.class,
            RequestHeartfixerVariantPacket::encode, RequestHeartfixerVariantPacket::decode, RequestHeartfixerVariantPacket::handle);
        CHANNEL.registerMessage(id++, SelectHeartfixerVariantPacket.class,
            SelectHeartfixerVariantPacket::encode, SelectHeartfixerVariantPacket::decode, SelectHeartfixerVariantPacket::handle);
        CHANNEL.registerMessage(id++, OpenHeartfixerVariantPacket.class,
            OpenHeartfixerVariantPacket::encode, OpenHeartfixerVariantPacket::decode, OpenHeartfixerVariantPacket::handle);
    }

    /**
     * Client-side send: the packet travels to the server, where the matching handle method runs
     * and ctx.getSender() returns the sending player.
     */
    public static void sendToServer(Object packet) {
        CHANNEL.sendToServer(packet);
    }

    /**
     * Targets one player's connection only. The supplier returns the player passed in, so the
     * target is fixed when this method is called.
     */
    public static void sendToPlayer(ServerPlayer player, Object packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    /**
     * Targets every player connected to the server, whichever level they are in.
     */
    public static void sendToAll(Object packet) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
    }

    /**
     * Sends once to each ServerPlayer that level.m_6907_() yields, going through sendToPlayer for
     * each one. A player in another level receives nothing, and if the loop yields no players,
     * nothing is sent.
     */
    public static void sendToDimension(ServerLevel level, Object packet) {
        for (ServerPlayer player : level.m_6907_()) {
            sendToPlayer(player, packet);
        }
    }
}
