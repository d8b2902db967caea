// Stand-in for Minecraft 1.20.1's ClientboundSetEntityMotionPacket: an entity id and its motion.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final Vec3 motion;

    public ClientboundSetEntityMotionPacket(Entity entity) {
        this.id = entity.m_19879_();
        // The motion is kept as a Vec3, while Minecraft's packet clamps each axis to ±3.9 and
        // stores it as ints scaled by 8000.
        this.motion = entity.m_20184_();
    }

    @Override public String toString() { return "SetEntityMotion[" + id + " " + motion + "]"; }
}
