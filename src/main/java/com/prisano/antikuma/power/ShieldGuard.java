/*
 * Decides whether a target blocks an attack coming from a given point. The target must pass two
 * state checks and show a blocking item or blocking state. The direction from the target's
 * reference point to the attack origin is then tested against its facing with a dot product.
 */
package com.prisano.antikuma.power;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.phys.Vec3;

public final class ShieldGuard {
   private ShieldGuard() {
   }

   public static boolean blocks(LivingEntity target, Vec3 attackOrigin) {
      if (target.m_6084_() && target.m_6117_()) {
         ItemStack held = target.m_21211_();
         if (held.m_41720_() instanceof ShieldItem || held.m_41780_() == UseAnim.BLOCK || target.m_21254_()) {
            Vec3 towardAttack = attackOrigin.m_82546_(target.m_146892_());
            // A near-zero vector has no direction to normalize, so it counts as blocked.
            if (towardAttack.m_82556_() < 1.0E-4) {
               return true;
            } else {
               // blocked only when the attack comes from in front of the target
               return target.m_20154_().m_82526_(towardAttack.m_82541_()) > 0.0;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }
}
