/*
 * Sends the couple-breaker gallery entries to the client for ClientPacketBridge.openGallery. Each
 * entry is written as a name, a type id string, a player flag and a target UUID. On decode,
 * entries whose type id does not parse are dropped.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CoupleBreakerGallery;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public record OpenGalleryPacket(List<CoupleBreakerGallery.GalleryEntry> entries) {
    public static void encode(OpenGalleryPacket packet, FriendlyByteBuf buffer) {
        // The count is written unbounded, and decode uses it to size its list.
        buffer.m_130130_(packet.entries.size());
        for (CoupleBreakerGallery.GalleryEntry entry : packet.entries) {
            buffer.m_130072_(entry.name(), 64);
            // The type ResourceLocation travels as a string limited to 64, and decode parses it
            // back with m_135820_.
            buffer.m_130072_(entry.typeId().toString(), 64);
            buffer.writeBoolean(entry.player());
            buffer.m_130077_(entry.targetId());
        }
    }

    public static OpenGalleryPacket decode(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        // The list may end up shorter than count, because unparsable entries are left out.
        List<CoupleBreakerGallery.GalleryEntry> entries = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            String name = buffer.m_130136_(64);
            var type = ResourceLocation.m_135820_(buffer.m_130136_(64));
            boolean player = buffer.readBoolean();
            // The target UUID is read before the null check so that a skipped entry still consumes
            // its whole record and the next entry stays aligned.
            UUID target = buffer.m_130259_();
            // entries with an unparsable type id are skipped
            if (type != null) entries.add(new CoupleBreakerGallery.GalleryEntry(name, type, player, target));
        }
        return new OpenGalleryPacket(entries);
    }

    public static void handle(OpenGalleryPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> ClientPacketBridge.openGallery(packet.entries));
        value.setPacketHandled(true);
    }
}
