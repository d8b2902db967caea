/*
 * Checks what the client renderer draws by rendering single frames through Host.minecraft and
 * reading three records: render-type names requested from the buffer source, vertex buffers logged
 * by BufferUploader, and "gui" entries counted as screen fills. Each test puts the world in a
 * state through spawned entities, effects, commands or network packets. It then ticks Host so the
 * state reaches the client and calls frame(), uploads() or guiFills(). frame() clears the request
 * log before every render, and uploads() clears the upload log the same way, so each result covers
 * exactly one frame. Some tests undo their player changes at the end so later tests start from a
 * plain player.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.prisano.antikuma.entity.StrikeBackEntity;
import com.prisano.antikuma.init.AntikumaEffects;
import com.prisano.antikuma.init.AntikumaEntities;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.HeartfixerHitPacket;
import com.prisano.antikuma.network.SyncDisruptionPacket;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.procedures.Action1PriOtpuskaniiKlavishiProcedure;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** One frame of the renderer stand-in at a time: the render types asked for and the buffers uploaded show what was drawn. */
class ClientVisualsTest extends HostTest {
    /**
     * Used twice: as the normal Strike Back texture and, through stone(), to name its petrified
     * replacement.
     */
    private static final String STRIKE_BACK = "antikuma_addon:textures/entity/strike_back.png";

