/*
 * Handles client-side photo targeting for a player who has the akumatization effect and wears
 * Couple Breaker armor. On each client tick, a fresh press of the second action key while holding
 * the phone does one of three things: it sends a photo request for the current selection, selects
 * the entity under the aim, or asks the server to choose one. Server replies come back through
 * receivePhotoTarget either as a new selection or as a confirmed glow that lasts 60 ticks. The
 * entity's earlier glowing flag is stored so it can be put back, and renderGlow draws line boxes
 * around every entity the camera is tracking.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SelectPhotoTargetPacket;
import com.prisano.antikuma.network.TakePhotoPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModKeyMappings;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class CoupleBreakerCamera {
    /**
     * Length in blocks of the fallback aiming ray. Squared, which gives 65536, it is the starting
     * nearest distance when the ray hits no block.
     */
    private static final double PHOTO_REACH = 256.0D;
    /**
     * Each candidate's box is widened by this much on every side, so a ray that passes close to an
     * entity without touching it still counts as a hit.
     */
    private static final double PHOTO_RADIUS = 1.25D;
    /**
     * Whether the key was down on the last tick, so only the change from up to down counts as a
     * press.
     */
    private static boolean actionTwoDown;
    /**
     * -1 means nothing is selected. This id is used to find the entity in the level, and the UUID
     * below is what gets sent in the photo packet.
     */
    private static int selectedEntityId = -1;
    private static UUID selectedTargetId;
    /**
     * The entity's glowing flag from before it was selected, put back by clearSelection.
     */
    private static boolean selectedWasGlowing;
    /**
     * Entity id mapped to its original glowing flag and the ticks it has left. Entries are kept
     * even while nothing is selected.
     */
    private static final Map<Integer, GlowState> confirmedGlows = new HashMap<>();

    private CoupleBreakerCamera() {
    }

    public static void clientTick(Minecraft minecraft) {
        // Confirmed glows count down on every tick, including ticks where the player cannot use
        // the camera.
        tickConfirmedGlows(minecraft);
        // If there is no player or level, a screen is open, or the player is not a Couple Breaker,
        // the selection is dropped and the key state is reset. A key still held when these
        // conditions clear then counts as a new press.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || minecraft.f_91080_ != null || !isCoupleBreaker(minecraft.f_91074_)) {
            clearSelection(minecraft);
            actionTwoDown = false;
            return;
        }

        boolean actionTwoCurrentlyDown = NastyasMiracleStonesModModKeyMappings.TEST_ACTION_2_KEY.m_90857_();
        if (actionTwoCurrentlyDown && !actionTwoDown) {
            handlePhotoKey(minecraft);
        }
        actionTwoDown = actionTwoCurrentlyDown;

        // The selected entity's glow flag is set again on each tick; if the entity can no longer
        // be found, only the id is dropped.
        keepSelectionGlowing(minecraft);
    }

    public static void reset() {
        Minecraft minecraft = Minecraft.m_91087_();
        clearSelection(minecraft);
        clearConfirmedGlows(minecraft);
        actionTwoDown = false;
    }

    public static void receivePhotoTarget(int entityId, UUID targetId, boolean selection) {
        // Called through ClientPacketHooks.photoGlow when the server reports a target. Replies for
        // entities the client does not have still set the selection ids, because selectedEntity
        // later returns null for them.
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || targetId == null) {
            return;
        }
        Entity entity = minecraft.f_91073_.m_6815_(entityId);
        if (selection) {
            clearSelection(minecraft);
            selectedTargetId = targetId;
            selectedEntityId = entityId;
            // If the entity is already in a confirmed glow, its current flag is the forced true,
            // so the stored original is taken instead. Otherwise clearing the selection would
            // leave the entity glowing.
            GlowState confirmed = confirmedGlows.get(entityId);
            selectedWasGlowing = entity != null && (confirmed == null ? entity.m_142038_() : confirmed.wasGlowing());
            if (entity != null) {
                entity.m_146915_(true);
            }
            return;
        }
        if (entity != null) {
            if (entity instanceof AbstractClientPlayer player) {
                // A player named as a confirmed target is passed to the disguise code before its
                // glow is confirmed.
                CoupleBreakerPlayerDisguise.remember(player);
            }
            GlowState previous = confirmedGlows.get(entityId);
            // The same rule as for a selection: a glow already in progress keeps its stored
            // original flag.
            boolean wasGlowing = previous == null ? entity.m_142038_() : previous.wasGlowing();
            confirmGlow(entity, wasGlowing);
        }
    }

    public static void renderGlow(RenderLevelStageEvent event) {
        // Boxes are drawn only once per frame, at the stage after entities.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }
        PoseStack poseStack = event.getPoseStack();
        // One line buffer is shared by every box, and the batch is ended after the loop so they
        // are all flushed together.
        VertexConsumer buffer = minecraft.m_91269_().m_110104_().m_6299_(RenderType.m_110504_());
        Vec3 cameraPos = event.getCamera().m_90583_();
        // When nothing is selected the id is -1 and renderGlowBox returns without drawing.
        // Selected and confirmed entities use the same colour.
        renderGlowBox(minecraft, poseStack, buffer, cameraPos, selectedEntityId, 0.95F, 0.12F, 0.85F);
        for (Integer entityId : confirmedGlows.keySet()) {
            renderGlowBox(minecraft, poseStack, buffer, cameraPos, entityId, 0.95F, 0.12F, 0.85F);
        }
        minecraft.m_91269_().m_110104_().m_109912_(RenderType.m_110504_());
    }

    private static void handlePhotoKey(Minecraft minecraft) {
        // Without a phone in either hand, the key press only drops the current selection.
        if (minecraft.f_91074_ == null || !hasPhoneInHand(minecraft.f_91074_)) {
            clearSelection(minecraft);
            return;
        }
        // A second press while a target is selected sends the photo request for that target and
        // clears the selection.
        if (selectedTargetId != null) {
            AntikumaNetwork.sendToServer(new TakePhotoPacket(selectedTargetId));
            clearSelection(minecraft);
            return;
        }

        Entity crosshairTarget = targetEntity(minecraft);
        if (crosshairTarget != null) {
            selectedEntityId = crosshairTarget.m_19879_();
            selectedTargetId = crosshairTarget.m_20148_();
            GlowState confirmed = confirmedGlows.get(selectedEntityId);
            selectedWasGlowing = confirmed == null ? crosshairTarget.m_142038_() : confirmed.wasGlowing();
            crosshairTarget.m_146915_(true);
        } else {
            AntikumaNetwork.sendToServer(new SelectPhotoTargetPacket());
        }
    }

    private static Entity targetEntity(Minecraft minecraft) {
        // The game's own crosshair hit is used first, as long as it is a valid target and not the
        // local player.
        if (minecraft.f_91077_ instanceof EntityHitResult hit
                && isValidPhotoTarget(hit.m_82443_())
                && hit.m_82443_() != minecraft.f_91074_) {
            return hit.m_82443_();
        }

        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null) {
            return null;
        }
        Vec3 start = player.m_20299_(1.0F);
        Vec3 look = player.m_20252_(1.0F);
        Vec3 end = start.m_82549_(look.m_82490_(PHOTO_REACH));
        HitResult blockHit = minecraft.f_91073_.m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player));
        // Squared distances are compared throughout. For example, a block hit 10 blocks away sets
        // closest to 100, so a candidate whose widened box is first reached at 12 blocks, giving
        // 144, is rejected because the wall is in front of it.
        double closest = blockHit.m_6662_() == HitResult.Type.MISS
                ? PHOTO_REACH * PHOTO_REACH
                : start.m_82557_(blockHit.m_82450_());
        Entity best = null;
        // The player's box is stretched along the full look ray and widened by 2 blocks, which
        // gives a broad set of candidates. Each one is then checked against the ray exactly.
        AABB search = player.m_20191_().m_82369_(look.m_82490_(PHOTO_REACH)).m_82400_(2.0D);
        for (Entity candidate : minecraft.f_91073_.m_6249_(player, search, CoupleBreakerCamera::isValidPhotoTarget)) {
            AABB box = candidate.m_20191_().m_82400_(PHOTO_RADIUS);
            Optional<Vec3> clip = box.m_82371_(start, end);
            if (clip.isEmpty()) {
                continue;
            }
            double distance = start.m_82557_(clip.get());
            if (distance < closest) {
                closest = distance;
                best = candidate;
            }
        }
        return best;
    }

    private static Entity selectedEntity(Minecraft minecraft) {
        if (selectedEntityId < 0 || minecraft.f_91073_ == null) {
            return null;
        }
        return minecraft.f_91073_.m_6815_(selectedEntityId);
    }

    private static void keepSelectionGlowing(Minecraft minecraft) {
        Entity entity = selectedEntity(minecraft);
        if (entity == null) {
            selectedEntityId = -1;
            return;
        }
        entity.m_146915_(true);
    }

    private static void clearSelection(Minecraft minecraft) {
        Entity entity = selectedEntity(minecraft);
        if (entity != null) {
            // The glow flag stored at selection time is put back before the fields are reset, so a
            // target that was glowing before keeps glowing.
            entity.m_146915_(selectedWasGlowing);
        }
        selectedEntityId = -1;
        selectedTargetId = null;
        selectedWasGlowing = false;
    }

    private static void confirmGlow(Entity entity, boolean wasGlowing) {
        // A repeat confirmation keeps the first stored original flag and resets the timer to 60
        // ticks.
        GlowState previous = confirmedGlows.get(entity.m_19879_());
        entity.m_146915_(true);
        confirmedGlows.put(entity.m_19879_(), new GlowState(previous == null ? wasGlowing : previous.wasGlowing(), 60));
    }

    private static void tickConfirmedGlows(Minecraft minecraft) {
        // With no level, the entries are dropped without putting back any flags.
        if (minecraft.f_91073_ == null || confirmedGlows.isEmpty()) {
            confirmedGlows.clear();
            return;
        }
        Iterator<Map.Entry<Integer, GlowState>> iterator = confirmedGlows.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, GlowState> entry = iterator.next();
            Entity entity = minecraft.f_91073_.m_6815_(entry.getKey());
            GlowState state = entry.getValue();
            if (entity == null) {
                iterator.remove();
                continue;
            }
            // The flag is forced on each tick so the glow lasts until the timer ends. An entity
            // that disappears is removed without a restore.
            entity.m_146915_(true);
            // The count goes from 60 down to 2 over 59 ticks, and on the next tick, when it is 1,
            // the original flag is put back and the entry is removed.
            if (state.ticksLeft() <= 1) {
                entity.m_146915_(state.wasGlowing());
                iterator.remove();
            } else {
                entry.setValue(new GlowState(state.wasGlowing(), state.ticksLeft() - 1));
            }
        }
    }

    private static void clearConfirmedGlows(Minecraft minecraft) {
        if (minecraft.f_91073_ != null) {
            for (Map.Entry<Integer, GlowState> entry : confirmedGlows.entrySet()) {
                Entity entity = minecraft.f_91073_.m_6815_(entry.getKey());
                if (entity != null) {
                    entity.m_146915_(entry.getValue().wasGlowing());
                }
            }
        }
        confirmedGlows.clear();
    }

    private static void renderGlowBox(Minecraft minecraft, PoseStack poseStack, VertexConsumer buffer, Vec3 cameraPos, int entityId, float red, float green, float blue) {
        if (entityId < 0) {
            return;
        }
        Entity entity = minecraft.f_91073_.m_6815_(entityId);
        if (entity == null) {
            return;
        }
        // The box is widened by 0.12 so the lines sit just outside the entity, then moved by minus
        // the camera position because the pose stack is relative to the camera.
        AABB box = entity.m_20191_()
                .m_82400_(0.12D)
                .m_82386_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);
        LevelRenderer.m_109646_(poseStack, buffer, box, red, green, blue, 1.0F);
    }

    private static boolean hasPhoneInHand(LocalPlayer player) {
        return isPhone(player.m_21205_()) || isPhone(player.m_21206_());
    }

    private static boolean isPhone(ItemStack stack) {
        // Empty stacks are rejected first; any other stack must be the catalyst phone item.
        return !stack.m_41619_() && stack.m_150930_(CatalystItems.PHONE.get());
    }

    private static boolean isValidPhotoTarget(Entity entity) {
        // Every player is a valid target. Other entities must be mobs whose type is registered
        // under the minecraft namespace, which excludes mobs added by other mods.
        if (entity instanceof Player) {
            return true;
        }
        if (!(entity instanceof Mob)) {
            return false;
        }
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null && "minecraft".equals(key.m_135827_());
    }

    private static boolean isCoupleBreaker(LocalPlayer player) {
        // The akumatization effect is required, along with Couple Breaker armor in the chest, legs
        // or feet slot; the head slot is not checked.
        if (!player.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get())) {
            return false;
        }
        return CatalystItems.isCoupleBreakerArmor(player.m_6844_(EquipmentSlot.CHEST))
                || CatalystItems.isCoupleBreakerArmor(player.m_6844_(EquipmentSlot.LEGS))
                || CatalystItems.isCoupleBreakerArmor(player.m_6844_(EquipmentSlot.FEET));
    }

    /**
     * The glowing flag an entity had before its glow was forced, and the client ticks left before
     * it is put back.
     */
    private record GlowState(boolean wasGlowing, int ticksLeft) {
    }
}
