/*
 * Sends each packet through AntikumaNetwork.sendToServer and checks what its handler changed on
 * the server, or on the client screen it opens. The Ephemeral grow packet needs a block chosen
 * first, by right-clicking it with the Ephemeral chestplate worn. The gallery request and clear
 * packets work on the Couple Breaker chestplate and its stored shape.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.prisano.antikuma.client.CoupleBreakerGalleryScreen;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.ClearGalleryShapePacket;
import com.prisano.antikuma.network.EphemeralGrowPacket;
import com.prisano.antikuma.network.RequestGalleryPacket;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** The registered packets that nothing in the add-on sends: each crosses the channel and its handler acts. */
class SenderlessPacketsTest extends HostTest {
    private static final String SHAPE = "NastiasCompletedCoupleBreakerShape";

    @Test
    void growGalleryRequestAndClearShapeReachTheServer() {
        // Akumatization for Integer.MAX_VALUE ticks plus the Ephemeral chestplate, which the grow
        // handler checks for.
        player.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get(), Integer.MAX_VALUE, 0));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(CatalystItems.EPHEMERAL_CHESTPLATE.get()));
        BlockPos pos = new BlockPos(3, 63, 0);
        level.m_46597_(pos, Blocks.f_50493_.m_49966_());
        // An empty-hand right-click on the top face of the placed block selects it before the grow
        // packet is sent.
        player.f_8941_.m_7179_(player, level, ItemStack.f_41583_, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        AntikumaNetwork.sendToServer(new EphemeralGrowPacket());
        assertSame(Blocks.f_50440_, level.m_8055_(pos).m_60734_());

        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(CatalystItems.COUPLE_BREAKER_CHESTPLATE.get()));
        // A stored shape gives the clear packet something to remove once the gallery screen is
        // open.
        player.getPersistentData().m_128359_(SHAPE, "minecraft:villager");
        AntikumaNetwork.sendToServer(new RequestGalleryPacket());
        assertInstanceOf(CoupleBreakerGalleryScreen.class, Host.minecraft.f_91080_);
        AntikumaNetwork.sendToServer(new ClearGalleryShapePacket());
        assertFalse(player.getPersistentData().m_128441_(SHAPE));
        // Resets the block so later tests find the floor as before.
        level.m_46597_(pos, Blocks.f_50069_.m_49966_());
    }
}
