/*
 * Tests what the PETRIFIED effect takes away from a player and how a petrified Miraculous holder
 * can be robbed. other creates extra players and records them, so cleanUp can lift the statue and
 * any theft session from them and from the shared player after every test. petrify applies the
 * effect for PetrifiedPower.DURATION and ticks once. catHolder makes a transformed cat wearer.
 * Theft needs a sneaking, empty-handed thief and the stealing game rule, and it turns the
 * Miraculous into a petrified stone until the Ladybug cure.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.prisano.antikuma.init.AntikumaEffects;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.power.PetrifiedPower;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModGameRules;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.mcreator.nastyasmiraclestonesmod.procedures.Action1PriOtpuskaniiKlavishiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MiraculousLadybugPowerProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import standin.host.Host;

class PetrifiedTest extends HostTest {
    /**
     * JUnit creates a new test instance for each test method by default, so this list holds only
     * the current test's players.
     */
    private final List<ServerPlayer> others = new ArrayList<>();

    /** A fresh other player, released from its statue (and any theft session) after the test. */
    private ServerPlayer other(String prefix, double x, double z) {
        ServerPlayer other = otherPlayer(prefix, x, z);
        others.add(other);
        return other;
    }

    @AfterEach
    void cleanUp() {
        PetrifiedPower.remove(player);
        for (ServerPlayer other : others)
            PetrifiedPower.remove(other);
    }

    private static void petrify(LivingEntity entity) {
        entity.m_7292_(new MobEffectInstance(AntikumaEffects.PETRIFIED.get(), PetrifiedPower.DURATION, 0));
        // The tick lets the effect take hold before the first check.
        Host.tick();
    }

    private ServerPlayer catHolder(double x, double z) {
        ServerPlayer holder = other("cat", x, z);
        holder.m_8061_(EquipmentSlot.HEAD, item("cat_mask"));
        vars(holder).is_player_transformed = true;
        vars(holder).main_miraculous = "cat";
        return holder;
    }

    @Test
    void aPetrifiedPlayerCannotChatAttackUseTossPressKeysOrBeKnockedBack() {
        // A transformed Ladybug gives the later A1 press something to block.
        vars(player).is_player_transformed = true;
        vars(player).main_miraculous = "ladybug";
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(1.5, 64, 1.5);
        level.m_7967_(zombie);
        petrify(player);

        // Chat from the statue leaves even the sender's own message list empty.
        Host.chat(player, "still here");
        assertTrue(player.messages.isEmpty());
        // An attack leaves the zombie at full health.
        player.m_5706_(zombie);
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
        ItemStack aogami = new ItemStack(NastyasMiracleStonesModModItems.AOGAMI_ITEM.get());
        player.m_21008_(InteractionHand.MAIN_HAND, aogami);
        // Using the held item fails, and the stack keeps its single item.
        assertEquals(InteractionResult.FAIL, player.f_8941_.m_6261_(player, level, aogami, InteractionHand.MAIN_HAND));
        assertEquals(1, player.m_21205_().m_41613_());
        // The toss request fails and the same item stays in hand.
        assertFalse(player.m_182294_(true));
        assertEquals(NastyasMiracleStonesModModItems.AOGAMI_ITEM.get(), player.m_21205_().m_41720_());
        // The Ladybug's A1 would give a lucky charm.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // With the hand emptied, a working A1 would add a charm, but every main inventory slot
        // stays empty.
        Action1PriOtpuskaniiKlavishiProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        assertTrue(player.m_150109_().f_35974_.stream().allMatch(ItemStack::m_41619_));
        // A knockback of strength 1 leaves the velocity at zero.
        player.m_147240_(1.0, 1.0, 0.0);
        assertEquals(Vec3.f_82478_, player.m_20184_());
        zombie.m_146870_();
    }

    @Test
    void sneakUseStealsThePetrifiedHoldersMiraculousUntilTheLadybugCure() {
        ServerPlayer wearer = catHolder(0.5, 2.5);
        petrify(wearer);
        // The thief sneaks with an empty main hand. Using it on the statue puts a
        // PETRIFIED_MIRACULOUS stone in that hand, tagged with Cat and the taken item's id.
        player.m_20260_(true);
        assertEquals(InteractionResult.SUCCESS, player.m_36157_(wearer, InteractionHand.MAIN_HAND));
        ItemStack stone = player.m_21205_();
        assertEquals(CatalystItems.PETRIFIED_MIRACULOUS.get(), stone.m_41720_());
        assertEquals("Cat", stone.m_41783_().m_128461_("Miraculous"));
        assertEquals("nastyas_miracle_stones_mod:cat_miraculous_active",
                stone.m_41783_().m_128469_("Original").m_128461_("id"));

        // Each Miraculous goes once per petrification.
        player.m_150109_().m_36054_(player.m_21205_());
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_36157_(wearer, InteractionHand.MAIN_HAND);
        assertEquals("No more worn Miraculouses to take.", player.actionBar.getString());
        // A Miraculous held in a hand is the one taken, not a copy left beside it.
        ServerPlayer holding = catHolder(2.5, 0.5);
        holding.m_21008_(InteractionHand.OFF_HAND, item("cat_miraculous_active"));
        petrify(holding);
        player.m_36157_(holding, InteractionHand.MAIN_HAND);
        assertEquals(CatalystItems.PETRIFIED_MIRACULOUS.get(), player.m_21205_().m_41720_());
        assertTrue(holding.m_21206_().m_41619_());

        // Miraculous Ladybug frees every statue and the stone turns back into the real Miraculous.
        ServerPlayer ladybug = other("ladybug", 20, 20);
        MiraculousLadybugPowerProcedure.execute(level, ladybug.m_20185_(), ladybug.m_20186_(), ladybug.m_20189_(), ladybug);
        assertFalse(wearer.m_21023_(AntikumaEffects.PETRIFIED.get()));
        assertFalse(PetrifiedPower.ClientState.isPetrified(wearer.m_20148_()));
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(s -> "cat_miraculous_active"
                .equals(ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_())));
        assertFalse(vars(wearer).is_player_transformed);
    }

    @Test
    void theftNeedsTheGameRuleAndASneakingEmptyHandedThief() {
        ServerPlayer wearer = catHolder(0.5, 2.5);
        petrify(wearer);
        // Without sneaking, the use takes nothing.
        player.m_36157_(wearer, InteractionHand.MAIN_HAND);
        assertTrue(player.m_21205_().m_41619_());
        player.m_20260_(true);
        // With the rule off, the sneaking thief is refused and still holds nothing; finally turns
        // the rule back on because later tests share the level.
        level.m_46469_().m_46170_(NastyasMiracleStonesModModGameRules.MIRACULOUS_STEALING).m_46246_(false, server);
        try {
            player.m_36157_(wearer, InteractionHand.MAIN_HAND);
            assertEquals("Miraculous stealing is disabled.", player.actionBar.getString());
            assertTrue(player.m_21205_().m_41619_());
        } finally {
            level.m_46469_().m_46170_(NastyasMiracleStonesModModGameRules.MIRACULOUS_STEALING).m_46246_(true, server);
        }
    }
}
