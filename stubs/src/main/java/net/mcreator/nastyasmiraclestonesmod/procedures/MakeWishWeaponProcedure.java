// Stand-in for the parent mod's MakeWishWeaponProcedure: Gimmi's weapon wish.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.entity.GimmiEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class MakeWishWeaponProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        Entity gimmi = GimmiEntity.nearest(world, x, y, z);
        if (gimmi != null) gimmi.m_146870_();
        Item sword = ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "netherite_sword"));
        if (sword != null) ParentPowers.give(entity, sword);
    }
}
