/*
 * Tests the Nemesis suit on the shared player. Its action-1 beam petrifies what it crosses after a
 * charge, action 2 frees the statue, and the suit turns creative flight into a glide launch and
 * cruise. suitUp akumatizes the player, equips the four Nemesis pieces, faces it along +Z at rest
 * and ticks once. land runs after each test and resets the flight state and motion, so the next
 * test starts from rest.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.prisano.antikuma.client.NemesisBeamClient;
import com.prisano.antikuma.init.AntikumaEffects;
import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.power.PetrifiedPower;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.procedures.Action1PriOtpuskaniiKlavishiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.Action2PriOtpuskaniiKlavishiProcedure;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import standin.host.Host;

class NemesisTest extends HostTest {
    private void suitUp() {
        player.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get(), 6000, 0));
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(CatalystItems.NEMESIS_HELMET.get()));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(CatalystItems.NEMESIS_CHESTPLATE.get()));
        player.m_8061_(EquipmentSlot.LEGS, new ItemStack(CatalystItems.NEMESIS_LEGGINGS.get()));
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(CatalystItems.NEMESIS_BOOTS.get()));
        player.m_146922_(0);
        player.m_146926_(0);
        // Starting with zero motion makes the launch and cruise numbers exact.
        player.m_20256_(Vec3.f_82478_);
        Host.tick();
    }

    @AfterEach
    void land() {
        // Both flight flags the flight test sets are switched back off before the player's state
        // is reset.
        player.m_150110_().f_35935_ = false;
        player.m_150110_().f_35936_ = false;
        player.m_36321_();
        player.m_20256_(Vec3.f_82478_);
        Host.tick();
    }

    @Test
    void beamPetrifiesWhatItCrossesAndA2FreesIt() {
        suitUp();
        // The zombie stands ahead along +Z at x 0.5, z 8.5, in the beam's path.
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(0.5, 64, 8.5);
        level.m_7967_(zombie);

        Action1PriOtpuskaniiKlavishiProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        // The client already knows of this player's beam right after the press.
        assertTrue(NemesisBeamClient.age(player.m_20148_(), 0) >= 0);
        // Ten ticks of charge, then the traced beams turn it to stone.
        Host.tick(9);
        assertFalse(zombie.m_21023_(AntikumaEffects.PETRIFIED.get()));
        Host.tick();
        assertTrue(zombie.m_21023_(AntikumaEffects.PETRIFIED.get()));
        assertTrue(zombie.getPersistentData().m_128471_("NastiasCompletedNemesisStone"));
        assertTrue(PetrifiedPower.ClientState.isPetrified(zombie.m_20148_()));
        // The statue is pinned to its place.
        zombie.m_6034_(3.5, 64, 8.5);
        Host.tick();
        assertEquals(0.5, zombie.m_20185_());

        // Action 2 removes the effect, the mark and the client record, and leaves the zombie's
        // m_20068_ flag off.
        Action2PriOtpuskaniiKlavishiProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        assertFalse(zombie.m_21023_(AntikumaEffects.PETRIFIED.get()));
        assertFalse(zombie.getPersistentData().m_128441_("NastiasCompletedNemesisStone"));
        assertFalse(PetrifiedPower.ClientState.isPetrified(zombie.m_20148_()));
        assertFalse(zombie.m_20068_());
        zombie.m_146870_();
    }

    @Test
    void suitTurnsCreativeFlightIntoALaunchAndCruise() {
        suitUp();
        // Placing the player at y 80 gives it height to glide, and flight is allowed one tick
        // before it is switched on.
        player.m_6034_(0.5, 80, 0.5);
        player.m_150110_().f_35936_ = true;
        Host.tick();
        // Clearing the client's sent packets leaves only what the next tick sends.
        Host.minecraft.f_91074_.f_108617_.sent.clear();
        // The second jump switches creative flight on in the air: the client turns it into gliding.
        player.m_150110_().f_35935_ = true;
        Host.tick();
        assertTrue(Host.minecraft.f_91074_.f_108617_.sent.stream().anyMatch(p -> p instanceof ServerboundPlayerCommandPacket
                && p.toString().contains("START_FALL_FLYING")));
        // The server handles that command as vanilla does; the suit's chestplate lets it glide.
        assertTrue(player.m_36319_());
        player.f_8906_.sent.clear();
        Host.tick();
        // The launch tick sets velocity to 0.95 up and 1.9 along +Z and sends the client a motion
        // packet.
        assertEquals(0.95, player.m_20184_().f_82480_, 1e-9);
        assertEquals(1.9, player.m_20184_().f_82481_, 1e-9);
        assertTrue(player.f_8906_.sent.stream().anyMatch(ClientboundSetEntityMotionPacket.class::isInstance));
        level.sounds.clear();
        // The following tick plays the takeoff sound and starts cruising. For example, 1.9 × 0.82
        // + 1.65 × 0.18 = 1.558 + 0.297 = 1.855 along Z.
        Host.tick();
        String takeoff = AntikumaSounds.NEMESIS_TAKEOFF.get().m_11660_().toString();
        assertTrue(level.sounds.stream().anyMatch(s -> s.contains(takeoff)));
        // Cruising eases the speed 18% of the way toward 1.65 each tick.
        assertEquals(1.9 * 0.82 + 1.65 * 0.18, player.m_20184_().f_82481_, 1e-9);

        // Without the full suit the glide ends.
        player.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        Host.tick();
        assertFalse(player.m_21255_());
    }
}
