/*
 * Checks that the add-on's guards stop the Miraculous powers of mobs and players that are
 * petrified, disrupted or robbed, and that free users keep them. Each test first shows a power
 * working on a free subject. It then applies a blocker and asserts that the effect, item, flag or
 * action-bar text no longer appears. Helpers spawn mobs at one fixed spot, arm a thief with the
 * Miraculer helmet, stick and akumatization, and put a named mask on a head. All tests share the
 * HostTest player and level, so they reset the player, discard spawned mobs and empty hands as
 * they go.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Consumer;

import com.prisano.antikuma.init.AntikumaEffects;
import com.prisano.antikuma.init.CatalystItems;

import net.mcreator.nastyasmiraclestonesmod.entity.BeellagerEntity;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModBlocks;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.procedures.CatAction1Procedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.HawkmothAkumaMaskPriObnovlieniiTikaSushchnostiProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.host.Host;

class PowerGuardsTest extends HostTest {
    /**
     * Action-bar text a disrupted holder is shown when one of the other mods' powers is refused.
     */
    private static final String BLOCKED = "Your Miraculous powers are disrupted by an Antikuma!";

    /** MobPowerBlockMixin: a petrified, disrupted or robbed mob's right-click power never starts. */
    @Test
    void blockedMobsRightClickPowerIsCancelled() {
        // Baseline: right-clicking a free Emerald Noir leaves the player cataclysmed within 12
        // ticks. This proves the later assertFalse checks measure the guard and not a power that
        // never fires.
        LivingEntity free = mob(NastyasMiracleStonesModModEntities.EMERALD_NOIR.get());
        player.m_36157_(free, InteractionHand.MAIN_HAND);
        Host.tick(12);
        assertTrue(player.m_21023_(NastyasMiracleStonesModModMobEffects.CATACLYSMED.get()));
        free.m_146870_();

        // One blocker for each way a mob loses its power: a 400-tick petrified effect, the
        // AntikumaDisrupted persistent flag, or a thief's right-click that robs it.
        List<Consumer<LivingEntity>> blockers = List.of(
                mob -> mob.m_7292_(new MobEffectInstance(AntikumaEffects.PETRIFIED.get(), 400)),
                mob -> mob.getPersistentData().m_128379_("AntikumaDisrupted", true),
                mob -> thief().m_36157_(mob, InteractionHand.MAIN_HAND));
        for (Consumer<LivingEntity> blocker : blockers) {
            // The player is reset before each case so a cataclysm left by the baseline or an
            // earlier case cannot linger and break the assertFalse.
            player.m_21219_();
            // A fresh mob for each blocker keeps the cases apart; it is discarded at the end of
            // the iteration.
            LivingEntity noir = mob(NastyasMiracleStonesModModEntities.EMERALD_NOIR.get());
            blocker.accept(noir);
            player.m_36157_(noir, InteractionHand.MAIN_HAND);
            Host.tick(12);
            assertFalse(player.m_21023_(NastyasMiracleStonesModModMobEffects.CATACLYSMED.get()));
            noir.m_146870_();
        }
        // A marker whose capturer no longer holds that mob's power, as after a release while the
        // mob was unloaded, blocks nothing.
        LivingEntity released = mob(NastyasMiracleStonesModModEntities.EMERALD_NOIR.get());
        released.getPersistentData().m_128362_("MiraculerStolenBy", player.m_20148_());
        player.m_36157_(released, InteractionHand.MAIN_HAND);
        Host.tick(12);
        assertTrue(player.m_21023_(NastyasMiracleStonesModModMobEffects.CATACLYSMED.get()));
    }

    /**
     * Second player standing at the mob spot, with the Miraculer helmet, 1000 ticks of
     * akumatization and the Miraculer stick in the main hand; its right-click is how the tests rob
     * a mob or player.
     */
    private static ServerPlayer thief() {
        ServerPlayer thief = otherPlayer("thief", 1.5, 1.5);
        thief.m_8061_(EquipmentSlot.HEAD, new ItemStack(CatalystItems.MIRACULER_HELMET.get()));
        thief.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get(), 1000));
        thief.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CatalystItems.MIRACULER_STICK.get()));
        return thief;
    }

    /** MobTickBlockMixin and the delayed-work guards: a power already scheduled stops once its mob is disrupted. */
    @Test
    void disruptedMobsTickAndScheduledPowerAreCancelled() {
        // Setting the bee's tick counter to 99 brings its sting cycle close, so the next 12 ticks
        // show a free bee stinging the player.
        BeellagerEntity bee = (BeellagerEntity) mob(NastyasMiracleStonesModModEntities.BEELLAGER.get());
        bee.f_19797_ = 99;
        Host.tick(12);
        assertTrue(player.m_21023_(NastyasMiracleStonesModModMobEffects.VENOM_EFFECT.get()), "a free bee stings");
        Host.tick(10);
        // The extra 10 ticks let the first sting finish, and the reset clears its venom before the
        // second cycle.
        player.m_21219_();

        bee.f_19797_ = 99;
        Host.tick();
        // One tick in, DATA_venom is up, so a sting is already under way. Disrupting the bee now,
        // then ticking 11 times with no venom reaching the player, shows that already-scheduled
        // work is dropped.
        assertTrue(bee.m_20088_().m_135370_(BeellagerEntity.DATA_venom));
        bee.getPersistentData().m_128379_("AntikumaDisrupted", true);
        Host.tick(11);
        assertFalse(player.m_21023_(NastyasMiracleStonesModModMobEffects.VENOM_EFFECT.get()));
        Host.tick(10);
        // A new cycle on the still-disrupted bee: the tick guard now keeps DATA_venom from being
        // raised at all.
        bee.f_19797_ = 99;
        Host.tick();
        assertFalse(bee.m_20088_().m_135370_(BeellagerEntity.DATA_venom));
    }

    /** MobAttackEventGuardMixin: the parent's attack procedures ignore a hit made by a disrupted mob. */
    @Test
    void disruptedMobsHitsTriggerNoAttackPowers() {
        // The hit uses an arrow damage source whose direct and causing entity are both the bee, so
        // the noir's attack procedures treat the bee as the attacker.
        LivingEntity noir = mob(NastyasMiracleStonesModModEntities.EMERALD_NOIR.get());
        BeellagerEntity free = (BeellagerEntity) mob(NastyasMiracleStonesModModEntities.BEELLAGER.get());
        noir.m_6469_(new DamageSource(DamageTypes.ARROW, free, free), 1);
        Host.tick(6);
        assertTrue(free.m_21023_(NastyasMiracleStonesModModMobEffects.CATACLYSMED.get()), "a hit Emerald Noir cataclysms its attacker");
        assertTrue(free.m_20088_().m_135370_(BeellagerEntity.DATA_venom), "a hitting bee readies its venom");

        // A second, disrupted bee makes the same hit. Neither the noir's cataclysm on it nor its
        // own venom may follow.
        BeellagerEntity blocked = (BeellagerEntity) mob(NastyasMiracleStonesModModEntities.BEELLAGER.get());
        blocked.getPersistentData().m_128379_("AntikumaDisrupted", true);
        noir.m_6469_(new DamageSource(DamageTypes.ARROW, blocked, blocked), 1);
        Host.tick(6);
        assertFalse(blocked.m_21023_(NastyasMiracleStonesModModMobEffects.CATACLYSMED.get()));
        assertFalse(blocked.m_20088_().m_135370_(BeellagerEntity.DATA_venom));
    }

    /** StolenPowerMixin: the parent's power procedure does nothing for a holder whose power was stolen. */
    @Test
    void stolenPowerProcedureIsCancelled() {
        // Making the player a transformed Cat holder lets the action put the Cataclysm item in the
        // main hand. The hand is then emptied so the second call's result can be seen.
        wear(player, "cat_mask");
        vars(player).is_player_transformed = true;
        vars(player).main_miraculous = "cat";
        CatAction1Procedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        assertTrue(player.m_21205_().m_150930_(NastyasMiracleStonesModModItems.CATACLYSM.get()));
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);

        ServerPlayer thief = thief();
        // The thief's right-click on the player steals the Cat power; the chat message confirms
        // the theft before the procedure is retried.
        thief.m_36157_(player, InteractionHand.MAIN_HAND);
        assertEquals("Your Cat power has been stolen.", lastMessage(player));

        CatAction1Procedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        // The hand stays empty because the procedure was cancelled for the robbed holder.
        assertTrue(player.m_21205_().m_41619_());
        // Without the suit the thief lets the power go.
        reset(thief);
        // The tick lets the release run before the next test uses the player.
        Host.tick();
    }

    /** Bunny, Illia and unify hooks: a disrupted holder is refused with a notice; a free holder's use is recorded. */
    @Test
    void otherModsPowersAreCancelledForADisruptedHolder() {
        wear(player, "cat_mask");
        // Seven power entry points from four other mods, called with fixed coordinates 0, 64, 0;
        // BurrowTeleport is given null for its last argument.
        List<Runnable> powers = List.of(
                () -> net.mcreator.dekusforgottensecrets.procedures.Action2OnKeyPressedProcedure.execute(level, 0, 64, 0, player),
                () -> net.mcreator.dekusforgottensecrets.procedures.CosmoQuantumProcedure.execute(player),
                () -> net.mcreator.dekusforgottensecrets.procedures.BurrowTeleportProcedure.execute(level, 0, 64, 0, player, null),
                () -> net.mcreator.egyptilliasmiraclesmod.procedures.FireProcedure.execute(level, 0, 64, 0, player),
                () -> net.mcreator.egyptilliasmiraclesmod.procedures.PhoenixWeapon1PriShchielchkiePKMProcedure.execute(player),
                () -> net.mcreator.unksmiracleunifies.procedures.CatpowerProcedure.execute(player),
                () -> net.mcreator.unifiedstonesnastiasextension.procedures.FoxpowerProcedure.execute(player));
        // A free holder first: the used marker is removed before each run, and each power runs
        // without any action-bar notice.
        for (Runnable power : powers) {
            player.getPersistentData().m_128473_("NC_EphemeralCompatPowerUsed");
            power.run();
            assertNull(player.actionBar);
        }
        // Because the marker is cleared before each run, only the last power's use is checked
        // here.
        assertTrue(player.getPersistentData().m_128471_("NC_EphemeralCompatPowerUsed"));

        // With the flag set, every power must show BLOCKED and leave the used marker unset; 20
        // ticks separate the runs.
        player.getPersistentData().m_128379_("AntikumaDisrupted", true);
        for (Runnable power : powers) {
            player.getPersistentData().m_128473_("NC_EphemeralCompatPowerUsed");
            player.actionBar = null;
            power.run();
            assertEquals(BLOCKED, player.actionBar == null ? null : player.actionBar.getString());
            assertFalse(player.getPersistentData().m_128471_("NC_EphemeralCompatPowerUsed"));
            Host.tick(20);
        }
        player.actionBar = null;
        // The key-press message path is refused with the same notice, not just the procedures.
        net.mcreator.dekusforgottensecrets.network.Action1Message.pressAction(player, 0, 0);
        assertEquals(BLOCKED, player.actionBar == null ? null : player.actionBar.getString());
    }

    /** HeldMaskDiscardMixin and HeldMaskTickMixin: a held mask outlives its fade and discards until released. */
    @Test
    void heldMaskIsKeptUntilReleased() {
        // The held flag and a tick count of 601 set up a mask past its fade. The tick procedure
        // and a discard then leave it in the world.
        Entity mask = mob(NastyasMiracleStonesModModEntities.HAWKMOTH_AKUMA_MASK.get());
        mask.getPersistentData().m_128379_("AntikumaHeldMask", true);
        mask.f_19797_ = 601;
        HawkmothAkumaMaskPriObnovlieniiTikaSushchnostiProcedure.execute(level, mask.m_20185_(), mask.m_20186_(), mask.m_20189_(), mask);
        mask.m_146870_();
        assertFalse(mask.m_213877_());
        // Only once discard is allowed does the tick procedure remove the mask.
        mask.getPersistentData().m_128379_("AntikumaAllowMaskDiscard", true);
        HawkmothAkumaMaskPriObnovlieniiTikaSushchnostiProcedure.execute(level, mask.m_20185_(), mask.m_20186_(), mask.m_20189_(), mask);
        assertTrue(mask.m_213877_());
    }

    /** MiracleBoxSyncMixin: a changed miracle box is resent to clients. */
    @Test
    void changedMiracleBoxIsResent() {
        // The block updates are cleared after placing the box, so the assertion sees only the one
        // update caused by marking its block entity changed. The block is reset at the end.
        BlockPos box = new BlockPos(3, 64, 3);
        level.m_46597_(box, NastyasMiracleStonesModModBlocks.MIRACLE_BOX_CAT.get().m_49966_());
        level.blockUpdates.clear();
        level.m_7702_(box).m_6596_();
        assertEquals(List.of(box), level.blockUpdates);
        level.m_46597_(box, Blocks.f_50016_.m_49966_());
    }

    /**
     * Creates an entity of the given type, places it at 1.5, 64, 1.5 and adds it to the level; a
     * type whose entity is not a LivingEntity fails the cast.
     */
    private LivingEntity mob(EntityType<?> type) {
        LivingEntity mob = (LivingEntity) type.m_20615_(level);
        mob.m_6034_(1.5, 64, 1.5);
        level.m_7967_(mob);
        return mob;
    }

    /**
     * Puts the HostTest item with the given mask name into the entity's head slot.
     */
    private static void wear(LivingEntity entity, String mask) {
        entity.m_8061_(EquipmentSlot.HEAD, item(mask));
    }
}
