// Stand-in for Minecraft 1.20.1's ClientboundUpdateMobEffectPacket: an entity id and the effect.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffectInstance;

public class ClientboundUpdateMobEffectPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final MobEffectInstance effect;

    public ClientboundUpdateMobEffectPacket(int entityId, MobEffectInstance effect) {
        this.entityId = entityId;
        // The effect instance itself is held, while Minecraft's packet copies out the effect,
        // amplifier, duration and flags.
        this.effect = effect;
    }

    @Override public String toString() { return "UpdateMobEffect[" + entityId + " " + effect + "]"; }
}
