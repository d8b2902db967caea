/*
 * Drives the Couple Breaker catalyst end to end on the shared host. Each test gives the local
 * player the akumatization effect, the helmet, the chestplate and the phone, then presses Action 2
 * twice to select and then photograph a subject. A1 opens the gallery screen, and the test clicks
 * the first slot at a point computed from the screen size. The taken shape then shows up in three
 * places: as an entity id in the player's persistent data, as a cancelled player render on the
 * client, and, for a photographed player, as a borrowed chat name. The last test checks which
 * presses leave the gallery empty.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.*;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SyncCoupleBreakerAnimationPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModKeyMappings;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.procedures.Action1PriOtpuskaniiKlavishiProcedure;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.prisano.antikuma.client.CoupleBreakerGalleryScreen;
import com.prisano.antikuma.client.CoupleBreakerPlayerDisguise;
import com.prisano.antikuma.init.CatalystItems;

import standin.host.Host;

class CoupleBreakerTest extends HostTest {
    /** The scenes play in a lane of their own, away from what other tests leave near the spawn. */
    private static final double LANE = -20.5;

    @BeforeEach
    void toLane() {
        // This runs after HostTest's own set-up, so it overrides that set-up's spawn position, and
        // every subject below is placed ahead of this point along z.
        player.m_6034_(LANE, 64, 0.5);
        // A fresh client session: no disguise or shape left on the client by earlier tests.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        Host.tick();
    }

    /**
     * Persistent-data key that holds the registry id of the taken shape, for example
     * "minecraft:villager" after a villager's photo; the key is absent when there is no shape.
     */
    private static final String SHAPE = "NastiasCompletedCoupleBreakerShape";

    private void becomeCoupleBreaker() {
        // A duration of 100000 ticks keeps the akumatization for the whole scene.
        player.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get(), 100000, 0));
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(CatalystItems.COUPLE_BREAKER_HELMET.get()));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(CatalystItems.COUPLE_BREAKER_CHESTPLATE.get()));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CatalystItems.PHONE.get()));
        // Both angles at zero face the player straight south (+z), toward subjects placed at z 6.5
        // or 8.5.
        player.m_146922_(0);
        player.m_146926_(0);
        Host.tick();
    }

    /** Action 2 pressed once on the client: first press selects what the phone points at, the second takes the photo. */
    private static void pressActionTwo() {
        NastyasMiracleStonesModModKeyMappings.TEST_ACTION_2_KEY.setPressed(true);
        // One tick with the key down and one with it up, so the client sees a single press and a
        // single release.
        Host.tick();
        NastyasMiracleStonesModModKeyMappings.TEST_ACTION_2_KEY.setPressed(false);
        Host.tick();
    }

    private void actionOne() {
        // Runs the A1 procedure directly with the server level and the player's own coordinates
        // instead of going through a key.
        Action1PriOtpuskaniiKlavishiProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
    }

    private ListTag gallery() {
        // Photos are read as a list of compound tags (NBT type 10) under this key.
        return player.getPersistentData().m_128437_("NastiasCompletedCoupleBreakerGallery", 10);
    }

    /** Photographs what the player faces, opens the gallery with A1 and picks the first photo. */
    private void photographAndTakeShape(Entity subject) {
        pressActionTwo();
        // The first press only selects, so nothing is stored yet.
        assertTrue(subject.m_142038_(), "selected subject glows");
        pressActionTwo();
        // The second press stores exactly one photo.
        assertEquals(1, gallery().size());
        actionOne();
        // A1 with the phone in the main hand opens the gallery.
        var screen = assertInstanceOf(CoupleBreakerGalleryScreen.class, Host.minecraft.f_91080_);
        // The panel is centred, at most 364 by 300, and keeps 22 pixels of margin on each side of
        // smaller screens. For a 400-wide screen, min(364, 356) = 356, so left = (400 - 356) / 2 =
        // 22.
        int left = (screen.f_96543_ - Math.min(364, screen.f_96543_ - 44)) / 2;
        int top = (screen.f_96544_ - Math.min(300, screen.f_96544_ - 44)) / 2;
        // The offset 30, 43 from the panel corner lands on the first photo, and picking it closes
        // the screen.
        screen.m_6375_(left + 30, top + 43, 0);
        assertNull(Host.minecraft.f_91080_);
    }

    /** The player renderer's Pre event: cancelled when the disguise is drawn instead of the player. */
    private static boolean renderLocalPlayerIsReplaced() {
        // Posts Pre for the client player the way the renderer would. The matching Post is always
        // posted after it, even when Pre was cancelled, so every Pre gets its Post. The result is
        // Pre's cancellation flag.
        RenderPlayerEvent.Pre event = new RenderPlayerEvent.Pre(Host.minecraft.f_91074_, 0, new PoseStack(),
                Host.minecraft.m_91269_().m_110104_(), 0);
        boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(Host.minecraft.f_91074_, 0, new PoseStack(),
                Host.minecraft.m_91269_().m_110104_(), 0));
        return cancelled;
    }

    @Test
    void photographedMobBecomesTheShapeUntilSneakA1Clears() {
        becomeCoupleBreaker();
        // The villager stands 6 blocks ahead of the player along +z in the lane.
        Entity villager = EntityType.f_20492_.m_20615_(level);
        villager.m_6034_(LANE, 64, 6.5);
        level.m_7967_(villager);
        photographAndTakeShape(villager);
        // The shape is stored as the subject's registry id.
        assertEquals("minecraft:villager", player.getPersistentData().m_128461_(SHAPE));
        assertTrue(renderLocalPlayerIsReplaced());
        // An attack in the shape plays the disguise's attack pulse for every player.
        ServerPlayer watcher = otherPlayer("watcher", LANE, -6.5);
        player.m_5706_(villager);
        // The watcher has no client, so the animation is checked in the channel's record of
        // messages sent to other players.
        assertTrue(AntikumaNetwork.CHANNEL.sentToOthers.stream().anyMatch(sent -> sent.player() == watcher
                && sent.message() instanceof SyncCoupleBreakerAnimationPacket));
        // Sneaking plus A1 clears the shape key, and the client stops replacing the player's
        // render.
        player.m_20260_(true);
        actionOne();
        assertFalse(player.getPersistentData().m_128441_(SHAPE));
        assertFalse(renderLocalPlayerIsReplaced());
    }

    @Test
    void photographedPlayerLendsChatNameAndLook() {
        becomeCoupleBreaker();
        // The model stands 8 blocks ahead on +z, in the player's line of sight.
        ServerPlayer model = otherPlayer("model", LANE, 8.5);
        photographAndTakeShape(model);
        assertTrue(CoupleBreakerPlayerDisguise.active(Host.minecraft.f_91074_));
        Host.chat(player, "hello");
        // The model sees the message under the model's own profile name.
        assertEquals("<" + model.m_36316_().getName() + "> hello", lastMessage(model));
        // Ending the akumatization wipes the gallery and the borrowed look and name.
        player.m_21195_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get());
        // One tick so the removed effect is handled.
        Host.tick();
        assertTrue(gallery().isEmpty());
        assertFalse(CoupleBreakerPlayerDisguise.active(Host.minecraft.f_91074_));
        Host.chat(player, "back");
        // Once the effect is gone, chat shows the local profile name again.
        assertEquals("<" + LOCAL + "> back", lastMessage(model));
    }

    @Test
    void photoRulesNeedAkumatizationAVanillaSubjectAndOneShotEach() {
        // A parent-mod entity rather than a vanilla mob, 3 blocks ahead.
        Entity spirit = NastyasMiracleStonesModModEntities.AKUMA.get().m_20615_(level);
        spirit.m_6034_(LANE, 64, 3.5);
        level.m_7967_(spirit);
        // Phone in hand but not yet akumatized: two presses store nothing.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CatalystItems.PHONE.get()));
        pressActionTwo();
        pressActionTwo();
        assertTrue(gallery().isEmpty());
        // Akumatized and facing the parent-mod entity: there is still no photo, because the
        // subject is not vanilla.
        becomeCoupleBreaker();
        pressActionTwo();
        pressActionTwo();
        assertTrue(gallery().isEmpty());
        Entity villager = EntityType.f_20492_.m_20615_(level);
        villager.m_6034_(LANE, 64, 6.5);
        level.m_7967_(villager);
        // Four presses make two select-and-shoot pairs. A gallery of one shows that the villager
        // is photographed only once.
        for (int press = 0; press < 4; press++)
            pressActionTwo();
        assertEquals(1, gallery().size());
        // With the phone in the off hand, A1 is used up without opening the gallery.
        player.m_21008_(InteractionHand.OFF_HAND, player.m_21205_());
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        actionOne();
        assertNull(Host.minecraft.f_91080_);
        assertTrue(player.m_21205_().m_41619_());
    }
}
