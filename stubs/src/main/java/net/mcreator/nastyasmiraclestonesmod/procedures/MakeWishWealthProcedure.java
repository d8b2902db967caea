// Stand-in for the parent mod's MakeWishWealthProcedure: Gimmi's wealth wish.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.entity.GimmiEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class MakeWishWealthProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        Entity gimmi = GimmiEntity.nearest(world, x, y, z);
        if (gimmi != null) gimmi.m_146870_();
        Item diamond = ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "diamond"));
        if (diamond != null) for (int i = 0; i < 16; i++) ParentPowers.give(entity, diamond);
    }
}
