/*
 * Checks the private suit button the addon adds to the parent's butterfly suit preference screen.
 * openSuitScreen builds that screen on the current client and looks for a MonolyxSuitButton among
 * its children. named adds a server player, and wearHawkmothSuit dresses a player in the parent's
 * four Hawkmoth pieces. The button acts for the client's local player, so the first test puts a
 * local player mirroring the allowed user in its place. It restores the player, the screen and the
 * shared ClientState selection in finally, because any of them left set would carry into later
 * tests.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Optional;

import com.prisano.antikuma.client.MonolyxSuitButton;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.power.PrivateButterflySuit;

import net.mcreator.nastyasmiraclestonesmod.client.gui.ButterflySuitPrefMenuScreen;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.mcreator.nastyasmiraclestonesmod.network.ButterflySuitPrefMenuButtonMessage;
import net.mcreator.nastyasmiraclestonesmod.procedures.ReturnArmorStandButterflyProcedure;
import net.mcreator.nastyasmiraclestonesmod.world.inventory.ParentMenu;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** Job 24: the private Butterfly suit button on the parent's suit preference screen. */
class MonolyxTest extends HostTest {
    /** Opens the parent's suit preference screen on the current client; the Monolyx button if shown. */
    private static Optional<MonolyxSuitButton> openSuitScreen() {
        LocalPlayer local = Host.minecraft.f_91074_;
        Host.minecraft.m_91152_(new ButterflySuitPrefMenuScreen(new ParentMenu(0, local.m_150109_(), null),
                local.m_150109_(), Component.m_237113_("Suit")));
        // Returns empty when the screen adds no Monolyx button, which is how a user who is not
        // allowed is told apart.
        return Host.minecraft.f_91080_.m_6702_().stream().filter(MonolyxSuitButton.class::isInstance)
                .map(MonolyxSuitButton.class::cast).findFirst();
    }

    /** The one allowed user, a server player without a client of its own. */
    private static ServerPlayer named(String name) {
        ServerPlayer user = Host.addPlayer(name);
        reset(user);
        return user;
    }

    /**
     * Fills all four armour slots with the parent's Hawkmoth pieces, the suit the button swaps
     * out.
     */
    private static void wearHawkmothSuit(ServerPlayer target) {
        target.m_8061_(EquipmentSlot.HEAD, new ItemStack(NastyasMiracleStonesModModItems.HAWKMOTH_HELMET.get()));
        target.m_8061_(EquipmentSlot.CHEST, new ItemStack(NastyasMiracleStonesModModItems.HAWKMOTH_CHESTPLATE.get()));
        target.m_8061_(EquipmentSlot.LEGS, new ItemStack(NastyasMiracleStonesModModItems.HAWKMOTH_LEGGINGS.get()));
        target.m_8061_(EquipmentSlot.FEET, new ItemStack(NastyasMiracleStonesModModItems.HAWKMOTH_BOOTS.get()));
    }

    @Test
    void buttonSwapsTheSuitAndDressesThePreview() {
        ServerPlayer monolyx = named("sample_player");
        wearHawkmothSuit(monolyx);
        // The allowed user plays on this client for the test.
        LocalPlayer own = Host.minecraft.f_91074_;
        // A LocalPlayer built from the server player's profile and synced from it takes the
        // client's place, so the screen sees the allowed user; the original is kept in own.
        LocalPlayer client = new LocalPlayer(Host.minecraft.f_91073_, monolyx.m_36316_());
        client.syncFrom(monolyx);
        Host.minecraft.f_91074_ = client;
        try {
            MonolyxSuitButton button = openSuitScreen().orElseThrow();
            // Clicks one pixel inside the button's top-left corner with button 0. The swap reaches
            // the server player with no tick in between.
            Host.minecraft.f_91080_.m_6375_(button.m_252754_() + 1, button.m_252907_() + 1, 0);
            assertEquals(CatalystItems.MONOLYX_HELMET.get(), monolyx.m_6844_(EquipmentSlot.HEAD).m_41720_());
            assertEquals(CatalystItems.MONOLYX_BOOTS.get(), monolyx.m_6844_(EquipmentSlot.FEET).m_41720_());
            // The private suit lasts: its helmet counts as a Miraculous butterfly mask.
            Host.tick(5);
            assertEquals(CatalystItems.MONOLYX_HELMET.get(), monolyx.m_6844_(EquipmentSlot.HEAD).m_41720_());
            // The parent's own preference stays hawkmoth; the private choice shows in the
            // ClientState flag and, on the server, in NastiasCompletedHiddenSuit.
            assertEquals("hawkmoth", vars(monolyx).butterfly_mask_pref);
            assertTrue(PrivateButterflySuit.ClientState.isSelected());
            // The parent's armour-stand preview for this client wears the Monolyx chestplate.
            LivingEntity preview = (LivingEntity) ReturnArmorStandButterflyProcedure.execute(Host.minecraft.f_91073_, client);
            assertEquals(CatalystItems.MONOLYX_CHESTPLATE.get(), preview.m_6844_(EquipmentSlot.CHEST).m_41720_());

            // Another suit choice on the parent's screen clears the choice on both sides.
            ButterflySuitPrefMenuButtonMessage.handleButtonAction(monolyx, 1, 0, 0, 0, new HashMap<>());
            assertFalse(monolyx.getPersistentData().m_128471_("NastiasCompletedHiddenSuit"));
            assertFalse(PrivateButterflySuit.ClientState.isSelected());
        } finally {
            // Restoring the screen, the local player and the selection keeps the next test from
            // running as the allowed user.
            Host.minecraft.m_91152_(null);
            Host.minecraft.f_91074_ = own;
            PrivateButterflySuit.ClientState.setSelected(false);
        }
    }

    @Test
    void otherUsersGetNoButtonNorPreview() {
        // The default local player gets no button.
        assertTrue(openSuitScreen().isEmpty());
        // Even a client state left selected does not dress the preview of a user who is not allowed.
        PrivateButterflySuit.ClientState.setSelected(true);
        try {
            LivingEntity preview = (LivingEntity) ReturnArmorStandButterflyProcedure.execute(Host.minecraft.f_91073_, Host.minecraft.f_91074_);
            assertEquals(NastyasMiracleStonesModModItems.HAWKMOTH_HELMET.get(), preview.m_6844_(EquipmentSlot.HEAD).m_41720_());
        } finally {
            PrivateButterflySuit.ClientState.setSelected(false);
        }
    }
}