    @Test
    void modEntitiesAreDrawnByTheirRenderers() {
        // Starts at 3 and grows by 2 before each use, so the entities stand two blocks apart at x
        // = 5, 7, 9 and onward, all at z 3.
        int x = 3;
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues())
            if ("antikuma_addon".equals(ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_())) {
                Entity entity = type.m_20615_(level);
                entity.m_6034_(x += 2, 64, 3);
                level.m_7967_(entity);
            }
        List<String> drawn = frame();
        // Each expected render type must appear in the frame. Order is not checked, and other
        // requests may be present.
        for (String expected : List.of("entity_cutout_no_cull[antikuma_addon:textures/entity/antikuma.png]",
                "entity_cutout_no_cull[" + STRIKE_BACK + "]",
                "entity_translucent[antikuma_addon:textures/entity/miraculous_cat_noir_block.png]",
                "entity_translucent_emissive[antikuma_addon:textures/entity/cat_noir_effect.png]",
                "heartfixer_projectile_energy",
                "entity_cutout_no_cull[antikuma_addon:textures/item/heartfixer.png]"))
            assertTrue(drawn.contains(expected), expected + " in " + drawn);
    }

    /** GeckoLib entities (GeoEntityTextureMixin) and vanilla living renderers (PetrifiedEntityRenderMixin) turn to stone. */
    @Test
    void petrifiedEntitiesAreDrawnInStone() {
        StrikeBackEntity strike = strikeBack();
        // The player's skin texture is read from a frame taken before the effect, because the test
        // does not fix its path.
        String skin = frame().stream().filter(type -> type.startsWith("entity_cutout_no_cull[minecraft:textures/entity/player/"))
                .findFirst().orElseThrow();
        strike.m_7292_(new MobEffectInstance(AntikumaEffects.PETRIFIED.get(), 400));
        player.m_7292_(new MobEffectInstance(AntikumaEffects.PETRIFIED.get(), 400));
        // One tick so the effect reaches the client before the next frame.
        Host.tick();
        List<String> drawn = frame();
        // Strips the "entity_cutout_no_cull[" prefix and the closing bracket to get the bare
        // texture, then expects its stone form.
        assertTrue(drawn.contains(stone(skin.substring("entity_cutout_no_cull[".length(), skin.length() - 1))), drawn.toString());
        assertTrue(drawn.contains(stone(STRIKE_BACK)), drawn.toString());
        // No request names the plain Strike Back texture any more; the stone name holds only a
        // hash, so it cannot match.
        assertTrue(drawn.stream().noneMatch(type -> type.contains(STRIKE_BACK)), drawn.toString());
    }

    /** The mob disguise (CoupleBreakerDisguiseRender) in the player's place, flashed white by ShapeshiftWhiteLayer. */
    @Test
    void shapeshiftDrawsTheMobInThePlayersPlaceAndFlashesWhite() throws InterruptedException {
        command("/shapeshift mob pig");
        // The flash follows the wall clock: it peaks 450 ms after the change.
        Thread.sleep(300);
        // At 300 ms the flash is still rising, and the white overlay is drawn.
        assertTrue(frame().contains("entity_translucent[minecraft:textures/misc/white.png]"));
        // The form is applied at the peak; from then on the pig's renderer draws in the player's place.
        Thread.sleep(300);
        // The tick after the 600 ms mark lets the new form take effect before drawing.
        Host.tick();
        List<String> drawn = frame();
        assertTrue(drawn.contains("entity_cutout_no_cull[minecraft:textures/entity/pig/pig.png]"), drawn.toString());
        // No player skin is requested, so the player's own body is not drawn alongside the pig.
        assertTrue(drawn.stream().noneMatch(type -> type.contains("textures/entity/player/")), drawn.toString());
        command("/shapeshift clear");
        // Waits past the 450 ms peak so the clear is applied before the test ends.
        Thread.sleep(500);
        Host.tick();
    }

    /** EphemeralMobRoseLayer on a vanilla mob's renderer: an Ephemeral's selection tints the selected mob. */
    @Test
    void ephemeralSelectionTintsTheSelectedMob() {
        // Integer.MAX_VALUE keeps the akumatization from running out during the test.
        player.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get(), Integer.MAX_VALUE, 0));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(CatalystItems.EPHEMERAL_CHESTPLATE.get()));
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(2.5, 64, 0.5);
        // Babies are what an Ephemeral selects.
        zombie.m_6863_(true);
        level.m_7967_(zombie);
        Host.tick();
        // No tint is drawn before the selection.
        assertFalse(frame().contains("entity_translucent[minecraft:textures/misc/white.png]"));
        // The interaction is posted with Host.minecraft's player and with the zombie looked up
        // through Host.minecraft by its id, so the handler sees a client-side interaction.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(Host.minecraft.f_91074_, InteractionHand.MAIN_HAND,
                Host.minecraft.f_91073_.m_6815_(zombie.m_19879_())));
        Host.tick();
        assertTrue(frame().contains("entity_translucent[minecraft:textures/misc/white.png]"));
    }

    /** The render-level handlers: a Nemesis launch burst and a charged Nemesis beam upload their geometry. */
    @Test
    void nemesisTakeoffAndBeamAreDrawn() {
        // Counted before the command, so uploads from earlier drawing cannot satisfy the check.
        int before = uploads();
        command("/summon nemesis_launch");
        assertTrue(uploads() > before, "the takeoff burst is drawn");

        // Akumatization plus all four Nemesis armor pieces set up the state in which the parent's
        // action procedure is called below.
        player.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get(), 6000, 0));
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(CatalystItems.NEMESIS_HELMET.get()));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(CatalystItems.NEMESIS_CHESTPLATE.get()));
        player.m_8061_(EquipmentSlot.LEGS, new ItemStack(CatalystItems.NEMESIS_LEGGINGS.get()));
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(CatalystItems.NEMESIS_BOOTS.get()));
        Host.tick();
        before = uploads();
        Action1PriOtpuskaniiKlavishiProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        // Twelve ticks pass before the frame that must show the charged beam.
        Host.tick(12);
        assertTrue(uploads() > before, "the charged beam is drawn");
        // Undoes the beam state with reset, both ability flags off, m_36321_, zero velocity and a
        // tick, so later tests start with a plain player.
        reset(player);
        player.m_150110_().f_35935_ = false;
        player.m_150110_().f_35936_ = false;
        player.m_36321_();
        player.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        Host.tick();
    }

    @Test
    void wishOrbIsDrawn() {
        // Clouds already drawn before the summon are counted, so only an increase passes.
        long before = frame().stream().filter(type -> type.contains("wish_core_cloud")).count();
        command("/summon wish_orb 0.5 70 8.5");
        Host.tick();
        List<String> drawn = frame();
        assertTrue(drawn.stream().filter(type -> type.contains("wish_core_cloud")).count() > before, drawn.toString());
        assertTrue(drawn.contains("lightning"));
    }

    /** The GUI overlay handlers: the disrupted tint and the Heartfixer hit flash fill the screen. */
    @Test
    void disruptedTintAndHeartfixerFlashCoverTheScreen() {
        // One "gui" entry per full-screen fill; there is none before any packet.
        assertEquals(0, guiFills());
        AntikumaNetwork.sendToPlayer(player, new SyncDisruptionPacket(player.m_20148_(), true));
        assertEquals(1, guiFills());
        AntikumaNetwork.sendToPlayer(player, new SyncDisruptionPacket(player.m_20148_(), false));
        assertEquals(0, guiFills());
        // The hit packet carries the level's current m_46467_ value.
        AntikumaNetwork.sendToPlayer(player, new HeartfixerHitPacket(level.m_46467_()));
        assertTrue(guiFills() > 0);
        // After 31 ticks the flash has ended.
        Host.tick(31);
        assertEquals(0, guiFills());
    }

    private StrikeBackEntity strikeBack() {
        StrikeBackEntity strike = AntikumaEntities.STRIKE_BACK.get().m_20615_(level);
        // Placed at 10.5, 64, 10.5.
        strike.m_6034_(10.5, 64, 10.5);
        level.m_7967_(strike);
        return strike;
    }

    private static String stone(String texture) {
        // The stone texture is named from the hex form of the texture string's hashCode;
        // Integer.toHexString writes a negative hash as its eight-digit two's complement.
        return "entity_cutout_no_cull[antikuma_addon:petrified/" + Integer.toHexString(texture.hashCode()) + "]";
    }

    /** Renders one frame and returns the render types it asked buffers for. */
    private static List<String> frame() {
        MultiBufferSource.BufferSource buffers = Host.minecraft.m_91269_().m_110104_();
        // Clearing first keeps requests from earlier frames out of the result.
        buffers.requested.clear();
        // Partial tick 0.5 is passed to renderFrame.
        Host.minecraft.f_91063_.renderFrame(0.5F);
        return buffers.requested.stream().map(Object::toString).toList();
    }

    /** Renders one frame and counts the vertex buffers it uploaded. */
    private static int uploads() {
        // Cleared so the count covers only this frame's uploads.
        BufferUploader.drawn.clear();
        frame();
        return BufferUploader.drawn.size();
    }

    private static long guiFills() {
        // Counts the "gui" entries of one frame.
        return frame().stream().filter("gui"::equals).count();
    }
}
