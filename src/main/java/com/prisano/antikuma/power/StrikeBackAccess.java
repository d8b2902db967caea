/*
 * Controls access to the strike-back entity id by player name and by a capability value, and finds
 * that id inside entity NBT. Names are matched against a fixed set of three, ignoring case.
 * isSelected is false when the entity is null or the capability is absent.
 */
package com.prisano.antikuma.power;

import java.util.Locale;
import java.util.Set;

import net.mcreator.nastyasmiraclestonesmod.network.NastyasMiracleStonesModModVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class StrikeBackAccess {
   public static final String ENTITY_ID = "antikuma_addon:strike_back";
   /**
    * Entries must stay lowercase, because isAllowedName lowercases only the input.
    */
   private static final Set<String> PLAYERS = Set.of("example_user_four", "example_user_one", "example_user_two");

   private StrikeBackAccess() {
   }

   public static boolean isAllowedName(String name) {
      return name != null && PLAYERS.contains(name.toLowerCase(Locale.ROOT));
   }

   public static boolean isAllowed(Entity entity) {
      return entity instanceof Player player && isAllowedName(player.m_36316_().getName());
   }

   public static boolean isSelected(Entity entity) {
      return entity != null
         && (Boolean)entity.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY)
            .map(vars -> "antikuma_addon:strike_back".equals(vars.selected_sentimonster))
            .orElse(false);
   }

   /**
    * Returns true at the first match, whether that is the given id itself or a passenger at any
    * depth of the nested Passengers lists; it returns false only after all branches are searched.
    */
   public static boolean includesStrikeBack(String entityId, CompoundTag tag) {
      if ("antikuma_addon:strike_back".equals(entityId)) {
         return true;
      } else {
         // 10 = compound tag; search passengers recursively
         for (Tag passenger : tag.m_128437_("Passengers", 10)) {
            CompoundTag nested = (CompoundTag)passenger;
            if (includesStrikeBack(nested.m_128461_("id"), nested)) {
               return true;
            }
         }

         return false;
      }
   }
}
