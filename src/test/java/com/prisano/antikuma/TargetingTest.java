/*
 * Tests choosing a target for an akuma or amok spirit through `AkumaTargetScreen`. Sneak-using the
 * item while wearing the matching head gear makes the client ask for the screen, which lists
 * player names over pages with "<" and ">" buttons. Pressing a name stores the choice, and a plain
 * use then releases a spirit that carries the target's UUID in its persistent data and moves
 * towards that player. The last test checks the gate on the head gear, the order of the list, and
 * that a choice stays with the stack it was made on.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import com.prisano.antikuma.client.AkumaTargetScreen;

import standin.host.Host;

class TargetingTest extends HostTest {
    private void use(ItemStack stack) {
        // The stack is placed in the main hand first, because the call below names `MAIN_HAND`.
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        player.f_8941_.m_6261_(player, level, stack, InteractionHand.MAIN_HAND);
    }

    private static AbstractWidget button(String label) {
        // Returns the first widget whose label matches, or null, which the paging loops use to
        // tell whether "<" or ">" is still shown.
        for (var child : Host.minecraft.f_91080_.m_6702_())
            if (child instanceof AbstractWidget widget && widget.m_6035_().getString().equals(label))
                return widget;
        return null;
    }

    private static void press(AbstractWidget widget) {
        // Clicks through the screen, one pixel inside the widget's top-left corner, and fails if
        // the screen reports the click as not handled.
        assertTrue(Host.minecraft.f_91080_.m_6375_(widget.m_252754_() + 1, widget.m_252907_() + 1, 0));
    }

    /** The target names on every page of the menu, turning the pages forward from the first. */
    private static List<String> allNames() {
        // Rewinds to the first page, so each call gives the same order however the menu was left;
        // this is why `allNames()` can be called twice in a row.
        while (button("<") != null)
            press(button("<"));
        List<String> names = new ArrayList<>();
        while (true) {
            // Every child is cast to `AbstractWidget` and its label is collected, including the
            // "<" and ">" buttons, so the result is widget labels page by page.
            Host.minecraft.f_91080_.m_6702_().forEach(w -> names.add(((AbstractWidget) w).m_6035_().getString()));
            if (button(">") == null)
                return names;
            press(button(">"));
        }
    }

    /** Presses the named entry, on whichever page it is. */
    private static void pressEntry(String label) {
        while (button("<") != null)
            press(button("<"));
        // Walks forward until the label appears or there is no ">" left; the assertion message
        // names the missing label.
        while (button(label) == null && button(">") != null)
            press(button(">"));
        assertNotNull(button(label), label);
        press(button(label));
    }

    private TamableAnimal newest(String spiritPath) {
        return (TamableAnimal) level.allEntities().stream()
                .filter(e -> spiritPath.equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).m_135815_()) && e.f_19797_ == 0)
                .reduce((first, second) -> second).orElseThrow();
    }

    private static ItemStack akumaItem() {
        ItemStack akuma = item("akuma_item");
        // A fresh stack each call, with `akumatize` set true in its tag; the last test relies on
        // each call giving a new stack.
        akuma.m_41784_().m_128379_("akumatize", true);
        return akuma;
    }

    /** Sneak-use opens the target screen, the chosen player is stored, the released spirit chases it. */
    private void chooseAndRelease(ItemStack stack, String spiritPath, String targetKey) {
        // The target stands at (0.5, 12.5), a known distance away, so the 10-tick chase must close
        // at least one block.
        ServerPlayer target = otherPlayer("victim", 0.5, 12.5);
        player.m_20260_(true);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        Host.tick();
        // The client's sneak-use asks the server for the menu.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(Host.minecraft.f_91074_, InteractionHand.MAIN_HAND));
        assertInstanceOf(AkumaTargetScreen.class, Host.minecraft.f_91080_);
        pressEntry(target.m_36316_().getName());
        // Choosing a name must close the screen.
        assertNull(Host.minecraft.f_91080_);
        player.m_20260_(false);
        // The stack is read back from the hand and not taken from the parameter, since the choice
        // is bound to the stack that was used for it.
        use(player.m_21205_());
        TamableAnimal spirit = newest(spiritPath);
        // The spirit's persistent data under `targetKey` must hold exactly the chosen player's
        // UUID.
        assertEquals(target.m_20148_(), spirit.getPersistentData().m_128342_(targetKey));
        double before = spirit.m_20270_(target);
        Host.tick(10);
        assertSame(target, ((Mob) spirit).m_5448_());
        assertTrue(spirit.m_20270_(target) < before - 1, before + " -> " + spirit.m_20270_(target));
    }

    @Test
    void akumaTargetChosenOnScreenIsChased() {
        player.m_8061_(EquipmentSlot.HEAD, item("hawkmoth_helmet"));
        // The hawkmoth helmet is needed; without it the sneak-use opens no screen, as the last
        // test shows.
        chooseAndRelease(akumaItem(), "akuma", "NastiasCompletedNcAkumaTarget");
    }

    @Test
    void amokTargetChosenOnScreenIsChased() {
        player.m_8061_(EquipmentSlot.HEAD, item("peacock_mask"));
        chooseAndRelease(item("amok"), "amok_entity", "NastiasCompletedNcAmokTarget");
    }

    @Test
    void akumaMenuNeedsHolderListsYourselfFirstAndBindsChoiceToTheStack() {
        ServerPlayer watcher = otherPlayer("watcher", 3.5, 3.5);
        // A spectator must not appear among the names.
        watcher.m_143403_(GameType.SPECTATOR);
        // Cleared, so the later `actionBar` assertion can only see a message sent in this test.
        player.actionBar = null;
        player.m_20260_(true);
        // Without the helmet the sneak-use opens nothing but still releases an akuma, and that
        // akuma carries no target key.
        use(akumaItem());
        assertNull(Host.minecraft.f_91080_);
        assertFalse(newest("akuma").getPersistentData().m_128403_("NastiasCompletedNcAkumaTarget"));

        player.m_8061_(EquipmentSlot.HEAD, item("hawkmoth_helmet"));
        use(akumaItem());
        // "Yourself" must be the first label on the first page.
        assertEquals("Yourself", allNames().get(0));
        assertFalse(allNames().contains(watcher.m_36316_().getName()));
        pressEntry("Yourself");
        // Choosing yourself while wearing the helmet is answered with an action bar message.
        assertEquals("Detransform to get akumatized", player.actionBar.getString());
        // A choice made with one stack is not carried by another akuma stack.
        player.m_20260_(false);
        // A new akuma stack used without sneaking releases a spirit with no target, although a
        // choice was just made with another stack.
        use(akumaItem());
        assertFalse(newest("akuma").getPersistentData().m_128403_("NastiasCompletedNcAkumaTarget"));
    }
}
