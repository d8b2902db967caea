/*
 * Runs each add-on command through command() and checks the value it returns, which is 1 when
 * accepted and 0 when refused in these tests. Each test also checks the chat reply read with
 * lastMessage and the result the command leaves. That result may be packets logged on
 * AntikumaNetwork.CHANNEL, client visual state, entity targets and movement, or settings saved in
 * persistent data. Before each test the player faces yaw 0 and pitch 0, GimmiFinaleClient is reset
 * and the packet log is cleared, so offsets along +Z and the packets read through sentTo belong to
 * the current test only. Helpers spawn entities at y 64, list live entities by class, filter
 * logged packets by receiver and find settings buttons by label.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prisano.antikuma.client.CatNoirSettingsScreen;
import com.prisano.antikuma.client.GimmiFinaleClient;
import com.prisano.antikuma.client.GimmiOrbVisuals;
import com.prisano.antikuma.entity.HeartfixerNpcEntity;
import com.prisano.antikuma.entity.HeartfixerProjectileEntity;
import com.prisano.antikuma.entity.StrikeBackCatEffectEntity;
import com.prisano.antikuma.entity.StrikeBackEntity;
import com.prisano.antikuma.init.AntikumaEntities;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.NemesisTakeoffPacket;
import com.prisano.antikuma.network.WishOrbPacket;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.minecraft.client.gui.components.Button;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;

/** Jobs 3-9: the add-on's commands, each from the command line to the result it leaves. */
class CommandJobsTest extends HostTest {
    @BeforeEach
    void faceSouthWithFreshClientVisuals() {
        // Yaw 0 faces +Z; the summon tests expect entities at fixed +Z offsets from the player on
        // that basis.
        player.m_146922_(0);
        player.m_146926_(0);
        GimmiFinaleClient.reset();
        // Without this, packets from earlier tests would appear in sentTo.
        AntikumaNetwork.CHANNEL.sentToOthers.clear();
    }

    @Test
    void wishOrbReachesEveryClientInTheDimension() {
        ServerPlayer watcher = otherPlayer("watcher", 5, 5);
        assertEquals(1, command("/summon wish_orb 10.25 70 -4.5"));
        // The message shows 10 and -4 for 10.25 and -4.5, while the packet below keeps the exact
        // center.
        assertEquals("Wish orb expanding at 10 70 -4.", lastMessage(player));
        assertTrue(GimmiOrbVisuals.hasCores());
        // The watcher is not at the summon point yet still receives the orb packet.
        assertTrue(sentTo(watcher).stream().anyMatch(message -> message instanceof WishOrbPacket orb
                && orb.center().equals(new Vec3(10.25, 70, -4.5))));
    }

    @Test
    void nemesisLaunchPreviewGoesToNearbyPlayersOnly() {
        ServerPlayer near = otherPlayer("near", 10, 10);
        // far is placed at x 200 and near at 10, 10, and only near is expected to get the takeoff
        // packet.
        ServerPlayer far = otherPlayer("far", 200, 0);
        assertEquals(1, command("/summon nemesis_launch"));
        assertEquals("Nemesis launch preview.", lastMessage(player));
        NemesisTakeoffPacket takeoff = (NemesisTakeoffPacket) sentTo(near).stream()
                .filter(NemesisTakeoffPacket.class::isInstance).findFirst().orElseThrow();
        // The launch starts 0.8 above the player's position.
        assertEquals(player.m_20182_().m_82520_(0, 0.8, 0), takeoff.origin());
        // Facing +Z: the launch heads forward and up.
        assertTrue(takeoff.direction().f_82481_ > 0.5 && takeoff.direction().f_82480_ > 0.5);
        assertTrue(sentTo(far).stream().noneMatch(NemesisTakeoffPacket.class::isInstance));
    }

