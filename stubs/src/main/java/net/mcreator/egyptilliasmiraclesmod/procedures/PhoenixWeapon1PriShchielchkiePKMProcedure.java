// Stand-in for egyptilliasmiraclesmod's PhoenixWeapon1PriShchielchkiePKMProcedure: Phoenix weapon (hook point).
package net.mcreator.egyptilliasmiraclesmod.procedures;

import net.minecraft.world.entity.Entity;

public class PhoenixWeapon1PriShchielchkiePKMProcedure {
    public static void execute(Entity entity) {

    }
}
