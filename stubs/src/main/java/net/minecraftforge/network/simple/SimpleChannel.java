// Stand-in for Forge's SimpleChannel: every message is encoded to a FriendlyByteBuf, decoded, and handled on the other side.
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    /** A message sent to a server player that has no client in this JVM, as that client decoded it. */
    public record Sent(ServerPlayer player, Object message) {}

    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    /** Host hook: messages for server players without a client, encoded and decoded, then kept rather than handled. */
    public final List<Sent> sentToOthers = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
        CHANNELS.add(this);
    }

    /** Host hook: every channel created. */
    public static List<SimpleChannel> all() {
        return List.copyOf(CHANNELS);
    }

    /** Host hook: the channel's id. */
    public ResourceLocation name() {
        return name;
    }

    /** Host hook: how many messages are registered. */
    public int registered() {
        return byIndex.size();
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        registerMessage(index, type, encoder, decoder, handler, Optional.empty());
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        if (byIndex.containsKey(index) || byType.containsKey(type))
            throw new IllegalStateException(name + ": message " + index + " / " + type.getName() + " registered twice");
        Message<M> message = new Message<>(index, type, encoder, decoder, handler, direction);
        byIndex.put(index, message);
        byType.put(type, message);
    }

    /** From the local client to its player on the integrated server. */
    public void sendToServer(Object message) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer local = minecraft == null ? null : minecraft.f_91074_;
        MinecraftServer server = minecraft == null ? null : minecraft.m_91092_();
        ServerPlayer sender = local == null || server == null ? null : server.m_6846_().m_11259_(local.m_20148_());
        if (sender == null) throw new IllegalStateException(name + ": no server connection to send " + message.getClass().getSimpleName());
        // The handler runs at once on the calling thread with the looked-up server player as
        // sender; Forge sends a packet and handles it on the server's network thread.
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        for (ServerPlayer player : target.players()) {
            // The local client's handler runs at once on this thread with a null sender; Forge
            // sends the packet and the client handles it on its network thread.
            if (hasLocalClient(player)) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
            else sentToOthers.add(new Sent(player, transmit(message, NetworkDirection.PLAY_TO_CLIENT).message()));
        }
    }

    private static boolean hasLocalClient(ServerPlayer player) {
        Minecraft minecraft = Minecraft.m_91087_();
        return player != null && minecraft != null && minecraft.f_91074_ != null
                && minecraft.f_91074_.m_20148_().equals(player.m_20148_());
    }

    private <M> void deliver(Object message, NetworkDirection direction, ServerPlayer sender) {
        Received<M> received = transmit(message, direction);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        received.registration().handler().accept(received.message(), () -> context);
    }

    private record Received<M>(Message<M> registration, M message) {}

    /** Looks the message up, encodes it to a buffer as the connection would and decodes it on the other side. */
    @SuppressWarnings("unchecked")
    private <M> Received<M> transmit(Object message, NetworkDirection direction) {
        Message<M> registered = (Message<M>) byType.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException(name + ": unregistered message " + message.getClass().getName());
        if (registered.direction().isPresent() && registered.direction().get() != direction)
            throw new IllegalStateException(name + ": " + message.getClass().getSimpleName() + " may not travel " + direction);
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeByte(registered.index());
        registered.encoder().accept((M) message, buffer);
        Message<M> decoding = (Message<M>) byIndex.get((int) buffer.readUnsignedByte());
        return new Received<>(decoding, decoding.decoder().apply(buffer));
    }
}
