/*
 * Drives the Cat Noir sequence through key presses and direct calls to the parent mod's
 * procedures, ticking Host between steps. After each step it reads back the held item, the live
 * sequence entities, the screen effect state and the player variables. Each test sets up a
 * transformed Cat first, and cleanUp then releases both keys and ticks once so no key stays down
 * into the next test. The first test follows one sequence to its end; the second covers the Shift
 * refusal, the detransformation cancel and the cooldown.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.platform.InputConstants;
import com.prisano.antikuma.client.CatNoirScreenFx;
import com.prisano.antikuma.entity.CatNoirBlockEntity;
import com.prisano.antikuma.entity.CatNoirEffectOneEntity;
import com.prisano.antikuma.entity.CatNoirEffectTwoEntity;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.procedures.Action1PriOtpuskaniiKlavishiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.DetransfromationPriNazhatiiKlavishiProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import standin.host.Host;

class CatNoirTest extends HostTest {
    /**
     * Keyboard codes handed to InputConstants.setKeyDown; key() and cleanUp() use them for the X
     * key and left Shift.
     */
    private static final int X = 88;
    private static final int LEFT_SHIFT = 340;

    @AfterEach
    void cleanUp() {
        InputConstants.setKeyDown(X, false);
        InputConstants.setKeyDown(LEFT_SHIFT, false);
        // The tick lets the key handlers see both keys up before the next test begins.
        Host.tick();
    }

    /** A transformed Cat holding a cataclysm, standing on the floor, once any earlier cooldown has run out. */
    private void catWithCataclysm() {
        catWithoutWaiting();
        // 201 ticks is one more than the 200-tick cooldown named in the second test, so a start
        // left over from an earlier test can no longer block a new one.
        Host.tick(201);
    }

    /**
     * Sets the same state as catWithCataclysm without the wait: the cat mask for the head slot,
     * the transformed flag, "cat" as main miraculous and a CATACLYSM for the main hand. A recent
     * start's cooldown therefore still applies.
     */
    private void catWithoutWaiting() {
        player.m_8061_(EquipmentSlot.HEAD, item("cat_mask"));
        vars(player).is_player_transformed = true;
        vars(player).main_miraculous = "cat";
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(NastyasMiracleStonesModModItems.CATACLYSM.get()));
    }

    private static void key(int code, boolean down) {
        InputConstants.setKeyDown(code, down);
        // One tick per change, so the key handlers observe each press or release on its own.
        Host.tick();
    }

    private <T extends Entity> List<T> alive(Class<T> type) {
        // Keeps only instances of the type whose m_213877_ is false, the same check the tests make
        // on the block once it ends, so finished entities are not counted.
        return level.allEntities().stream().filter(type::isInstance).map(type::cast).filter(e -> !e.m_213877_()).toList();
    }

    @Test
    void holdingXWithACataclysmRunsTheSequenceAndItsFinalEffect() {
        catWithCataclysm();
        // A known starting value, so the last check can see that the sequence changed it.
        vars(player).StressLevel = 50;
        ServerPlayer bystander = otherPlayer("bystander", 6.5, 6.5);
        // The bystander at 6.5, 6.5 carries a 6000-tick venom effect and a lucky charm, and the
        // final effect must clear both.
        bystander.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.VENOM_EFFECT.get(), 6000, 0));
        bystander.m_150109_().m_36054_(new ItemStack(NastyasMiracleStonesModModItems.LUCKY_CHARM.get()));

        key(X, true);
        // The cataclysm leaves the hand as soon as the sequence starts.
        assertTrue(player.m_21205_().m_41619_());
        assertEquals("Miraculous Cat Noir!", lastMessage(bystander));
        CatNoirBlockEntity block = alive(CatNoirBlockEntity.class).get(0);
        // The block hovers at 64 plus the player's height plus 1.15, within 1e-4.
        assertEquals(64 + player.m_20206_() + 1.15, block.m_20186_(), 1e-4);
        // Releasing X is swallowed for the Cat's own A1 (which would give a new cataclysm).
        key(X, false);
        Action1PriOtpuskaniiKlavishiProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        assertTrue(player.m_21205_().m_41619_());
        // The screen effect runs while the sequence charges.
        assertTrue(CatNoirScreenFx.isActive());
        // While charging the caster is pinned and cannot be knocked back.
        player.m_6034_(3.5, 64, 3.5);
        player.m_147240_(1.0, 1.0, 0.0);
        Host.tick();
        // Moved to 3.5, 3.5 and pushed, the player is back at 0.5, 64, 0.5 one tick later.
        assertEquals(new Vec3(0.5, 64, 0.5), player.m_20182_());

        // Subtracting the block's own f_19797_ makes the wait land on BURST_START, however many
        // ticks have passed since the block appeared.
        Host.tick(CatNoirBlockEntity.BURST_START - block.f_19797_);
        assertEquals(1, alive(CatNoirEffectOneEntity.class).size());
        // Venom is still present at the burst, so only the final effect removes it.
        assertTrue(bystander.m_21023_(NastyasMiracleStonesModModMobEffects.VENOM_EFFECT.get()));
        Host.tick(CatNoirBlockEntity.LIFETIME - block.f_19797_);
        assertTrue(block.m_213877_());
        assertTrue(alive(CatNoirEffectOneEntity.class).isEmpty());
        int scattered = alive(CatNoirEffectTwoEntity.class).size();
        // The scattered count is accepted anywhere from 6 to 9.
        assertTrue(scattered >= 6 && scattered <= 9, "scattered effects: " + scattered);
        assertFalse(bystander.m_21023_(NastyasMiracleStonesModModMobEffects.VENOM_EFFECT.get()));
        assertTrue(bystander.m_150109_().f_35974_.stream().allMatch(ItemStack::m_41619_));
        assertNotEquals(50.0, vars(player).StressLevel);
        // Removes the scattered effects, which outlive the block.
        alive(CatNoirEffectTwoEntity.class).forEach(Entity::m_146870_);
    }

    @Test
    void shiftXDoesNothingAndDetransformingCancelsThenTheCooldownHolds() {
        catWithCataclysm();
        InputConstants.setKeyDown(LEFT_SHIFT, true);
        key(X, true);
        key(X, false);
        key(LEFT_SHIFT, false);
        // With Shift held, the X press and release leave the cataclysm in hand and start no block.
        assertEquals(NastyasMiracleStonesModModItems.CATACLYSM.get(), player.m_21205_().m_41720_());
        assertTrue(alive(CatNoirBlockEntity.class).isEmpty());

        key(X, true);
        // Captured while the block is live, so the test can check that it ends after
        // detransformation.
        CatNoirBlockEntity block = alive(CatNoirBlockEntity.class).get(0);
        key(X, false);
        assertTrue(CatNoirScreenFx.isActive());
        DetransfromationPriNazhatiiKlavishiProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        // The parent's detransformation takes 20 ticks; the sequence ends on the tick after.
        Host.tick(21);
        assertTrue(block.m_213877_());
        assertFalse(CatNoirScreenFx.isActive());
        player.m_147240_(1.0, 1.0, 0.0);
        // Knockback moves the player again, so the pin ended with the sequence.
        assertNotEquals(Vec3.f_82478_, player.m_20184_());

        // Transformed again with a new cataclysm, the 200-tick cooldown still refuses a start.
        catWithoutWaiting();
        // Clears the knockback velocity so the player stands still before X is pressed.
        player.m_20256_(Vec3.f_82478_);
        Host.tick(20);
        key(X, true);
        // Only about 43 ticks have passed since the start (one for the release, then 21, 20 and
        // the press), far under the 200-tick cooldown, so no block appears.
        assertTrue(alive(CatNoirBlockEntity.class).isEmpty());
        assertEquals(NastyasMiracleStonesModModItems.CATACLYSM.get(), player.m_21205_().m_41720_());
    }
}
