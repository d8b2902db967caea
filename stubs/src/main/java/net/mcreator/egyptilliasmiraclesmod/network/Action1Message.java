// Stand-in for egyptilliasmiraclesmod's Action1Message: the key message; a press (type 0) runs the key's procedure.
package net.mcreator.egyptilliasmiraclesmod.network;

import net.mcreator.egyptilliasmiraclesmod.procedures.Action1PriNazhatiiKlavishiProcedure;
import net.minecraft.world.entity.player.Player;

public class Action1Message {
    public static void pressAction(Player entity, int type, int pressedms) {
        if (entity != null && type == 0) Action1PriNazhatiiKlavishiProcedure.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
    }
}
