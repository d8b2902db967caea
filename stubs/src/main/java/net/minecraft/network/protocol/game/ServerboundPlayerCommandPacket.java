// Stand-in for Minecraft 1.20.1's ServerboundPlayerCommandPacket: an entity id and an action.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerboundPlayerCommandPacket implements Packet<ServerGamePacketListener> {
    private final int id;
    private final Action action;

    public ServerboundPlayerCommandPacket(Entity entity, Action action) {
        this.id = entity.m_19879_();
        this.action = action;
    }

    @Override public String toString() { return "PlayerCommand[" + id + " " + action + "]"; }

    /**
     * Only START_FALL_FLYING exists here, while Minecraft's Action also lists the sneak, sprint,
     * sleep, riding-jump and inventory actions.
     */
    public enum Action { START_FALL_FLYING }
}
