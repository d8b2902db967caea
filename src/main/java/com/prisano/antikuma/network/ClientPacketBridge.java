/*
 * Forwards decoded packet data to client-only code without linking to it at compile time. Each
 * package-private method passes its own name, its exact parameter types and its arguments to
 * call(). On the client, call() loads ClientPacketHooks by name, finds the public method with that
 * signature and invokes it statically; on any other side it returns at once, so the packet has no
 * effect there. Method names are plain strings and the types are class literals, so a renamed or
 * retyped hook is only discovered when its packet arrives, and it then surfaces as an
 * IllegalStateException.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CoupleBreakerGallery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Package-private and uninstantiable, so only handlers in this package reach the hooks, and only
 * through these static forwarders.
 */
final class ClientPacketBridge {
    private static final String HOOKS = "com.prisano.antikuma.client.ClientPacketHooks";

    private ClientPacketBridge() {}

    static void heartfixerHit(HeartfixerHitPacket packet) {
        call("heartfixerHit", new Class<?>[] {HeartfixerHitPacket.class}, packet);
    }

    static void nemesisTakeoff(NemesisTakeoffPacket packet) {
        call("nemesisTakeoff", new Class<?>[] {NemesisTakeoffPacket.class}, packet);
    }

    static void nemesisBeam(NemesisBeamPacket packet) {
        call("nemesisBeam", new Class<?>[] {NemesisBeamPacket.class}, packet);
    }

    static void nemesisStone(NemesisStonePacket packet) {
        call("nemesisStone", new Class<?>[] {NemesisStonePacket.class}, packet);
    }

    static void gimmiFinale(GimmiFinalePacket packet) {
        call("gimmiFinale", new Class<?>[] {GimmiFinalePacket.class}, packet);
    }

    static void wishOrb(WishOrbPacket packet) {
        call("wishOrb", new Class<?>[] {WishOrbPacket.class}, packet);
    }

    static void updateCatNoirVisual(UUID id, boolean active, int remainingTicks) {
        // The primitive parameters are given as boolean.class and int.class, so the hook must
        // declare primitives. A hook that takes Boolean or Integer would not match and the lookup
        // would fail.
        call("updateCatNoirVisual", new Class<?>[] {UUID.class, boolean.class, int.class}, id, active, remainingTicks);
    }

    static void openCatNoirSettings(boolean shelter, boolean mirage, boolean luckyCharm, boolean venom) {
        call("openCatNoirSettings",
            new Class<?>[] {boolean.class, boolean.class, boolean.class, boolean.class},
            shelter, mirage, luckyCharm, venom);
    }

    static void openSecretSettings(boolean enabled) {
        call("openSecretSettings", new Class<?>[] {boolean.class}, enabled);
    }

    static void openAntikumaSkins(int skinId) {
        call("openAntikumaSkins", new Class<?>[] {int.class}, skinId);
    }

    static void openHeartfixerVariants(int variantId) {
        call("openHeartfixerVariants", new Class<?>[] {int.class}, variantId);
    }

    static void updateNemesisBeam(UUID playerId, boolean active, int remainingTicks) {
        call("updateNemesisBeam", new Class<?>[] {UUID.class, boolean.class, int.class}, playerId, active, remainingTicks);
    }

    static void updateNemesisWarp(int durationTicks) {
        call("updateNemesisWarp", new Class<?>[] {int.class}, durationTicks);
    }

    static void syncCatalystAccess(boolean grownUp) {
        call("syncCatalystAccess", new Class<?>[] {boolean.class}, grownUp);
    }

    static void syncPrivateButterflySuit(boolean selected) {
        call("syncPrivateButterflySuit", new Class<?>[] {boolean.class}, selected);
    }

    static void syncShapeshift(UUID playerId, String shape, String head, String chest, String legs, String feet, boolean transition) {
        call("syncShapeshift",
            new Class<?>[] {UUID.class, String.class, String.class, String.class, String.class, String.class, boolean.class},
            playerId, shape, head, chest, legs, feet, transition);
    }

    static void openGallery(List<CoupleBreakerGallery.GalleryEntry> entries) {
        // Only the erased List type takes part in the lookup, so the element type is not checked
        // here; the hook receives this same list object.
        call("openGallery", new Class<?>[] {List.class}, entries);
    }

