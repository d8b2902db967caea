// Stand-in for the parent mod's LuckyCharmFastProcedure: the quick Lucky Charm: gives a lucky charm.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class LuckyCharmFastProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity != null) ParentPowers.give(entity, NastyasMiracleStonesModModItems.LUCKY_CHARM.get());
    }
}
