/*
 * Tests the Scarlet power. A catalyst's first action near a transformed Butterfly holder makes
 * that holder scarlet. The scarlet state then spreads to the holder's gear, akuma items, released
 * akumas and akumatized victims, and ends once the catalyst loses its helmet. Helpers build a
 * catalyst and a Butterfly holder, run action one through the parent's key-release procedure, and
 * use the held item through the player's game-mode handler. Each scene runs in its own lane at x =
 * -20.5, where the player is moved before every test.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.*;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.procedures.Action1PriOtpuskaniiKlavishiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.GiveButterflyWeaponProcedure;
import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.power.ScarletPower;

import standin.host.Host;

class ScarletTest extends HostTest {
    /** The scenes play in a lane of their own, away from what other tests leave near the spawn. */
    private static final double LANE = -20.5;

    @BeforeEach
    void toLane() {
        // Moves the player into the lane and ticks once so the move is settled before the scene is
        // built.
        player.m_6034_(LANE, 64, 0.5);
        Host.tick();
    }

    /**
     * Registry path of the entity's type, such as "akuma" or "butterfly", used to find entities by
     * kind.
     */
    private static String path(Entity entity) {
        return ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).m_135815_();
    }

    private static void makeCatalyst(ServerPlayer catalyst) {
        // The 100000-tick duration keeps the effect from running out during a test; the Catalyst
        // helmet is the other half of being a catalyst.
        catalyst.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get(), 100000, 0));
        catalyst.m_8061_(EquipmentSlot.HEAD, new ItemStack(CatalystItems.CATALYST_HELMET.get()));
    }

    /**
     * Hawkmoth helmet plus the transformed and butterfly variables make a Butterfly holder; the
     * same player is returned for chaining.
     */
    private static ServerPlayer butterflyHolder(ServerPlayer holder) {
        holder.m_8061_(EquipmentSlot.HEAD, item("hawkmoth_helmet"));
        vars(holder).is_player_transformed = true;
        vars(holder).main_miraculous = "butterfly";
        return holder;
    }

    private static void actionOne(ServerPlayer user) {
        Action1PriOtpuskaniiKlavishiProcedure.execute(user.m_9236_(), user.m_20185_(), user.m_20186_(), user.m_20189_(), user);
    }

    private static void use(ServerPlayer user) {
        user.f_8941_.m_6261_(user, user.m_9236_(), user.m_21205_(), InteractionHand.MAIN_HAND);
    }

    @Test
    void catalystA1MakesNearbyButterflyScarletAndItsAkumasScarlet() {
        makeCatalyst(player);
        ServerPlayer holder = butterflyHolder(otherPlayer("holder", LANE + 2, 0.5));
        // The holder stands 2 blocks from the catalyst, within the range the last test shows.
        actionOne(player);
        assertTrue(holder.getPersistentData().m_128471_("NastiasCompletedScarletHolder"));
        assertTrue(ScarletPower.ClientState.isScarlet(holder.m_20148_()));
        assertTrue(holder.m_6844_(EquipmentSlot.HEAD).m_41783_().m_128471_("NastiasCompletedScarletGear"));
        // The holder's A1 makes an akuma item, worn scarlet; releasing it frees a scarlet akuma.
        actionOne(holder);
        Host.tick();
        assertSame(CatalystItems.SCARLET_AKUMA_ITEM.get(), holder.m_21205_().m_41720_());
        use(holder);
        // Keeps the last akuma found and throws if there is none.
        Entity akuma = level.allEntities().stream().filter(e -> path(e).equals("akuma")).reduce((a, b) -> b).orElseThrow();
        Host.tick();
        assertTrue(akuma.getPersistentData().m_128471_("NastiasCompletedScarletAkuma"));
        assertEquals(holder.m_20148_(), akuma.getPersistentData().m_128342_("NastiasCompletedScarletHolderUuid"));
        // An akuma that appears a few ticks after the release is marked by a later scan.
        Entity late = NastyasMiracleStonesModModEntities.AKUMA.get().m_20615_(level);
        late.m_6034_(LANE + 2, 64, 2.5);
        level.m_7967_(late);
        Host.tick(4);
        assertTrue(late.getPersistentData().m_128471_("NastiasCompletedScarletAkuma"));
        // A scarlet akuma hunts the nearest plain player by itself.
        ServerPlayer prey = otherPlayer("prey", LANE + 2, 4.5);
        Host.tick(10);
        assertSame(prey, ((Mob) akuma).m_5448_());
        // A victim that turns akumatized a few ticks after the hit is still marked scarlet.
        ScarletPower.inheritFromAkuma(akuma, holder, prey);
        Host.tick(3);
        prey.m_7292_(new MobEffectInstance(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get(), 100000, 0));
        Host.tick(3);
        assertTrue(prey.getPersistentData().m_128471_("NastiasCompletedScarletAkumatized"));
        // Without the catalyst the holder is plain again and its scarlet akuma turns back into a butterfly.
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        Host.tick(2);
        assertFalse(holder.getPersistentData().m_128471_("NastiasCompletedScarletHolder"));
        assertFalse(ScarletPower.ClientState.isScarlet(holder.m_20148_()));
        assertTrue(akuma.m_213877_());
        assertTrue(level.allEntities().stream().anyMatch(e -> path(e).equals("butterfly")));
    }

    @Test
    void scarletHolderGetsMarkedWeaponAndScarletCaneOpensIntoScarletSword() {
        // Roles are swapped: another player is the catalyst and the test player is the holder.
        ServerPlayer catalyst = otherPlayer("catalyst", LANE + 1, 0.5);
        makeCatalyst(catalyst);
        butterflyHolder(player);
        actionOne(catalyst);
        assertTrue(ScarletPower.isScarletHolderActive(player));
        // With the fan preference, the weapon given into inventory slot 0 is the fan cane, tagged
        // as scarlet gear.
        vars(player).butterfly_weapon_pref = "fan";
        GiveButterflyWeaponProcedure.execute(player);
        ItemStack given = player.m_150109_().m_8020_(0);
        assertSame(item("butterfly_cane_fan").m_41720_(), given.m_41720_());
        assertTrue(given.m_41783_().m_128471_("NastiasCompletedScarletGear"));
        // Using the scarlet fan cane opens it into the scarlet sword, and using it again closes it
        // back.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CatalystItems.SCARLET_BUTTERFLY_CANE_FAN.get()));
        use(player);
        assertSame(CatalystItems.SCARLET_BUTTERFLY_SWORD_FAN.get(), player.m_21205_().m_41720_());
        use(player);
        assertSame(CatalystItems.SCARLET_BUTTERFLY_CANE_FAN.get(), player.m_21205_().m_41720_());
        // A plain Butterfly cane still opens into the plain sword.
        player.m_21008_(InteractionHand.MAIN_HAND, item("butterfly_cane_hawkmoth"));
        use(player);
        assertSame(item("butterfly_sword_hawkmoth").m_41720_(), player.m_21205_().m_41720_());
    }

    @Test
    void scarletNeedsCatalystEffectAndRangeAndBlocksAntikuma() {
        // The helmet alone, without the akumatization effect, does not make the holder scarlet.
        ServerPlayer catalyst = otherPlayer("catalyst", LANE + 1, 0.5);
        catalyst.m_8061_(EquipmentSlot.HEAD, new ItemStack(CatalystItems.CATALYST_HELMET.get()));
        butterflyHolder(player);
        actionOne(catalyst);
        assertFalse(ScarletPower.isScarletHolderActive(player));
        // At 5 blocks away, even a full catalyst fails; at 1 block it succeeds, so the range limit
        // lies between the two.
        catalyst.m_6034_(LANE + 5, 64, 0.5);
        makeCatalyst(catalyst);
        actionOne(catalyst);
        assertFalse(ScarletPower.isScarletHolderActive(player));
        catalyst.m_6034_(LANE + 1, 64, 0.5);
        actionOne(catalyst);
        assertTrue(ScarletPower.isScarletHolderActive(player));
        player.actionBar = null;
        // The Antikuma launch key is held for one tick; no action-bar text shows that launching
        // does nothing for a scarlet holder.
        KeyMapping key = KeyMapping.byName("key.antikuma_addon.launch_antikuma");
        key.setPressed(true);
        Host.tick();
        key.setPressed(false);
        assertNull(player.actionBar);
    }
}
