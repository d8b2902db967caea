/*
 * Stops a stack's use ticks and release while AntikumaHit says the holder must not use that
 * miraculous weapon, and skips the stack's inventory tick for such holders. Each hook lists
 * readable and runtime names with require = 0, so it attaches under whichever name exists.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.AntikumaHit;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemStack.class)
public abstract class WeaponTickBlockMixin {

	@Inject(method = {"releaseUsing", "onUseTick", "m_41674_", "m_41731_"},
			at = @At("HEAD"), cancellable = true, require = 0, remap = false)
	private void antikuma$blockWeaponUseTick(Level level, LivingEntity entity, int timeCharged, CallbackInfo ci) {
		if (!AntikumaHit.shouldBlockMiraculousWeapon(entity, (ItemStack) (Object) this)) return;
		// Unlike the inventory hook, this one also calls m_5810_ on the user before cancelling.
		entity.m_5810_();
		ci.cancel();
	}

	@Inject(method = {"inventoryTick", "m_41666_"},
			at = @At("HEAD"), cancellable = true, require = 0, remap = false)
	private void antikuma$blockWeaponInventoryTick(Level level, Entity entity, int slot, boolean selected, CallbackInfo ci) {
		// Non-living holders are never blocked here, since the check needs a LivingEntity.
		if (entity instanceof LivingEntity living && AntikumaHit.shouldBlockMiraculousWeapon(living, (ItemStack) (Object) this)) {
			ci.cancel();
		}
	}
}
