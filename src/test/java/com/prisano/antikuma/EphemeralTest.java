/*
 * Tests the Ephemeral. An akumatized player wearing its chestplate picks blocks and entities with
 * an empty hand, and A1 then acts on the current picks. Picks arrive either through posted client
 * interact events or through server-side use calls. A1 turns a selected f_50493_ block into
 * f_50440_, grows a selected baby villager, and detransforms a selected holder who used a power,
 * after a delay. The last test checks that a pick out of reach, a pick made with an item in hand,
 * and a pick older than 200 ticks all do nothing.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prisano.antikuma.init.CatalystItems;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.procedures.Action1PriOtpuskaniiKlavishiProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;

/** Job 25: the Ephemeral selects blocks and entities with an empty hand; A1 grows them and detransforms holders. */
class EphemeralTest extends HostTest {
    @BeforeEach
    void becomeEphemeral() {
        // Integer.MAX_VALUE keeps the effect for the whole test.
        player.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get(), Integer.MAX_VALUE, 0));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(CatalystItems.EPHEMERAL_CHESTPLATE.get()));
    }

    private BlockPos dirt(int x, int z) {
        // y 63 sits just under the feet of players standing at 64.
        BlockPos pos = new BlockPos(x, 63, z);
        // Places f_50493_ in its default state; A1 is expected to turn a selected one into
        // f_50440_.
        level.m_46597_(pos, Blocks.f_50493_.m_49966_());
        return pos;
    }

    private void use(BlockPos pos) {
        // A server-side use on the block, hitting the centre of its top face with whatever the
        // main hand holds; unlike clientUse, no client event is posted.
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    /** The client's right clicks, as the game's client posts them: the add-on sends the selections to the server. */
    private static void clientUse(BlockPos pos, Entity entity) {
        LocalPlayer local = Host.minecraft.f_91074_;
        // The block and the entity are both picked in one call, with one event each.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(local, InteractionHand.MAIN_HAND, pos,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(local, InteractionHand.MAIN_HAND, entity));
    }

    private void actionOne() {
        Action1PriOtpuskaniiKlavishiProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
    }

    /** A transformed holder near the Ephemeral; one who used a power this transformation when asked. */
    private ServerPlayer holder(double x, boolean usedPower) {
        // otherPlayer appends a counter, so several holders can share this prefix.
        ServerPlayer holder = otherPlayer("holder", x, 0.5);
        // The mask plus the parent's transformed flag make this player a transformed holder.
        holder.m_8061_(EquipmentSlot.HEAD, item("ladybug_mask"));
        vars(holder).is_player_transformed = true;
        // Ticks once with the holder already transformed, and only then raises the power count.
        Host.tick();
        if (usedPower)
            vars(holder).number_of_times_powers_are_used += 1;
        return holder;
    }

    @Test
    void selectedDirtAndBabyGrowOnActionOne() {
        BlockPos pos = dirt(3, 0);
        // A baby villager on the other side of the player, at x -2.
        Villager baby = EntityType.f_20492_.m_20615_(level);
        baby.m_6034_(-2, 64, 0.5);
        baby.m_6863_(true);
        level.m_7967_(baby);
        Host.tick();
        clientUse(pos, baby);
        // Selecting alone leaves the block unchanged.
        assertSame(Blocks.f_50493_, level.m_8055_(pos).m_60734_());
        actionOne();
        assertSame(Blocks.f_50440_, level.m_8055_(pos).m_60734_());
        // A1 also turned the selected baby into an adult.
        assertFalse(baby.m_6162_());
        baby.m_146870_();
    }

    @Test
    void selectedHolderWhoUsedAPowerIsDetransformedAfterTheDelay() {
        ServerPlayer used = holder(3, true);
        ServerPlayer idle = holder(-3, false);
        // Both holders are picked by server-side interactions; only the one who used a power
        // should be affected.
        player.m_36157_(used, InteractionHand.MAIN_HAND);
        player.m_36157_(idle, InteractionHand.MAIN_HAND);
        actionOne();
        // The add-on waits 100 ticks; the parent's detransformation then plays for 20.
        Host.tick(115);
        assertTrue(vars(used).is_player_transformed);
        // 10 more ticks make 125, which passes 120.
        Host.tick(10);
        assertFalse(vars(used).is_player_transformed);
        // Detransformation also empties the head slot.
        assertTrue(used.m_6844_(EquipmentSlot.HEAD).m_41619_());
        assertTrue(vars(idle).is_player_transformed);
    }

    @Test
    void selectionNeedsAnEmptyHandReachAndIsForgottenAfterTenSeconds() {
        // Horizontally about 8.9 blocks from the player at (0.5, 0.5), since sqrt(8.5² + 2.5²) ≈
        // 8.86, which puts it beyond reach.
        BlockPos far = dirt(9, 3);
        use(far);
        BlockPos held = dirt(2, 2);
        // With the feather in the main hand, this pick must not count.
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(NastyasMiracleStonesModModItems.PEACOCK_FEATHER.get()));
        use(held);
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        // A close pick with an empty hand; it can only fail by expiring.
        BlockPos old = dirt(-2, -2);
        use(old);
        // 200 ticks is ten seconds at 20 ticks per second.
        Host.tick(200);
        actionOne();
        // None of the three blocks changed, so none of them was still selected.
        for (BlockPos pos : new BlockPos[] {far, held, old})
            assertSame(Blocks.f_50493_, level.m_8055_(pos).m_60734_());
    }
}
