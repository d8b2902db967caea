/*
 * Tests the Strike Back entity end to end. It is created from the sentimonster page of the amok
 * selection screen, and a `summon` command is refused for another operator player but works
 * through the test's own command helper. Each attack test makes a fresh Strike Back, lets it take
 * one ability (cataclysm, lucky charm, shellter shell, mirage or an amok item), checks that the
 * ability was copied, then ticks the host and looks in `level` for what the replay created. The
 * helpers share the base class's `player`, `level` and `server`, and the screens are driven
 * through `Host.minecraft`.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.prisano.antikuma.entity.StrikeBackCatEffectEntity;
import com.prisano.antikuma.entity.StrikeBackEntity;
import com.prisano.antikuma.entity.StrikeBackMirageEntity;
import com.prisano.antikuma.entity.StrikeBackShellterEntity;
import com.prisano.antikuma.init.AntikumaEntities;

import net.mcreator.nastyasmiraclestonesmod.client.gui.AmokSelectionMenuScreen;
import net.mcreator.nastyasmiraclestonesmod.entity.GiantLuckyCharmEntity;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.mcreator.nastyasmiraclestonesmod.world.inventory.AmokSelectionMenuMenu;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec2;

import org.junit.jupiter.api.Test;

import standin.host.Host;

class StrikeBackTest extends HostTest {
    @Test
    void sentimonsterPageSelectsAndCreatesStrikeBack() {
        // The same menu is stored in `f_36096_` of both `player` and `Host.minecraft.f_91074_`, so
        // the screen and the player handling its buttons work on one object; x, y and z give the
        // menu a position at (5, 64, 5).
        AmokSelectionMenuMenu menu = new AmokSelectionMenuMenu(7, player.m_150109_(), null);
        menu.x = 5;
        menu.y = 64;
        menu.z = 5;
        player.f_36096_ = menu;
        Host.minecraft.f_91074_.f_36096_ = menu;
        Host.minecraft.m_91152_(new AmokSelectionMenuScreen(menu, Host.minecraft.f_91074_.m_150109_(), Component.m_237113_("Amok")));
        // The name box is a static field that is filled before the page turns, and the later
        // `Create` press reads it, which is why the created entity is named "Goliath".
        AmokSelectionMenuScreen.name.m_94144_("Goliath");
        press("Next Page");
        assertEquals("Sentimonsters", Host.minecraft.f_91080_.m_96636_().getString());

        // `Create` is pressed before any sentimonster is chosen, so that the empty-list assertion
        // proves the button does nothing yet.
        press("Create");
        assertTrue(strikeBacks().isEmpty(), "Create is inactive before Strike Back is picked");
        press("Strike Back");
        assertEquals("antikuma_addon:strike_back", vars(player).selected_sentimonster);
        Host.tick();
        press("Create");
        List<StrikeBackEntity> created = strikeBacks();
        assertEquals(1, created.size());
        assertEquals("Goliath", created.get(0).m_7770_().getString());
        assertTrue(created.get(0).m_21830_(player));
        player.m_6915_();
        Host.minecraft.f_91074_.m_6915_();
    }

    @Test
    void summonGuardRefusesOthers() {
        ServerPlayer other = otherPlayer("sb", 3, 3);
        // Uses `opCommand` and not `command`, so the summon comes from a level 2 player source
        // that the guard is expected to refuse.
        opCommand(other, "summon antikuma_addon:strike_back");
        assertEquals("Strike Back is not available yet.", lastMessage(other));
        // A Strike Back nested as a zombie's passenger must be caught as well; both attempts give
        // the same message and spawn nothing.
        opCommand(other, "summon minecraft:zombie ~ ~ ~ {Passengers:[{id:\"antikuma_addon:strike_back\"}]}");
        assertEquals("Strike Back is not available yet.", lastMessage(other));
        assertTrue(strikeBacks().isEmpty());
        // The base class's `command` helper gets the same summon through, which shows that the
        // refusal depends on the source and not on the entity.
        command("/summon antikuma_addon:strike_back 20 64 20");
        assertEquals(1, strikeBacks().size());
    }

    @Test
    void cataclysmHitIsAbsorbedAndReplayed() {
        StrikeBackEntity strike = strikeBack();
        // A stack of two, so the test can see exactly one cataclysm used up by the hit (2 -> 1).
        ItemStack cataclysm = new ItemStack((ItemLike) NastyasMiracleStonesModModItems.CATACLYSM.get(), 2);
        player.m_8061_(EquipmentSlot.MAINHAND, cataclysm);
        player.m_5706_(strike);
        assertEquals(1, cataclysm.m_41613_());
        // Health is still at its maximum after the cataclysm hit, so the hit was absorbed and did
        // no damage.
        assertEquals(strike.m_21233_(), strike.m_21223_());
        assertTrue(strike.hasCopiedCat());
        // Twenty ticks give the copied ability time to replay; the replay is seen through
        // `isUsingCataclysm` and a live `StrikeBackCatEffectEntity`.
        Host.tick(20);
        assertTrue(strike.isUsingCataclysm());
        assertFalse(level.allEntities().stream().filter(StrikeBackCatEffectEntity.class::isInstance).toList().isEmpty());
    }

    @Test
    void luckyCharmHitIsAbsorbedAndReplayed() {
        StrikeBackEntity strike = strikeBack();
        player.m_8061_(EquipmentSlot.MAINHAND,
                new ItemStack((ItemLike) NastyasMiracleStonesModModItems.LUCKY_CHARM.get()));
        player.m_5706_(strike);
        // Unlike the cataclysm, the lucky charm hit lowers health even though it is copied.
        assertTrue(strike.m_21223_() < strike.m_21233_(), "a lucky charm hit still deals damage");
        Host.tick(20);
        // The replay must leave at least two giant lucky charms and a lucky charm lying as an item
        // entity.
        assertTrue(count(GiantLuckyCharmEntity.class) >= 2);
        assertTrue(level.allEntities().stream().anyMatch(e -> e instanceof ItemEntity item
                && item.m_32055_().m_41720_() == NastyasMiracleStonesModModItems.LUCKY_CHARM.get()));
    }

    @Test
    void shellterProjectileIsAbsorbedAndReplayed() {
        StrikeBackEntity strike = strikeBack();
        ServerPlayer thrower = otherPlayer("turtle", -10, 10);
        // The shell is launched from 7 blocks west of the Strike Back, and within 3 ticks it must
        // be removed and recorded as copied; the shellter replay shows up after 60 more ticks.
        AbstractArrow shell = shoot(NastyasMiracleStonesModModEntities.SHELLTER_BLOCK_PROJECTILE.get().m_20615_(level), thrower, strike);
        Host.tick(3);
        assertTrue(shell.m_213877_());
        assertTrue(strike.hasCopiedTurtle());
        Host.tick(60);
        assertTrue(count(StrikeBackShellterEntity.class) > 0);
    }

    @Test
    void mirageIsAbsorbedAndReplayedWithIllusions() {
        // Placed at (10.5, 10.5) and not in the usual corner, so that the mirage thrown back
        // towards the thrower at (-10, 10) meets the wall built at x = -31.
        StrikeBackEntity strike = strikeBack(10.5, 10.5);
        ServerPlayer thrower = otherPlayer("fox", -10, 10);
        AbstractArrow mirage = shoot(NastyasMiracleStonesModModEntities.ENTITY_MIRAGE_PROJECTILE.get().m_20615_(level), thrower, strike);
        Host.tick(3);
        assertTrue(mirage.m_213877_());
        // The thrown mirage flies towards the thrower; a wall in its way makes it land inside the test floor.
        wall(Blocks.f_50069_);
        // The `finally` block rebuilds the same wall from `Blocks.f_50016_` even when an assertion
        // inside fails.
        try {
            Host.tick(60);
            assertTrue(count(StrikeBackMirageEntity.class) > 0);
            Host.tick(20);
        } finally {
            wall(Blocks.f_50016_);
        }
        // Illusions are Strike Backs whose `isIllusion` is true; a hit on one removes only that
        // illusion, and the real Strike Back stays.
        List<StrikeBackEntity> illusions = strikeBacks().stream().filter(StrikeBackEntity::isIllusion).toList();
        assertFalse(illusions.isEmpty());
        player.m_5706_(illusions.get(0));
        assertTrue(illusions.get(0).m_213877_(), "a hit illusion vanishes");
        assertFalse(strike.m_213877_());
    }

    @Test
    void amokItemIsAbsorbedAndReplayed() {
        StrikeBackEntity strike = strikeBack();
        // The amok stack of 3 is dropped at the Strike Back's own x and z, at height 64.
        ItemEntity amok = new ItemEntity(level, strike.m_20185_(), 64, strike.m_20189_(),
                new ItemStack((ItemLike) NastyasMiracleStonesModModItems.AMOK.get(), 3));
        level.m_7967_(amok);
        Host.tick();
        assertTrue(strike.hasCopiedPeacock());
        // After one tick the same item entity holds peacock feathers and still counts 3, so the
        // stack's item was swapped and its count kept.
        assertEquals(NastyasMiracleStonesModModItems.PEACOCK_FEATHER.get(), amok.m_32055_().m_41720_());
        assertEquals(3, amok.m_32055_().m_41613_());
        Host.tick(20);
        // The replay is checked by finding any entity whose type is `SADNESS` within 20 ticks.
        assertTrue(level.allEntities().stream().anyMatch(e -> e.m_6095_() == NastyasMiracleStonesModModEntities.SADNESS.get()));
    }

    /** A command from a player the server has made an operator (level 2), as its connection runs it. */
    private int opCommand(ServerPlayer other, String line) {
        // The method reference `other::m_213846_` is the source's output, and the source carries
        // the other player's position, name and entity, so the command acts and replies as that
        // player.
        return server.m_129892_().m_230957_(new CommandSourceStack(other::m_213846_, other.m_20182_(), new Vec2(0, 0),
                level, 2, other.m_36316_().getName(), other.m_5446_(), server, other), line);
    }

    private void press(String label) {
        // Iterates over a copy, since a click such as `Next Page` or `Create` can change the
        // screen's children while the loop runs.
        for (var child : List.copyOf(Host.minecraft.f_91080_.m_6702_()))
            if (child instanceof AbstractWidget widget && !(widget instanceof EditBox) && label.equals(widget.m_6035_().getString())) {
                // The widget itself is clicked, not the screen, one pixel inside its top-left
                // corner with mouse button 0; only the first match gets the click.
                widget.m_6375_(widget.m_252754_() + 1, widget.m_252907_() + 1, 0);
                return;
            }
        // With no match, the failure names the label and the current screen.
        throw new AssertionError("no button " + label + " on " + Host.minecraft.f_91080_);
    }

    /** A Strike Back in a corner of the floor where no other test's players stand. */
    private StrikeBackEntity strikeBack() {
        return strikeBack(-20.5, 20.5);
    }

    private StrikeBackEntity strikeBack(double x, double z) {
        StrikeBackEntity strike = AntikumaEntities.STRIKE_BACK.get().m_20615_(level);
        // Yaw and pitch 0 and height 64, the floor height these tests use throughout.
        strike.m_7678_(x, 64, z, 0, 0);
        level.m_7967_(strike);
        return strike;
    }

    private AbstractArrow shoot(Entity created, Entity owner, Entity target) {
        AbstractArrow arrow = (AbstractArrow) created;
        arrow.m_5602_(owner);
        // Example: for a target at (-20.5, 20.5) the shot starts at (-27.5, 70, 20.5) and is aimed
        // along +x, with 2.0F and 0 as its last two arguments.
        arrow.m_6034_(target.m_20185_() - 7, 70, target.m_20189_());
        arrow.m_6686_(1, 0, 0, 2.0F, 0);
        level.m_7967_(arrow);
        return arrow;
    }

    private void wall(Block block) {
        // Fills x = -31 for y 60 to 95 and z -2 to 8, 36 × 11 = 396 blocks, with the block's
        // `m_49966_()` state.
        for (int y = 60; y < 96; y++)
            for (int z = -2; z < 9; z++)
                level.m_46597_(new BlockPos(-31, y, z), block.m_49966_());
    }

    private List<StrikeBackEntity> strikeBacks() {
        return level.allEntities().stream().filter(StrikeBackEntity.class::isInstance).map(StrikeBackEntity.class::cast).toList();
    }

    private long count(Class<?> type) {
        // Counts entities of any class, including subclasses, across the whole level.
        return level.allEntities().stream().filter(type::isInstance).count();
    }
}
