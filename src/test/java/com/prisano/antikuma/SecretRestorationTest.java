/*
 * Tests block restoration. A save starts a capture that walks the loaded area into saved data. A
 * load, forced load or Ladybug cure then writes the captured blocks back. The file also covers the
 * game rule and Ladybug-mask guards and the password-locked settings screen reached over the
 * network. Helpers read the saved entry under DATA, tick until a state predicate holds, and find
 * or press screen widgets by their label.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.function.Predicate;

import com.prisano.antikuma.client.SecretSettingsScreen;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.RequestSecretSettingsPacket;
import com.prisano.antikuma.network.SaveSecretSettingPacket;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModGameRules;
import net.mcreator.nastyasmiraclestonesmod.procedures.BlockLoadProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.BlockSaveProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.ForceBlockLoadProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.ForceBlockSaveProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MiraculousLadybugPowerProcedure;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.host.Host;

class SecretRestorationTest extends HostTest {
    private static final String DATA = "antikuma_secret_restoration_v2";
    private static final BlockPos FLOOR = new BlockPos(1, 63, 1);
    private static final BlockPos ABOVE = new BlockPos(2, 64, 2);

    @Test
    void blockLoadRestoresTheSavedChunks() {
        // The capture finishes, two blocks are changed, and the load must put both back as
        // captured.
        BlockSaveProcedure.execute(level, player);
        captured();
        set(FLOOR, Blocks.f_50016_);
        set(ABOVE, Blocks.f_50069_);
        BlockLoadProcedure.execute(level);
        restored();
        assertEquals(Blocks.f_50069_, level.m_8055_(FLOOR).m_60734_());
        assertEquals(Blocks.f_50016_, level.m_8055_(ABOVE).m_60734_());
    }

    @Test
    void aBlockBrokenDuringTheCaptureStandsAgainAfterTheLadybugCure() {
        // This block is already broken when the save starts, so the snapshot records it broken,
        // and it stays broken after the cure. It is rebuilt at the end for later tests.
        BlockPos brokenBefore = new BlockPos(3, 63, 3);
        set(brokenBefore, Blocks.f_50016_);
        BlockSaveProcedure.execute(level, player);
        // The capture has not reached FLOOR's chunk yet.
        set(FLOOR, Blocks.f_50016_);
        captured();
        MiraculousLadybugPowerProcedure.execute(level, 0.5, 64, 0.5, player);
        restored();
        assertEquals(Blocks.f_50069_, level.m_8055_(FLOOR).m_60734_());
        assertEquals(Blocks.f_50016_, level.m_8055_(brokenBefore).m_60734_());
        set(brokenBefore, Blocks.f_50069_);
    }

    @Test
    void forcedSaveRetakesARunningCaptureAndForcedLoadRestores() {
        BlockSaveProcedure.execute(level, player);
        captured();
        set(ABOVE, Blocks.f_50069_);
        // A forced save during a finished capture takes a new snapshot, so ABOVE keeps the block
        // placed before it; ABOVE is reset at the end.
        ForceBlockSaveProcedure.execute(level, player);
        captured();
        set(FLOOR, Blocks.f_50016_);
        ForceBlockLoadProcedure.execute(level, player);
        restored();
        assertEquals(Blocks.f_50069_, level.m_8055_(ABOVE).m_60734_(), "the forced snapshot was taken after this block was placed");
        assertEquals(Blocks.f_50069_, level.m_8055_(FLOOR).m_60734_());
        set(ABOVE, Blocks.f_50016_);
    }

    @Test
    void noSnapshotWithTheRuleOffOrALadybugMask() {
        // The rule is turned back on in finally so later tests run with restoring enabled even if
        // the save throws.
        level.m_46469_().m_46170_(NastyasMiracleStonesModModGameRules.BLOCK_RESTORING).m_46246_(false, server);
        try {
            BlockSaveProcedure.execute(level, player);
        } finally {
            level.m_46469_().m_46170_(NastyasMiracleStonesModModGameRules.BLOCK_RESTORING).m_46246_(true, server);
        }
        // Neither with the rule off nor with a Ladybug mask worn does Capturing get set.
        assertFalse(saved().m_128471_("Capturing"));
        player.m_8061_(EquipmentSlot.HEAD, item("ladybug_mask"));
        BlockSaveProcedure.execute(level, player);
        assertFalse(saved().m_128471_("Capturing"));
    }

    @Test
    void settingsScreenNeedsThePassword() {
        AntikumaNetwork.sendToServer(new RequestSecretSettingsPacket());
        SecretSettingsScreen screen = assertInstanceOf(SecretSettingsScreen.class, Host.minecraft.f_91080_);
        // A wrong password is tried first: after Unlock the setting button is still missing. The
        // second Unlock, with 6767, removes the password box.
        password(screen).m_94144_("1234");
        press("Unlock");
        password(screen).m_94144_("6767");
        assertNull(find("Super duper secret setting: ON"), "locked after a wrong password");
        press("Unlock");
        assertNull(password(screen));

        // The saved entry is removed first so the following checks see only what this press
        // writes.
        storage().remove(DATA);
        press("Super duper secret setting: ON");
        assertTrue(find("Super duper secret setting: OFF") != null);
        assertTrue(saved().m_128471_("Enabled"), "the server saved the setting");

        storage().remove(DATA);
        // Sent directly with a wrong password, the save packet must leave storage without the
        // entry.
        AntikumaNetwork.sendToServer(new SaveSecretSettingPacket("1111", false));
        assertFalse(storage().containsKey(DATA), "a wrong password changes nothing");
    }

    /** Ticks until the capture of the loaded area (one chunk a tick) is saved as finished. */
    private void captured() {
        // Capture is done when Capturing is still set and the SnapshotQueue list of compound tags
        // (type 10) is empty.
        tickUntil(data -> data.m_128471_("Capturing") && data.m_128437_("SnapshotQueue", 10).isEmpty());
    }

    /**
     * Restore is done once both Capturing and RestoreRequested are cleared.
     */
    private void restored() {
        tickUntil(data -> !data.m_128471_("Capturing") && !data.m_128471_("RestoreRequested"));
    }

    /**
     * Capped at 5000 ticks so a stuck capture fails the assertion instead of looping forever.
     */
    private void tickUntil(Predicate<CompoundTag> done) {
        for (int i = 0; i < 5000 && !done.test(saved()); i++)
            Host.tick();
        assertTrue(done.test(saved()));
    }

    private void set(BlockPos pos, Block block) {
        level.m_46597_(pos, block.m_49966_());
    }

    private Map<String, CompoundTag> storage() {
        return server.m_129783_().m_8895_().saved;
    }

    /**
     * Returns the "data" compound of the saved entry, or an empty tag when there is none, so flag
     * reads give false.
     */
    private CompoundTag saved() {
        CompoundTag file = storage().get(DATA);
        return file == null ? new CompoundTag() : file.m_128469_("data");
    }

    /**
     * First EditBox on the screen, or null once unlocking has removed it.
     */
    private static EditBox password(SecretSettingsScreen screen) {
        for (var child : screen.m_6702_())
            if (child instanceof EditBox box)
                return box;
        return null;
    }

    /**
     * Searches the current screen for a widget with exactly this label, skipping edit boxes.
     */
    private static AbstractWidget find(String label) {
        for (var child : Host.minecraft.f_91080_.m_6702_())
            if (child instanceof AbstractWidget widget && !(widget instanceof EditBox) && label.equals(widget.m_6035_().getString()))
                return widget;
        return null;
    }

    private static void press(String label) {
        AbstractWidget widget = find(label);
        if (widget == null)
            throw new AssertionError("no button " + label);
        // Clicks one pixel inside the widget's top-left corner with mouse button 0.
        widget.m_6375_(widget.m_252754_() + 1, widget.m_252907_() + 1, 0);
    }
}
