package com.prisano.antikuma;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.fail;

import com.prisano.antikuma.client.CatalystVillainScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;

import net.mcreator.nastyasmiraclestonesmod.client.gui.AkumaVillainMenuScreen;
import net.mcreator.nastyasmiraclestonesmod.network.NastyasMiracleStonesModModVariables;
import net.mcreator.nastyasmiraclestonesmod.world.inventory.AkumaVillainMenuMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.host.Host;

/**
 * Shared set-up of every job test: the mod started once per JVM through the same start and mixin
 * agent as the launcher, with an allow-listed local player whose state is cleared before each test.
 */
public abstract class HostTest {
    protected static final String LOCAL = "example_user_one";
    private static int players;

    protected MinecraftServer server;
    protected ServerLevel level;
    /** The local player's server side; its client side is Host.minecraft.f_91074_. */
    protected ServerPlayer player;

    @BeforeEach
    void startHost() {
        Host.start(LOCAL);
        server = Host.server;
        player = Host.player;
        level = player.m_284548_();
        reset(player);
        Host.minecraft.m_91152_(null);
        // The add-on resets its client state when the local player logs in.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        Host.tick();
    }

    /** Each test starts in an empty world: other players log out and every other entity goes. */
    @AfterEach
    void clearWorld() {
        for (ServerPlayer other : List.copyOf(server.m_6846_().m_11314_()))
            if (other != player)
                Host.removePlayer(other);
        for (ServerLevel each : server.m_129785_())
            for (Entity entity : each.allEntities())
                if (!(entity instanceof Player))
                    entity.m_146870_();
    }

    /** A fresh server player without a client, standing at x, 64, z. */
    protected static ServerPlayer otherPlayer(String prefix, double x, double z) {
        ServerPlayer other = Host.addPlayer(prefix + (++players));
        other.m_6034_(x, 64, z);
        return other;
    }

    /** A stack of one of the parent mod's items, by its path under nastyas_miracle_stones_mod. */
    protected static ItemStack item(String path) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("nastyas_miracle_stones_mod", path)));
    }

    protected static void reset(ServerPlayer target) {
        CompoundTag data = target.getPersistentData();
        for (String key : List.copyOf(data.m_128431_()))
            data.m_128473_(key);
        target.m_21219_();
        for (EquipmentSlot slot : EquipmentSlot.values())
            target.m_8061_(slot, ItemStack.f_41583_);
        for (int slot = 0; slot < target.m_150109_().m_6643_(); slot++)
            target.m_150109_().m_6836_(slot, ItemStack.f_41583_);
        target.m_21153_(target.m_21233_());
        target.m_6034_(0.5, 64, 0.5);
        target.messages.clear();
        target.actionBar = null;
        target.m_20260_(false);
        target.m_20256_(Vec3.f_82478_);
        target.m_143403_(GameType.SURVIVAL);
        NastyasMiracleStonesModModVariables.PlayerVariables fresh = new NastyasMiracleStonesModModVariables.PlayerVariables();
        try {
            for (Field field : fresh.getClass().getFields())
                if (!Modifier.isStatic(field.getModifiers()))
                    field.set(vars(target), field.get(fresh));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static NastyasMiracleStonesModModVariables.PlayerVariables vars(ServerPlayer target) {
        return target.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY)
                .resolve().orElseThrow();
    }

    protected int command(String line) {
        return Host.command(player, line);
    }

    /** Opens the parent's villain menu with an object in hand, turns to page 2 and draws one frame. */
    protected void openVillainPageTwo() {
        player.m_21008_(InteractionHand.MAIN_HAND, item("peacock_feather"));
        AkumaVillainMenuMenu menu = new AkumaVillainMenuMenu(0, player.m_150109_(), null);
        player.f_36096_ = menu;
        Host.minecraft.m_91152_(new AkumaVillainMenuScreen(menu, player.m_150109_(), Component.m_237113_("Villains")));
        click("Next Page");
        assertInstanceOf(CatalystVillainScreen.class, Host.minecraft.f_91080_);
        Host.minecraft.f_91080_.m_88315_(new GuiGraphics(Host.minecraft, Host.minecraft.m_91269_().m_110104_()), 0, 0, 0);
    }

    /** Clicks the open screen's widget with this label. */
    protected static void click(String label) {
        for (var child : Host.minecraft.f_91080_.m_6702_())
            if (child instanceof AbstractWidget widget && widget.m_6035_().getString().equals(label)) {
                Host.minecraft.f_91080_.m_6375_(widget.m_252754_() + 1, widget.m_252907_() + 1, 0);
                return;
            }
        fail("no button " + label + " on " + Host.minecraft.f_91080_);
    }

    protected static String lastMessage(ServerPlayer target) {
        List<Component> messages = target.messages;
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).getString();
    }
}
