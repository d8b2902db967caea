/*
 * Tests the Time Stalker waypoint screen. `open` gives the player the akumatization effect and the
 * Time Stalker chestplate, then runs the A1 procedure, which must show
 * `TimeStalkerWaypointScreen`. Saved waypoints are compounds in a list under `KEY` in the player's
 * persistent data, and the tests read them back from there. The screen's first edit box and first
 * button save a name; boxes 1 to 3 and button 1 teleport to typed coordinates. Teleports land 20
 * ticks after the click.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.prisano.antikuma.client.TimeStalkerWaypointScreen;
import com.prisano.antikuma.init.CatalystItems;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.procedures.Action1PriOtpuskaniiKlavishiProcedure;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import standin.host.Host;

class TimeStalkerTest extends HostTest {
    private static final String KEY = "NastiasCompletedTimeStalkerWaypoints";

    /** Akumatized Time Stalker presses A1: the waypoint screen opens on the client. */
    private Screen open() {
        // The effect lasts 6000 ticks at amplifier 0, which outlasts every tick count used in
        // these tests.
        player.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get(), 6000, 0));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(CatalystItems.TIME_STALKER_CHESTPLATE.get()));
        Host.tick();
        Action1PriOtpuskaniiKlavishiProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        // Fails the test unless the waypoint screen is now current, and returns that screen.
        return assertInstanceOf(TimeStalkerWaypointScreen.class, Host.minecraft.f_91080_);
    }

    private static List<AbstractWidget> widgets() {
        // Assumes every child of the current screen is an `AbstractWidget`; any other kind would
        // fail the cast.
        return Host.minecraft.f_91080_.m_6702_().stream().map(AbstractWidget.class::cast).toList();
    }

    private static List<EditBox> boxes() {
        return widgets().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
    }

    private static List<Button> buttons() {
        return widgets().stream().filter(Button.class::isInstance).map(Button.class::cast).toList();
    }

    /** Clicks the widget's centre through the screen, as the mouse would. */
    private static boolean click(AbstractWidget widget) {
        // Example: a widget at (100, 50) sized 20 × 10 is clicked at (110.0, 55.0). The boolean is
        // the screen's answer, which the bad-input test uses to show a disabled button takes no
        // click.
        return Host.minecraft.f_91080_.m_6375_(widget.m_252754_() + widget.m_5711_() / 2.0,
                widget.m_252907_() + widget.m_93694_() / 2.0, 0);
    }

    private void save(String name) {
        // Relies on the screen's order: the name box comes first and the save button is the first
        // `Button`.
        boxes().get(0).m_94144_(name);
        click(buttons().get(0));
    }

    private ListTag waypoints() {
        // 10 is the NBT type id of compound tags, so the list is read as a list of compounds.
        return player.getPersistentData().m_128437_(KEY, 10);
    }

    @Test
    void saveTeleportToWaypointAndCoordinatesThenDelete() {
        open();
        // The player stands at x = 0.5 when saving, which is why the stored X is 0.5.
        save("Home");
        assertEquals(1, waypoints().size());
        CompoundTag home = waypoints().m_128728_(0);
        assertEquals("Home", home.m_128461_("Name"));
        assertEquals("minecraft:overworld", home.m_128461_("Dimension"));
        assertEquals(0.5, home.m_128459_("X"));
        // The reopened screen lists the waypoint: its row button teleports there after 20 ticks.
        player.m_6034_(10.5, 64, 10.5);
        Host.tick();
        // The row label shows block coordinates, so x 0.5 appears as 0.
        Button row = buttons().stream().filter(b -> b.m_6035_().getString().startsWith("Home | overworld | 0, 64, 0"))
                .findFirst().orElseThrow();
        click(row);
        assertNull(Host.minecraft.f_91080_);
        // After 19 ticks the player must still be at 10.5; the move happens on the 20th.
        Host.tick(19);
        assertEquals(10.5, player.m_20185_());
        Host.tick();
        assertEquals(0.5, player.m_20185_());
        assertEquals(0.5, player.m_20189_());

        // Coordinates: the three boxes and the teleport button next to them.
        open();
        List<EditBox> boxes = boxes();
        boxes.get(1).m_94144_("5");
        boxes.get(2).m_94144_("64");
        boxes.get(3).m_94144_("-3");
        // Coordinates typed as 5, 64, -3 are used exactly, not moved to the block centre (5.0, not
        // 5.5).
        click(buttons().get(1));
        Host.tick(20);
        assertEquals(5.0, player.m_20185_());
        assertEquals(64.0, player.m_20186_());
        assertEquals(-3.0, player.m_20189_());

        open();
        // The "X" button removes the waypoint and leaves the screen open.
        click(buttons().stream().filter(b -> b.m_6035_().getString().equals("X")).findFirst().orElseThrow());
        assertEquals(0, waypoints().size());
        assertInstanceOf(TimeStalkerWaypointScreen.class, Host.minecraft.f_91080_);
    }

    @Test
    void nameIsCutAt32AndBlankOrBadInputSendsNothing() {
        open();
        save("A".repeat(20) + "B".repeat(20));
        // 40 characters are cut to the first 32: 20 "A" and 12 "B".
        assertEquals("A".repeat(20) + "B".repeat(12), waypoints().m_128728_(0).m_128461_("Name"));
        // A blank name leaves save disabled; a coordinate that does not parse disables teleport.
        save("   ");
        // `save` clicks anyway, but with a blank name the save button is inactive, so the list
        // keeps its single entry.
        assertFalse(buttons().get(0).f_93623_);
        assertEquals(1, waypoints().size());
        boxes().get(2).m_94144_("high");
        // "high" in the Y box makes the teleport click go unhandled, so `click` returns false.
        assertFalse(click(buttons().get(1)));
        // Coordinates outside the world are refused by the server.
        boxes().get(2).m_94144_("5000");
        click(buttons().get(1));
        assertEquals("Those coordinates are outside this world.", player.actionBar.getString());
        Host.tick(20);
        // The refused teleport leaves the player at y 64 even after the 20-tick delay.
        assertEquals(64.0, player.m_20186_());
    }

    @Test
    void a25thWaypointIsRefusedButAnExistingNameIsOverwritten() {
        ListTag full = new ListTag();
        // Builds 24 waypoints named Spot0 to Spot23 with X = i; they have no Y or Z.
        for (int i = 0; i < 24; i++) {
            CompoundTag waypoint = new CompoundTag();
            waypoint.m_128362_("Id", UUID.randomUUID());
            waypoint.m_128359_("Name", "Spot" + i);
            waypoint.m_128359_("Dimension", "minecraft:overworld");
            waypoint.m_128347_("X", i);
            full.add(waypoint);
        }
        player.getPersistentData().m_128365_(KEY, full);
        player.actionBar = null;
        open();
        save("Extra");
        // A 25th name is refused with a message, and the list stays at 24.
        assertEquals("Waypoint limit reached.", player.actionBar.getString());
        assertEquals(24, waypoints().size());
        player.m_6034_(7.5, 64, 7.5);
        Host.tick();
        // "spot3" replaces the stored "Spot3" in place at index 3, with the new X of 7.5 and the
        // new spelling, so names match without regard to case.
        save("spot3");
        assertEquals(24, waypoints().size());
        assertEquals(7.5, waypoints().m_128728_(3).m_128459_("X"));
        assertEquals("spot3", waypoints().m_128728_(3).m_128461_("Name"));
    }
}
