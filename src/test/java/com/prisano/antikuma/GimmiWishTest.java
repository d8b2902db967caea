/*
 * Checks that a wish procedure's Gimmi discard becomes a finale: the Gimmi stays alive for a
 * while, the wishing player floats on the client, and the finale packet reaches other players
 * within 128 blocks only. Each test spawns a Gimmi near the wisher and calls a wish procedure
 * directly. It then ticks the host and reads whether the Gimmi is alive, the client player's
 * height, and the channel's record of sent packets. A wisher that is not a player gets no finale.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.GimmiFinalePacket;

import net.mcreator.nastyasmiraclestonesmod.entity.GimmiEntity;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.mcreator.nastyasmiraclestonesmod.procedures.MakeWishSpeedProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.WishGiveABeeProcedure;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;

/** Job 27: a wish procedure's Gimmi discard becomes the finale: the Gimmi fades, the wisher floats. */
class GimmiWishTest extends HostTest {
    @AfterEach
    void endFinale() {
        // The client finale lasts 401 ticks; let it run out so the next test starts clean.
        Host.tick(410);
    }

    private GimmiEntity gimmi(double x) {
        GimmiEntity gimmi = NastyasMiracleStonesModModEntities.GIMMI.get().m_20615_(level);
        gimmi.m_6034_(x, 64, 0.5);
        level.m_7967_(gimmi);
        return gimmi;
    }

    @Test
    void speedWishKeepsGimmiUntilFadedAndFloatsTheWisher() {
        GimmiEntity gimmi = gimmi(2.5);
        // The wish is made at the player's spawn point, 2 blocks from the Gimmi.
        MakeWishSpeedProcedure.execute(level, 0.5, 64, 0.5, player);
        // The discard is deferred, so the Gimmi is still alive right after the wish.
        assertTrue(gimmi.m_6084_());
        Host.tick(60);
        LocalPlayer local = Host.minecraft.f_91074_;
        // 60 ticks later the client player is above 65.5, more than 1.5 blocks over the starting
        // height of 64.
        assertTrue(local.m_20186_() > 65.5, "the wisher rises on the client: " + local.m_20186_());
        assertTrue(local.m_20068_());
        assertTrue(gimmi.m_6084_());
        // By 100 ticks in total the Gimmi has faded and is gone.
        Host.tick(40);
        assertFalse(gimmi.m_6084_());
    }

    @Test
    void miraculousWishShowsTheFinaleWithin128BlocksOnly() {
        // "near" is 99.5 blocks from the wish at x 0.5, inside 128; "far" is 199.5 blocks away,
        // outside it.
        ServerPlayer near = otherPlayer("near", 100, 0.5);
        ServerPlayer far = otherPlayer("far", 200, 0.5);
        GimmiEntity gimmi = gimmi(2.5);
        // Clears earlier packets so that only this wish's sends are checked.
        AntikumaNetwork.CHANNEL.sentToOthers.clear();
        WishGiveABeeProcedure.execute(level, 0.5, 64, 0.5, player);
        Host.tick(91);
        assertTrue(gimmi.m_6084_());
        assertTrue(finaleSentTo(near));
        assertFalse(finaleSentTo(far));
        // A wish made by something that is not a player discards the Gimmi at once.
        GimmiEntity second = gimmi(30.5);
        Zombie wisher = EntityType.f_20501_.m_20615_(level);
        // A zombie as the wisher, 30 blocks away from the first wish.
        MakeWishSpeedProcedure.execute(level, 30.5, 64, 0.5, wisher);
        assertFalse(second.m_6084_());
    }

    private static boolean finaleSentTo(ServerPlayer viewer) {
        return AntikumaNetwork.CHANNEL.sentToOthers.stream()
                .anyMatch(sent -> sent.player() == viewer && sent.message() instanceof GimmiFinalePacket);
    }
}