    @Test
    void strikeBackPowerUseMakesTheNearestOneCastIt() {
        StrikeBackEntity near = spawn(AntikumaEntities.STRIKE_BACK.get(), 3, 0);
        StrikeBackEntity far = spawn(AntikumaEntities.STRIKE_BACK.get(), 20, 0);
        assertEquals(1, command("/strikeback power use cat"));
        assertEquals("Strike Back will use cat.", lastMessage(player));
        Host.tick();
        // near, 3 blocks out, casts; far, at 20, does not.
        assertTrue(near.isUsingCataclysm());
        assertFalse(far.isUsingPower());
        // Sixteen more ticks are allowed before a StrikeBackCatEffectEntity must exist.
        Host.tick(16);
        assertTrue(entities(StrikeBackCatEffectEntity.class).size() > 0, "the cataclysm was released");
    }

    @Test
    void strikeBackCommandRefusals() {
        // The capitalized Strikeback form is parsed too, and laser is not one of the five named
        // powers.
        assertEquals(0, command("/Strikeback power use laser"));
        assertEquals("Choose cat, ladybug, turtle, fox, or peacock.", lastMessage(player));
        // An illusion is not a Strike Back the command may drive.
        spawn(AntikumaEntities.STRIKE_BACK.get(), 3, 0).makeIllusion();
        assertEquals(0, command("/Strikeback power use fox"));
        // With only an illusion loaded, the command finds no Strike Back to drive.
        assertEquals("No loaded Strike Back in this dimension.", lastMessage(player));
    }

    @Test
    void catNoirSettingsScreenSavesEachToggle() {
        command("/pref_nm nastiascompleted");
        CatNoirSettingsScreen screen = assertInstanceOf(CatNoirSettingsScreen.class, Host.minecraft.f_91080_);
        // keys and labels share their order, so index i names the same toggle in both.
        String[] keys = {"Shelter", "Mirage", "LuckyCharm", "Venom"};
        String[] labels = {"Shelter", "Mirage", "Lucky Charm", "Venom"};
        // Each press turns one toggle off, and the saved tag is read after every press; every
        // button is found by its ON label, so all four must start on.
        for (int pressed = 0; pressed < 4; pressed++) {
            button(screen, labels[pressed] + ": ON").m_5691_();
            CompoundTag saved = player.getPersistentData().m_128469_("NastiasCompletedCatNoir");
            for (int i = 0; i < 4; i++)
                assertEquals(i > pressed, saved.m_128471_(keys[i]), keys[i] + " after pressing " + labels[pressed]);
        }
        // Reopening shows what the server kept.
        Host.minecraft.m_91152_(null);
        command("/pref_nm nastiascompleted");
        // button() throws when no label matches, so finding "Lucky Charm: OFF" checks that the
        // saved state came back.
        button((CatNoirSettingsScreen) Host.minecraft.f_91080_, "Lucky Charm: OFF");
    }

