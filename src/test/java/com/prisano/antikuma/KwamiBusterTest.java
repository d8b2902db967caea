/*
 * Drives the Kwami Buster through the parent mod's action-key procedures and checks what its laser
 * and release do to a transformed holder and to kwamis. becomeKwamiBuster sets up the captor on
 * the shared test player. a1 and a2 fire the two key procedures from the player's own position.
 * kwami spawns a named creature tied to an owner, and kwamis finds the ones still present by name.
 * Captures are read back from the list kept under CAPTURED in the captor's persistent data, so
 * each test puts the suit on before firing a1 and ticks the host for timed steps to land.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.prisano.antikuma.init.CatalystItems;

import net.mcreator.nastyasmiraclestonesmod.entity.ParentCreatureEntity;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.procedures.Action1PriOtpuskaniiKlavishiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.Action2PriOtpuskaniiKlavishiProcedure;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import standin.host.Host;

class KwamiBusterTest extends HostTest {
    /**
     * Persistent-data key of the captor's capture list; each record carries the holder's UUID
     * under Holder, as the first test reads back.
     */
    private static final String CAPTURED = "NastiasCompletedKwamiBusterCaptured";

    /** The local player as an akumatized Kwami Buster holding the weapon, facing +Z. */
    private void becomeKwamiBuster() {
        player.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get(), 6000, 0));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(CatalystItems.KWAMI_BUSTER_CHESTPLATE.get()));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CatalystItems.KWAMI_BUSTER_WEAPON.get()));
        // The two zero angles give the +Z facing the javadoc promises, and every holder and kwami
        // here is placed at x 0.5 ahead along z, so the laser reaches them.
        player.m_146922_(0);
        player.m_146926_(0);
        player.m_36335_().m_41524_(CatalystItems.KWAMI_BUSTER_WEAPON.get(), 0);
        // One tick lets the server take in the new effect and equipment before any action key is
        // pressed.
        Host.tick();
    }

    /**
     * Fires the parent's action-1 key procedure at the player's own coordinates; with the weapon
     * held, this is the laser.
     */
    private void a1() {
        Action1PriOtpuskaniiKlavishiProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
    }

    /**
     * Action-2 key procedure, which releases the captured kwamis and removes the CAPTURED list.
     */
    private void a2() {
        Action2PriOtpuskaniiKlavishiProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
    }

    /**
     * Spawns a KAMIKO-type creature at x 0.5, y 64 and the given z, named and tied to owner, so a
     * release can hand it back to that player; the caller discards it afterwards.
     */
    private ParentCreatureEntity kwami(String name, ServerPlayer owner, double z) {
        ParentCreatureEntity kwami = NastyasMiracleStonesModModEntities.KAMIKO.get().m_20615_(level);
        kwami.m_6034_(0.5, 64, z);
        kwami.m_6593_(Component.m_237113_(name));
        kwami.m_21828_(owner);
        level.m_7967_(kwami);
        return kwami;
    }

    /**
     * Scans every entity in the level for ParentCreatureEntity instances with a custom name equal
     * to name, leaving out those with m_213877_ set, as a swallowed kwami has, so only free or
     * released kwamis are returned.
     */
    private List<ParentCreatureEntity> kwamis(String name) {
        return level.allEntities().stream().filter(ParentCreatureEntity.class::isInstance).map(ParentCreatureEntity.class::cast)
                .filter(e -> !e.m_213877_() && e.m_8077_() && name.equals(e.m_7770_().getString())).toList();
    }

    @Test
    void laserDetransformsHolderCapturesItsKwamiAndA2ReleasesIt() {
        becomeKwamiBuster();
        ServerPlayer holder = otherPlayer("holder", 0.5, 5.5);
        holder.m_8061_(EquipmentSlot.HEAD, item("cat_mask"));
        vars(holder).is_player_transformed = true;
        vars(holder).main_miraculous = "cat";

        // The laser hits the cat holder standing ahead along +Z.
        a1();
        // The laser's forced detransform plays five times faster than the parent's 20 ticks.
        Host.tick(5);
        assertFalse(vars(holder).is_player_transformed);
        assertTrue(holder.m_6844_(EquipmentSlot.HEAD).m_41619_());
        assertTrue(holder.m_142038_());
        assertNotNull(holder.m_21124_(MobEffects.f_19597_));

        // The parent mod's detransform lets the kwami out next to its holder: the lock moves to it.
        ParentCreatureEntity plagg = kwami("Plagg", holder, 5.5);
        // Twenty-one ticks outlast the parent's 20-tick detransform. By then the kwami that
        // appeared beside the holder is taken in, the holder's lock is lifted, and exactly one
        // record names the holder.
        Host.tick(21);
        assertTrue(plagg.m_213877_());
        assertFalse(holder.m_142038_());
        ListTag captured = player.getPersistentData().m_128437_(CAPTURED, 10);
        assertEquals(1, captured.size());
        assertEquals(holder.m_20148_(), captured.m_128728_(0).m_128342_("Holder"));

        // a2 empties the capture list and brings Plagg back tied to the holder, with none of its
        // capture flags left on.
        a2();
        assertFalse(player.getPersistentData().m_128441_(CAPTURED));
        List<ParentCreatureEntity> released = kwamis("Plagg");
        assertEquals(1, released.size());
        assertEquals(holder.m_20148_(), released.get(0).m_21805_());
        assertFalse(released.get(0).m_21525_());
        assertFalse(released.get(0).m_20068_());
        // Silenced as it appeared beside the waiting holder, it is not kept silent once released.
        assertFalse(released.get(0).m_20067_());
        // Discards the released kwami so it cannot turn up in a later test's kwamis search on the
        // shared level.
        released.get(0).m_146870_();
    }

    @Test
    void droppingTheWeaponFreesTheTargetAndLosingThePowerReleasesCaptures() {
        becomeKwamiBuster();
        ServerPlayer owner = otherPlayer("owner", 30, 30);
        ParentCreatureEntity tikki = kwami("Tikki", owner, 4.5);
        a1();
        // A kwami whose owner stands far off at 30, 30 is locked by the laser itself within three
        // ticks.
        Host.tick(3);
        assertTrue(tikki.m_142038_());
        assertTrue(tikki.m_21525_());
        // Emptying the main hand ends the hold: the next tick unlocks the kwami and leaves nothing
        // recorded.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Host.tick();
        assertFalse(tikki.m_142038_());
        assertFalse(tikki.m_21525_());
        assertFalse(tikki.m_20068_());
        assertFalse(player.getPersistentData().m_128441_(CAPTURED));

        // A captured kwami goes back to its owner once the captor is no longer akumatized.
        becomeKwamiBuster();
        a1();
        // Holding the laser for 22 ticks takes the kwami in this time, leaving one record behind.
        Host.tick(22);
        assertTrue(tikki.m_213877_());
        assertEquals(1, player.getPersistentData().m_128437_(CAPTURED, 10).size());
        // Only AKUMATIZATION is removed, with the weapon still held. The next tick releases the
        // capture to the kwami's owner and drops the list.
        player.m_21195_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get());
        Host.tick();
        assertFalse(player.getPersistentData().m_128441_(CAPTURED));
        assertEquals(owner.m_20148_(), kwamis("Tikki").get(0).m_21805_());
        // Removes the released Tikki so the shared level is clear for later tests.
        kwamis("Tikki").forEach(ParentCreatureEntity::m_146870_);
    }
}
