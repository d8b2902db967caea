// Stand-in for the parent mod's ButterflySuitPrefMenuButtonMessage: buttons of the Butterfly suit preference menu pick the mask style.
package net.mcreator.nastyasmiraclestonesmod.network;

import java.util.HashMap;

import net.minecraft.world.entity.player.Player;

public class ButterflySuitPrefMenuButtonMessage {
    private static final String[] MASKS = {"hawkmoth", "monarch", "chrysalis", "blue"};

    public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z, HashMap<String, String> textstate) {
        if (entity == null || buttonID < 0 || buttonID >= MASKS.length) return;
        entity.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
            vars.butterfly_mask_pref = MASKS[buttonID];
            vars.syncPlayerVariables(entity);
        });
    }
}