    @Test
    void ncTargetSendsTheHoldersAkumaAfterThePlayer() {
        ServerPlayer victim = otherPlayer("victim", 6, 6);
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(NastyasMiracleStonesModModItems.HAWKMOTH_HELMET.get()));
        // The akuma is tied to the player only through butterflyOwnerUUID in its persistent data.
        TamableAnimal akuma = spawn(NastyasMiracleStonesModModEntities.AKUMA.get(), -20, -20);
        akuma.getPersistentData().m_128362_("butterflyOwnerUUID", player.m_20148_());
        String name = victim.m_36316_().getName();
        assertEquals(1, command("/NC Target " + name));
        assertEquals("Akuma targeting " + name + ".", lastMessage(player));
        // The target is stored in the akuma's persistent data, and m_5448_ returns the victim
        // itself.
        assertEquals(victim.m_20148_(), akuma.getPersistentData().m_128342_("NastiasCompletedNcAkumaTarget"));
        assertSame(victim, akuma.m_5448_());
        double before = akuma.m_20270_(victim);
        Host.tick(2);
        // Two ticks are enough for the distance to shrink.
        assertTrue(akuma.m_20270_(victim) < before, "the akuma follows its target");
    }

    @Test
    void ncTargetRefusals() {
        ServerPlayer victim = otherPlayer("victim", 6, 6);
        ServerPlayer rival = otherPlayer("rival", 2, 2);
        TamableAnimal akuma = spawn(NastyasMiracleStonesModModEntities.AKUMA.get(), 3, 3);
        akuma.getPersistentData().m_128362_("butterflyOwnerUUID", rival.m_20148_());
        String line = "/NC Target " + victim.m_36316_().getName();
        assertEquals(0, command(line));
        // Without the helmet, the refusal names the Butterfly Miraculous.
        assertEquals("You need an active Butterfly Miraculous.", lastMessage(player));
        // With the Butterfly on, another holder's akuma still does not answer.
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(NastyasMiracleStonesModModItems.HAWKMOTH_HELMET.get()));
        assertEquals(0, command(line));
        assertEquals("No released akuma belonging to you is available.", lastMessage(player));
        // A refused command writes no target tag.
        assertFalse(akuma.getPersistentData().m_128441_("NastiasCompletedNcAkumaTarget"));
    }

    @Test
    void gimmiPreviewPlaysTheFinaleOnTheCallersClient() {
        assertEquals(1, command("/summon gimmi_npc"));
        assertEquals("Gimmi finale preview.", lastMessage(player));
        // The finale is centered 6 blocks ahead along +Z.
        Vec3 start = player.m_20182_().m_82520_(0, 0, 6);
        assertEquals(start, GimmiFinaleClient.overlayCenter(Host.minecraft.f_91074_.m_146892_()));
        assertFalse(GimmiFinaleClient.frozen(Host.minecraft.f_91074_), "a preview never holds the caller");
        // 110 ticks passes the orb's opening at tick 108; 60 more, 170 in total, reach the barrier
        // release.
        Host.tick(110);
        assertTrue(GimmiOrbVisuals.hasCores(), "the wish orb opened at tick 108");
        Host.tick(60);
        assertTrue(GimmiFinaleClient.barrierReleased());
    }

    @Test
    void heartfixerNpcFacesThePlayerAndFires() {
        assertEquals(1, command("/summon heartfixer_npc"));
        assertEquals("Heartfixer NPC summoned.", lastMessage(player));
        HeartfixerNpcEntity npc = entities(HeartfixerNpcEntity.class).get(0);
        // The NPC appears 4 blocks ahead along +Z, and yaw 180 turns it back toward the player.
        assertEquals(player.m_20182_().m_82520_(0, 0, 4), npc.m_20182_());
        assertEquals(180F, npc.m_146908_(), 1e-3);
        List<HeartfixerProjectileEntity> shots = List.of();
        // Ticks until a projectile exists, giving up after 70; the loop stops on the first tick
        // one is found.
        for (int tick = 0; tick < 70 && shots.isEmpty(); tick++) {
            Host.tick();
            shots = entities(HeartfixerProjectileEntity.class);
        }
        assertEquals(1, shots.size(), "one shot by tick 70");
        HeartfixerProjectileEntity shot = shots.get(0);
        assertSame(npc, shot.m_19749_());
        // A positive dot product between the shot's velocity and the NPC-to-player vector means
        // the shot heads toward the player.
        assertTrue(shot.m_20184_().m_82526_(player.m_20182_().m_82546_(npc.m_20182_())) > 0, "the shot flies at the player");
    }

    private static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        // Static, so it reaches the level through Host.player rather than the instance field;
        // entities stand at y 64.
        T entity = type.m_20615_(Host.player.m_284548_());
        entity.m_6034_(x, 64, z);
        Host.player.m_284548_().m_7967_(entity);
        return entity;
    }

    private <T> List<T> entities(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Collects entities of the type for which m_6084_ holds, in the level's iteration order.
        level.m_8583_().forEach(entity -> {
            if (type.isInstance(entity) && entity.m_6084_())
                found.add(type.cast(entity));
        });
        return found;
    }

    private static List<Object> sentTo(ServerPlayer target) {
        // Compared by identity, so only packets addressed to that exact player object are
        // returned, in send order.
        return AntikumaNetwork.CHANNEL.sentToOthers.stream().filter(sent -> sent.player() == target)
                .map(SimpleChannel.Sent::message).toList();
    }

    private static Button button(CatNoirSettingsScreen screen, String label) {
        // Returns the first Button whose label equals the text exactly and fails the test
        // otherwise.
        return screen.m_6702_().stream().filter(Button.class::isInstance).map(Button.class::cast)
                .filter(button -> button.m_6035_().getString().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no button " + label));
    }
}