    static void openTimeStalkerWaypoints(List<OpenTimeStalkerWaypointsPacket.WaypointView> waypoints) {
        call("openTimeStalkerWaypoints", new Class<?>[] {List.class}, waypoints);
    }

    static void startTimeStalkerTeleport(UUID playerId, boolean arrival, int durationTicks) {
        call("startTimeStalkerTeleport", new Class<?>[] {UUID.class, boolean.class, int.class}, playerId, arrival, durationTicks);
    }

    static void startKwamiBusterLaser(UUID playerId, boolean rightHand, double endX, double endY, double endZ, int durationMillis, long seed) {
        // The hook must match all seven types in this order, with double for the end point and
        // long for the seed. The varargs call boxes each argument and invoke unboxes it again.
        call("startKwamiBusterLaser",
            new Class<?>[] {UUID.class, boolean.class, double.class, double.class, double.class, int.class, long.class},
            playerId, rightHand, endX, endY, endZ, durationMillis, seed);
    }

    static void setKwamiBusterTarget(UUID playerId, int targetEntityId) {
        call("setKwamiBusterTarget", new Class<?>[] {UUID.class, int.class}, playerId, targetEntityId);
    }

    static void syncMiraculerPower(int powerMask, int selected, int armed) {
        call("syncMiraculerPower", new Class<?>[] {int.class, int.class, int.class}, powerMask, selected, armed);
    }

    static void startMiraculerEffect(int entityId, int durationTicks) {
        call("startMiraculerEffect", new Class<?>[] {int.class, int.class}, entityId, durationTicks);
    }

    static void openAkumaTargetScreen(List<OpenAkumaTargetScreenPacket.TargetOption> targets, UUID selected,
                                      InteractionHand hand, boolean amok) {
        call("openAkumaTargetScreen",
            new Class<?>[] {List.class, UUID.class, InteractionHand.class, boolean.class},
            targets, selected, hand, amok);
    }

    static void syncCoupleBreakerShape(UUID playerId, String typeId) {
        call("syncCoupleBreakerShape", new Class<?>[] {UUID.class, String.class}, playerId, typeId);
    }

    static void syncCoupleBreakerAnimation(UUID playerId, int animation) {
        call("syncCoupleBreakerAnimation", new Class<?>[] {UUID.class, int.class}, playerId, animation);
    }

    static void photoGlow(int entityId, UUID targetId, boolean selection) {
        call("photoGlow", new Class<?>[] {int.class, UUID.class, boolean.class}, entityId, targetId, selection);
    }

    static void syncEphemeralSelection(boolean clear, UUID owner, BlockPos position, int ageTicks) {
        call("syncEphemeralSelection", new Class<?>[] {boolean.class, UUID.class, BlockPos.class, int.class},
            clear, owner, position, ageTicks);
    }

    static void syncEphemeralEntitySelection(int operation, UUID owner, UUID target, int entityId, int ageTicks) {
        call("syncEphemeralEntitySelection",
            new Class<?>[] {int.class, UUID.class, UUID.class, int.class, int.class},
            operation, owner, target, entityId, ageTicks);
    }

    // Client hooks are looked up reflectively so dedicated servers never load client classes.
    private static void call(String method, Class<?>[] types, Object... args) {
        // On any dist other than the client, such as a dedicated server, this returns before
        // Class.forName. The hooks class is therefore never loaded there, and the call silently
        // does nothing.
        if (FMLEnvironment.dist != Dist.CLIENT) return;
        try {
            // The class and the method are resolved again on every call with no caching, so each
            // packet repeats the lookup.
            Class<?> hooks = Class.forName(HOOKS);
            // getMethod sees only public methods and requires an exact parameter type match, so
            // the hook must be public with this precise signature.
            Method target = hooks.getMethod(method, types);
            // The null receiver requires the hook to be static. The args array must line up
            // one-to-one with types.
            target.invoke(null, args);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException error) {
            // InvocationTargetException wraps an exception thrown inside the hook itself. A
            // missing hook and a failing hook therefore both end up as an IllegalStateException
            // naming the method, which propagates out of the calling handler's queued work.
            throw new IllegalStateException("Unable to run client packet hook " + method, error);
        }
    }
}
