// Stand-in for Forge's NetworkHooks: spawn packets and server-opened menus with their client screens.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    /** Builds the client screen for a menu, like MenuScreens' constructors. */
    public interface ScreenFactory<M extends AbstractContainerMenu> {
        Screen create(M menu, Inventory inventory, Component title);
    }

    private static final Map<Class<?>, ScreenFactory<?>> SCREENS = new HashMap<>();
    private static int containerCounter;

    private NetworkHooks() {
    }

    /** Host hook: the client screen to open for menus of this class. */
    public static <M extends AbstractContainerMenu> void registerScreen(Class<M> menuClass, ScreenFactory<M> factory) {
        SCREENS.put(menuClass, factory);
    }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new ClientboundAddEntityPacket(entity);
    }

    /** Creates the menu on the server, makes it the player's open menu, and opens its client screen when known. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        Minecraft minecraft = Minecraft.m_91087_();
        ScreenFactory factory = SCREENS.get(menu.getClass());
        if (factory != null && minecraft != null && minecraft.f_91074_ != null
                && minecraft.f_91074_.m_20148_().equals(player.m_20148_())) {
            minecraft.f_91074_.f_36096_ = menu;
            minecraft.m_91152_(factory.create(menu, minecraft.f_91074_.m_150109_(), provider.m_5446_()));
        }
    }
}
