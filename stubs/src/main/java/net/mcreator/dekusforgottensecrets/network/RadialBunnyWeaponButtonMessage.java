// Stand-in for dekusforgottensecrets's RadialBunnyWeaponButtonMessage: the radial weapon menu's button hook point.
package net.mcreator.dekusforgottensecrets.network;

import java.util.HashMap;

import net.minecraft.world.entity.player.Player;

public class RadialBunnyWeaponButtonMessage {
    public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z, HashMap<String, String> textstate) {
    }
}
