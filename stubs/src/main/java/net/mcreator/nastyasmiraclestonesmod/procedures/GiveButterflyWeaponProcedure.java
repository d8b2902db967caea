// Stand-in for the parent mod's GiveButterflyWeaponProcedure: gives the preferred Butterfly cane.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import java.util.Locale;
import net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.*;
import net.minecraftforge.registries.ForgeRegistries;

public class GiveButterflyWeaponProcedure {
    public static void execute(Entity entity) {
        if (entity == null) return;
        String pref = ParentPowers.vars(entity).butterfly_weapon_pref.toLowerCase(Locale.ROOT).replace("monarch", "monacrh");
        Item cane = ForgeRegistries.ITEMS.getValue(new ResourceLocation(NastyasMiracleStonesModMod.MODID, "butterfly_cane_" + pref));
        ParentPowers.give(entity, cane == null || cane == Items.f_41852_ ? NastyasMiracleStonesModModItems.BUTTERFLY_CANE_HAWKMOTH.get() : cane);
    }
}
