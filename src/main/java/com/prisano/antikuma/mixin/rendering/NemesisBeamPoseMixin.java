/*
 * Poses a player's arms and legs while that player has an active beam visual. The injection runs
 * after the model's own pose setup, so it starts from the angles just computed and blends them
 * toward fixed targets. A small sine pulse moves the two arms in opposite directions.
 */
package com.prisano.antikuma.mixin.rendering;

import com.prisano.antikuma.client.NemesisBeamVisual;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidModel.class)
public abstract class NemesisBeamPoseMixin<T extends LivingEntity> {
	/**
	 * With require = 0 and two method names, a target that cannot be found leaves the pose
	 * untouched instead of failing mixin loading.
	 */
	@Inject(
			method = {"setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", "m_6973_(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V"},
			at = @At("TAIL"),
			remap = false,
			require = 0
	)
	private void antikuma$beamPose(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
		// Only players for whom m_21255_ is true and whose id has an active beam get this pose;
		// every other entity keeps the vanilla pose.
		if (!(entity instanceof Player player) || !player.m_21255_() || !NemesisBeamVisual.isBeamActive(player.m_20148_()))
			return;
		HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;
		// ageInTicks minus the tick count leaves the partial tick, so castProgress can advance
		// smoothly between ticks.
		float progress = NemesisBeamVisual.castProgress(player.m_20148_(), ageInTicks - player.f_19797_);
		// Smoothstep curve: progress 0.5 gives 0.5 and 0.25 gives 0.15625, so the motion starts
		// and ends slowly.
		float eased = progress * progress * (3.0F - 2.0F * progress);
		float pulse = Mth.m_14031_(ageInTicks * 0.34F) * 0.035F;
		model.f_102811_.f_104203_ = Mth.m_14179_(eased, model.f_102811_.f_104203_, -0.48F + pulse);
		model.f_102812_.f_104203_ = Mth.m_14179_(eased, model.f_102812_.f_104203_, -0.48F - pulse);
		model.f_102811_.f_104205_ = Mth.m_14179_(eased, model.f_102811_.f_104205_, 0.54F + pulse);
		model.f_102812_.f_104205_ = Mth.m_14179_(eased, model.f_102812_.f_104205_, -0.54F - pulse);
		model.f_102813_.f_104203_ = Mth.m_14179_(eased, model.f_102813_.f_104203_, 0.16F);
		model.f_102814_.f_104203_ = Mth.m_14179_(eased, model.f_102814_.f_104203_, 0.16F);
	}
}
