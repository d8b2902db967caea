// Stand-in for dekusforgottensecrets's Action2Message: the key message; a press (type 0) runs the key's procedure.
package net.mcreator.dekusforgottensecrets.network;

import net.mcreator.dekusforgottensecrets.procedures.Action2OnKeyPressedProcedure;
import net.minecraft.world.entity.player.Player;

public class Action2Message {
    public static void pressAction(Player entity, int type, int pressedms) {
        if (entity != null && type == 0) Action2OnKeyPressedProcedure.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
    }
}
