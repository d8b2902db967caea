// Stand-in for Minecraft 1.20.1's ClientboundAddEntityPacket: an entity's id, type and position.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final Vec3 position;

    public ClientboundAddEntityPacket(Entity entity) {
        this.id = entity.m_19879_();
        // Only the id and position are kept, while Minecraft's packet also carries the UUID, type,
        // rotation, velocity and data.
        this.position = entity.m_20182_();
    }

    @Override public String toString() { return "AddEntity[" + id + " " + position + "]"; }
}
