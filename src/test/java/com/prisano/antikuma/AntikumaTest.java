/*
 * Plays Antikuma launches through the test host and checks the results tick by tick: entity
 * counts, persistent-data flags, action-bar text, client disruption state and packets sent. Each
 * test starts from the lane position set before it and drives input through the launch key, the A1
 * procedure or screen clicks.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.mcreator.nastyasmiraclestonesmod.client.gui.ButterflyPreferenceMainScreen;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModBlocks;
import net.mcreator.nastyasmiraclestonesmod.procedures.Action1PriOtpuskaniiKlavishiProcedure;
import net.mcreator.nastyasmiraclestonesmod.world.inventory.ButterflyPreferenceMainMenu;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.prisano.antikuma.client.AntikumaSkinScreen;
import com.prisano.antikuma.client.ButterflyPrefsPage;
import com.prisano.antikuma.entity.AntikumaEntity;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SyncDisruptionPacket;
import com.prisano.antikuma.power.AntikumaHit;
import com.prisano.antikuma.power.AntikumaSkins;

import standin.host.Host;

class AntikumaTest extends HostTest {
    /** The scenes play in a lane of their own, away from what other tests leave near the spawn. */
    private static final double LANE = -20.5;

    /**
     * Runs before every test. It puts the player at the lane's start and ticks once before the
     * test acts.
     */
    @BeforeEach
    void toLane() {
        player.m_6034_(LANE, 64, 0.5);
        Host.tick();
    }

    /**
     * Holds the key down for exactly one tick, then releases it, so each call counts as one press.
     */
    private static void pressLaunch() {
        KeyMapping key = KeyMapping.byName("key.antikuma_addon.launch_antikuma");
        key.setPressed(true);
        Host.tick();
        key.setPressed(false);
    }

    /**
     * Collects every entity of the given type in the level at the moment of the call.
     */
    private List<Entity> entities(Class<?> type) {
        return level.allEntities().stream().filter(type::isInstance).toList();
    }

    /**
     * Counts entities whose persistent data has AntikumaHeldMask set true. The first launch test
     * expects 1 while the mask charges and 0 once it flies.
     */
    private long heldMasks() {
        return level.allEntities().stream().filter(e -> e.getPersistentData().m_128471_("AntikumaHeldMask")).count();
    }

    /**
     * Adds a second player on the lane at the given z, wearing the ladybug mask and marked as
     * transformed with ladybug as main miraculous, so a launch can disrupt them.
     */
    private ServerPlayer ladybugAt(double z) {
        ServerPlayer target = otherPlayer("ladybug", LANE, z);
        target.m_8061_(EquipmentSlot.HEAD, item("ladybug_mask"));
        vars(target).is_player_transformed = true;
        vars(target).main_miraculous = "ladybug";
        return target;
    }

    /**
     * Timing: after the press tick and 37 more there is no AntikumaEntity and one held mask, and 3
     * ticks later, 40 after the press, it has been released. Ten ticks after that it is gone. With
     * yaw 0 the shot heads along +z, where only the ladybug holder at z 15.5 is marked; the plain
     * player at 8.5 is not.
     */
    @Test
    void launchKeyChargesMaskThenDisruptsTheHolderInFront() {
        player.m_8061_(EquipmentSlot.HEAD, item("hawkmoth_helmet"));
        player.m_146922_(0);
        ServerPlayer bystander = otherPlayer("plain", LANE, 8.5);
        ServerPlayer target = ladybugAt(15.5);
        pressLaunch();
        assertEquals("Launching antikuma...", player.actionBar.getString());
        Host.tick(37);
        assertTrue(entities(AntikumaEntity.class).isEmpty());
        assertEquals(1, heldMasks());
        Host.tick(3);
        assertEquals(1, entities(AntikumaEntity.class).size());
        assertEquals(0, heldMasks());
        Host.tick(10);
        assertTrue(entities(AntikumaEntity.class).isEmpty());
        assertFalse(bystander.getPersistentData().m_128471_("AntikumaDisrupted"));
        assertTrue(target.getPersistentData().m_128471_("AntikumaDisrupted"));
        assertTrue(AntikumaHit.ClientState.isDisrupted(target.m_20148_()));
        assertTrue(AntikumaNetwork.CHANNEL.sentToOthers.stream().anyMatch(sent -> sent.player() == target
                && sent.message() instanceof SyncDisruptionPacket));
        // Disrupted: the Lucky Charm key and the lucky charm weapon are blocked.
        Action1PriOtpuskaniiKlavishiProcedure.execute(level, target.m_20185_(), target.m_20186_(), target.m_20189_(), target);
        assertEquals("Your Miraculous powers are disrupted by an Antikuma!", target.actionBar.getString());
        assertTrue(target.m_21205_().m_41619_());
        ItemStack charm = item("lucky_charm");
        target.m_21008_(InteractionHand.MAIN_HAND, charm);
        assertEquals(InteractionResult.FAIL, target.f_8941_.m_6261_(target, level, charm, InteractionHand.MAIN_HAND));
    }

    /**
     * The shot passes the Shellter block at z 4 but is stopped by the block set just past it at z
     * 5, before the holder at z 8.5. Fifty-two ticks covers the 40-tick charge plus the flight.
     * Both positions are overwritten at the end so later tests in the lane do not meet them.
     */
    @Test
    void aWallBehindAPassThroughPowerBlockStopsTheShot() {
        player.m_8061_(EquipmentSlot.HEAD, item("hawkmoth_helmet"));
        player.m_146922_(0);
        // The shot flies at y 65.5 and ends a tick at z 4.75, inside the Shellter block.
        BlockPos shellter = BlockPos.m_274561_(LANE, 65, 4);
        level.m_46597_(shellter, NastyasMiracleStonesModModBlocks.SHELLTER_BLOCK.get().m_49966_());
        level.m_46597_(shellter.m_7918_(0, 0, 1), Blocks.f_50069_.m_49966_());
        ServerPlayer target = ladybugAt(8.5);
        pressLaunch();
        Host.tick(52);
        assertFalse(target.getPersistentData().m_128471_("AntikumaDisrupted"));
        level.m_46597_(shellter, Blocks.f_50016_.m_49966_());
        level.m_46597_(shellter.m_7918_(0, 0, 1), Blocks.f_50016_.m_49966_());
    }

    /**
     * Walks the menus by button label, and "Pink" stores PINK's id under
     * NastiasCompletedAntikumaSkin. After 40 ticks, the length of the charge, the first
     * AntikumaEntity exists and carries that skin.
     */
    @Test
    void prefsPageSkinChoiceIsStoredAndColoursTheLaunch() {
        Inventory inventory = player.m_150109_();
        Host.minecraft.m_91152_(new ButterflyPreferenceMainScreen(new ButterflyPreferenceMainMenu(0, inventory, null),
                inventory, Component.m_237113_("Butterfly")));
        click(">");
        assertInstanceOf(ButterflyPrefsPage.class, Host.minecraft.f_91080_);
        click("Antikumas");
        assertInstanceOf(AntikumaSkinScreen.class, Host.minecraft.f_91080_);
        click("Pink");
        assertEquals(AntikumaSkins.Skin.PINK.id(), player.getPersistentData().m_128451_("NastiasCompletedAntikumaSkin"));
        // The next launch carries the chosen skin.
        Host.minecraft.m_91152_(null);
        player.m_8061_(EquipmentSlot.HEAD, item("hawkmoth_helmet"));
        pressLaunch();
        Host.tick(40);
        assertEquals(AntikumaSkins.Skin.PINK, ((AntikumaEntity) entities(AntikumaEntity.class).get(0)).getSkin());
    }

    @Test
    void launchRulesNonHolderDisruptedHolderAndSwallowedA1() {
        // Cleared first so the null check after the launch proves no message was shown.
        player.actionBar = null;
        pressLaunch();
        // Forty-five ticks covers the full 40-tick charge, so no held mask and no message mean
        // this press launched nothing.
        Host.tick(45);
        assertNull(player.actionBar);
        assertEquals(0, heldMasks());
        // A1 right after a launch press is swallowed; later it makes an akuma again.
        player.m_8061_(EquipmentSlot.HEAD, item("hawkmoth_helmet"));
        vars(player).is_player_transformed = true;
        vars(player).main_miraculous = "butterfly";
        pressLaunch();
        Action1PriOtpuskaniiKlavishiProcedure.execute(level, LANE, 64, 0.5, player);
        assertTrue(player.m_21205_().m_41619_());
        Action1PriOtpuskaniiKlavishiProcedure.execute(level, LANE, 64, 0.5, player);
        assertFalse(player.m_21205_().m_41619_());
        // Lets the launch begun by the last press run out before the disruption part starts.
        Host.tick(50);
        // A disruption kept in saved data blocks the launch, and ends when the suit comes off.
        player.getPersistentData().m_128379_("AntikumaDisrupted", true);
        // Within 12 ticks the saved flag shows up in the client-side state checked next.
        Host.tick(12);
        assertTrue(AntikumaHit.ClientState.isDisrupted(player.m_20148_()));
        player.actionBar = null;
        pressLaunch();
        assertEquals("Your Miraculous powers are disrupted by an Antikuma!", player.actionBar.getString());
        assertEquals(0, heldMasks());
        // Emptying the head slot ends the disruption, and one tick is enough for both the saved
        // flag and the client state to clear.
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        Host.tick();
        assertFalse(player.getPersistentData().m_128471_("AntikumaDisrupted"));
        assertFalse(AntikumaHit.ClientState.isDisrupted(player.m_20148_()));
    }
}
