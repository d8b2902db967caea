/*
 * Lets a client choose the strike-back option from an open AmokSelectionMenuMenu and, if asked,
 * create one right away. The server acts only when StrikeBackAccess allows the player and the
 * player's open container is that menu with the container id the packet names. It then stores the
 * selection in the player variables capability and syncs it. When create is set, it also calls
 * CreateSentimonsterProcedure with a map of text inputs.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.StrikeBackAccess;

import java.util.HashMap;
import java.util.function.Supplier;

import net.mcreator.nastyasmiraclestonesmod.network.NastyasMiracleStonesModModVariables;
import net.mcreator.nastyasmiraclestonesmod.procedures.CreateSentimonsterProcedure;
import net.mcreator.nastyasmiraclestonesmod.world.inventory.AmokSelectionMenuMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SelectStrikeBackPacket(int containerId, boolean create, String name) {

    public static void encode(SelectStrikeBackPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.containerId);
        buffer.writeBoolean(packet.create);
        // The name is capped at 128 when written and when read. The two limits must match, or
        // names accepted on one side fail on the other.
        buffer.m_130072_(packet.name, 128);
    }

    public static SelectStrikeBackPacket decode(FriendlyByteBuf buffer) {
        return new SelectStrikeBackPacket(buffer.m_130242_(), buffer.readBoolean(), buffer.m_130136_(128));
    }

    public static void handle(SelectStrikeBackPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A packet sent for a menu that has since been closed or replaced fails the f_38840_
            // comparison, so it is ignored.
            if (!StrikeBackAccess.isAllowed(player) || !(player.f_36096_ instanceof AmokSelectionMenuMenu menu)
                    || menu.f_38840_ != packet.containerId) {
                return;
            }
            // ifPresent means that, when the capability is absent, nothing is stored or synced,
            // but the create step below still runs.
            player.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                vars.selected_sentimonster = "antikuma_addon:strike_back";
                vars.syncPlayerVariables(player);
            });
            if (packet.create) {
                // The map supplies the procedure's textin:name and textin:size entries. The name
                // comes from the packet and the size is always "1".
                HashMap<String, String> guiState = new HashMap<>();
                guiState.put("textin:name", packet.name);
                guiState.put("textin:size", "1");
                CreateSentimonsterProcedure.execute(player.m_9236_(), menu.x, menu.y, menu.z, player, guiState);
            }
        });
        context.setPacketHandled(true);
    }
}
