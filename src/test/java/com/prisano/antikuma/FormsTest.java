/*
 * Checks the sneak-plus-A1 forms. A holder with an allowed profile name, wearing the Hawkmoth
 * helmet with the butterfly cane or the peacock mask with the first fan, switches to spectator and
 * gets the matching form effect. Holders are server players added under exact names and cleared
 * with HostTest.reset, then equipped and set sneaking before A1 runs at their own level and
 * position. The tests cover the butterfly timeout back to survival, the peacock toggle, and
 * set-ups that leave the game mode unchanged.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Supplier;

import com.prisano.antikuma.init.AntikumaEffects;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.mcreator.nastyasmiraclestonesmod.procedures.Action1PriOtpuskaniiKlavishiProcedure;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** Job 23: sneak + A1 with a cane or fan turns an allowed holder into a spectator form for 300 ticks. */
class FormsTest extends HostTest {
    /** A player with an exact profile name (the forms check the name); its parent variables outlive a logout. */
    private ServerPlayer named(String name) {
        // Unlike otherPlayer, no counter is appended, so the profile name matches exactly.
        ServerPlayer holder = Host.addPlayer(name);
        // Clears whatever an earlier test left on a player with the same name.
        reset(holder);
        return holder;
    }

    /**
     * Takes Suppliers so that both a registry-object field and a lookup by id can be passed.
     */
    private static ServerPlayer holder(ServerPlayer holder, Supplier<Item> mask, Supplier<Item> weapon) {
        holder.m_8061_(EquipmentSlot.HEAD, new ItemStack(mask.get()));
        holder.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(weapon.get()));
        holder.m_20260_(true);
        return holder;
    }

    private static void actionOne(ServerPlayer target) {
        // Uses the target's own level and coordinates, so A1 can be run for players other than the
        // local one.
        Action1PriOtpuskaniiKlavishiProcedure.execute(target.m_284548_(), target.m_20185_(), target.m_20186_(), target.m_20189_(), target);
    }

    @Test
    void butterflyFormLastsThreeHundredTicksThenRestoresTheMode() {
        ServerPlayer monolyx = holder(named("sample_player"), NastyasMiracleStonesModModItems.HAWKMOTH_HELMET,
                NastyasMiracleStonesModModItems.BUTTERFLY_CANE_HAWKMOTH);
        actionOne(monolyx);
        assertEquals(GameType.SPECTATOR, monolyx.f_8941_.m_9290_());
        MobEffectInstance form = monolyx.m_21124_(AntikumaEffects.BUTTERFLY_FORM_III.get());
        // Amplifier 2 is level III, matching the effect's name.
        assertEquals(2, form.m_19564_());
        // After 299 ticks the form still holds; 3 more ticks (302 in all) pass its 300 ticks.
        Host.tick(299);
        assertEquals(GameType.SPECTATOR, monolyx.f_8941_.m_9290_());
        Host.tick(3);
        // When the form ends, the mode returns to survival, the effect is gone and the form key is
        // removed from persistent data.
        assertEquals(GameType.SURVIVAL, monolyx.f_8941_.m_9290_());
        assertNull(monolyx.m_21124_(AntikumaEffects.BUTTERFLY_FORM_III.get()));
        assertFalse(monolyx.getPersistentData().m_128441_("NastiasCompletedButterflyForm"));
    }

    @Test
    void peacockFormTogglesOffOnASecondPress() {
        // The peacock mask is looked up by its id under the parent mod's namespace.
        ServerPlayer holder = holder(named("ExampleHolder"), () -> ForgeRegistries.ITEMS.getValue(new ResourceLocation("nastyas_miracle_stones_mod", "peacock_mask")),
                NastyasMiracleStonesModModItems.PEACOCK_FAN_1);
        actionOne(holder);
        assertEquals(GameType.SPECTATOR, holder.f_8941_.m_9290_());
        assertTrue(holder.m_21023_(AntikumaEffects.PEACOCK_FORM_III.get()));
        // A second A1 while in the form ends it at once, without waiting for the timer.
        actionOne(holder);
        assertEquals(GameType.SURVIVAL, holder.f_8941_.m_9290_());
        assertFalse(holder.m_21023_(AntikumaEffects.PEACOCK_FORM_III.get()));
    }

    @Test
    void formsNeedTheAllowedNameASneakAndTheWeapon() {
        // The local player is not an allowed name: the same set-up leaves it in its mode.
        actionOne(holder(player, NastyasMiracleStonesModModItems.HAWKMOTH_HELMET,
                NastyasMiracleStonesModModItems.BUTTERFLY_CANE_HAWKMOTH));
        // The local player's name is not allowed, so the mode stays survival.
        assertEquals(GameType.SURVIVAL, player.f_8941_.m_9290_());
        actionOne(holder(player, () -> ForgeRegistries.ITEMS.getValue(new ResourceLocation("nastyas_miracle_stones_mod", "peacock_mask")),
                NastyasMiracleStonesModModItems.PEACOCK_FAN_1));
        assertEquals(GameType.SURVIVAL, player.f_8941_.m_9290_());
        // An allowed holder standing up, or sneaking with a sword instead of a cane: nothing.
        ServerPlayer monolyx = holder(named("sample_player"), NastyasMiracleStonesModModItems.HAWKMOTH_HELMET,
                NastyasMiracleStonesModModItems.BUTTERFLY_CANE_HAWKMOTH);
        // The allowed holder standing up.
        monolyx.m_20260_(false);
        actionOne(monolyx);
        assertEquals(GameType.SURVIVAL, monolyx.f_8941_.m_9290_());
        monolyx.m_20260_(true);
        // Sneaking again, but holding the sword instead of the cane.
        monolyx.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(NastyasMiracleStonesModModItems.BUTTERFLY_SWORD_HAWKMOTH.get()));
        actionOne(monolyx);
        assertEquals(GameType.SURVIVAL, monolyx.f_8941_.m_9290_());
        assertFalse(monolyx.m_21023_(AntikumaEffects.BUTTERFLY_FORM_III.get()));
    }
}
