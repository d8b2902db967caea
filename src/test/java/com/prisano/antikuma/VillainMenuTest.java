/*
 * Tests the second villain page of the menu. `growingUp()` makes sure the `growing_up` advancement
 * exists on the server, so its criteria can be granted in one test and revoked after every test.
 * Each akumatize button enchants the held item with `AKUMATIZED`, and 71 ticks later the matching
 * helmet and any extra item must be worn and held. The second test covers the GUI scale while the
 * screens are open, the locked Catalyst button, the refusal of an empty hand, and the temporary
 * phone.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.*;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEnchantments;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.advancements.Advancement;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.prisano.antikuma.init.CatalystItems;

import standin.host.Host;

class VillainMenuTest extends HostTest {
    private static final ResourceLocation GROWING_UP = new ResourceLocation("nastyas_miracle_stones_mod", "growing_up");

    private Advancement growingUp() {
        // Adds the advancement with a single criterion, "grown", only when the server lacks it, so
        // repeated calls return the same registered advancement.
        if (server.m_129889_().m_136041_(GROWING_UP) == null)
            server.m_129889_().add(new Advancement(GROWING_UP, "grown"));
        return server.m_129889_().m_136041_(GROWING_UP);
    }

    @AfterEach
    void forgetGrowingUp() {
        // Revokes every criterion after each test, since JUnit fixes no test order and the
        // locked-Catalyst test needs the advancement not to be granted.
        growingUp().criteria().forEach(criterion -> player.m_8960_().m_135998_(growingUp(), criterion));
    }

    @Test
    void eachAkumatizeButtonPutsOnItsSuitAndGivesItsItem() {
        // Grants every criterion, which unlocks the Catalyst button for this test.
        growingUp().criteria().forEach(criterion -> player.m_8960_().m_135988_(growingUp(), criterion));
        // Each row holds the button label, the expected helmet, and the item expected in the other
        // hand or null.
        Object[][] suits = {
                {"Catalyst", CatalystItems.CATALYST_HELMET, null},
                {"Couple Breaker", CatalystItems.COUPLE_BREAKER_HELMET, CatalystItems.PHONE},
                {"Ephemeral", CatalystItems.EPHEMERAL_HELMET, null},
                {"Time Stalker", CatalystItems.TIME_STALKER_HELMET, null},
                {"Kwami Buster", CatalystItems.KWAMI_BUSTER_HELMET, CatalystItems.KWAMI_BUSTER_WEAPON},
                {"Miraculer", CatalystItems.MIRACULER_HELMET, CatalystItems.MIRACULER_STICK},
                {"Nemesis", CatalystItems.NEMESIS_HELMET, CatalystItems.NEMESIS_SHIELD},
                {"Heartfixer", CatalystItems.HEARTFIXER_HELMET, CatalystItems.HEARTFIXER_BAG}};
        for (Object[] suit : suits) {
            reset(player);
            openVillainPageTwo();
            click((String) suit[0]);
            // The enchantment must already be on the main-hand item right after the click, before
            // any tick.
            assertTrue(EnchantmentHelper.m_44843_(NastyasMiracleStonesModModEnchantments.AKUMATIZED.get(), player.m_21205_()) > 0, (String) suit[0]);
            // After 71 ticks the helmet and other-hand item are checked; the label is the failure
            // message.
            Host.tick(71);
            assertSame(item(suit[1]), player.m_6844_(EquipmentSlot.HEAD).m_41720_(), (String) suit[0]);
            if (suit[2] != null)
                assertSame(item(suit[2]), player.m_21206_().m_41720_(), (String) suit[0]);
        }
    }

    @Test
    void catalystLockedUntilGrownUpEmptyHandRefusedAndTemporaryPhoneIsSingleAndRemoved() {
        // The akuma screens are shown at GUI scale 4; closing them gives the player's own back.
        Host.minecraft.f_91066_.m_231928_().m_231514_(2);
        openVillainPageTwo();
        assertEquals(4, Host.minecraft.f_91066_.m_231928_().m_231551_());
        Host.minecraft.f_91080_.m_7379_();
        Host.tick();
        assertEquals(2, Host.minecraft.f_91066_.m_231928_().m_231551_());
        openVillainPageTwo();
        // The first child is taken as the Catalyst button, and it must be inactive while the
        // advancement is not granted.
        AbstractWidget catalyst = (AbstractWidget) Host.minecraft.f_91080_.m_6702_().get(0);
        assertFalse(catalyst.f_93623_);
        click("Catalyst");
        assertFalse(player.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get()));
        // An empty main hand makes Couple Breaker refuse with a message and give no akumatization.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        click("Couple Breaker");
        assertEquals("You must hold the object in your hand", player.actionBar.getString());
        assertFalse(player.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get()));
        openVillainPageTwo();
        click("Couple Breaker");
        openVillainPageTwo();
        click("Couple Breaker");
        // Two Couple Breaker akumatizations in a row still leave exactly one slot holding a phone.
        assertEquals(1, phones());
        player.m_21195_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get());
        Host.tick();
        // One tick after the effect is removed, the phone is gone from every slot.
        assertEquals(0, phones());
        Host.tick(70);
    }

    private long phones() {
        // Counts the slots holding a phone, not the phones, so one stack of two would still count
        // as 1.
        return java.util.stream.IntStream.range(0, player.m_150109_().m_6643_())
                .filter(slot -> player.m_150109_().m_8020_(slot).m_150930_(CatalystItems.PHONE.get())).count();
    }

    @SuppressWarnings("unchecked")
    private static Item item(Object registryObject) {
        // Unchecked cast; an object that is not a `RegistryObject` fails with
        // `ClassCastException`.
        return ((net.minecraftforge.registries.RegistryObject<Item>) registryObject).get();
    }
}
