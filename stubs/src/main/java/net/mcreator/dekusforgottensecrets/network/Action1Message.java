// Stand-in for dekusforgottensecrets's Action1Message: the Action 1 key message hook point (no effect in this world).
package net.mcreator.dekusforgottensecrets.network;

import net.minecraft.world.entity.player.Player;

public class Action1Message {
    public static void pressAction(Player entity, int type, int pressedms) {
    }
}
