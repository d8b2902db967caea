// Stand-in for the parent mod's ReturnArmorStandButterflyProcedure: the suit preview figure.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.init.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;

public class ReturnArmorStandButterflyProcedure {
    public static Entity execute(LevelAccessor world, Entity entity) {
        if (!(world instanceof Level level) || entity == null) return null;
        LivingEntity stand = NastyasMiracleStonesModModEntities.VILLAGER_AKUMA.get().m_20615_(level);
        if (stand == null) return null;
        stand.m_8061_(EquipmentSlot.HEAD, new ItemStack(NastyasMiracleStonesModModItems.HAWKMOTH_HELMET.get()));
        stand.m_8061_(EquipmentSlot.CHEST, new ItemStack(NastyasMiracleStonesModModItems.HAWKMOTH_CHESTPLATE.get()));
        stand.m_8061_(EquipmentSlot.LEGS, new ItemStack(NastyasMiracleStonesModModItems.HAWKMOTH_LEGGINGS.get()));
        stand.m_8061_(EquipmentSlot.FEET, new ItemStack(NastyasMiracleStonesModModItems.HAWKMOTH_BOOTS.get()));
        return stand;
    }
}
