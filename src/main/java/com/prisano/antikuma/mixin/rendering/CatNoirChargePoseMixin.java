/*
 * Raises both arms of a humanoid model while a player is charging a CatNoirBlockEntity, after the
 * model's normal animation setup has finished.
 */
package com.prisano.antikuma.mixin.rendering;

import com.prisano.antikuma.entity.CatNoirBlockEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidModel.class)
public abstract class CatNoirChargePoseMixin<T extends LivingEntity> {
    @Inject(method = {"setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
            "m_6973_(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V"}, at = @At("TAIL"),
            remap = false, require = 0)
    private void antikuma$raiseArms(T entity, float limbSwing, float limbSwingAmount,
                                    float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (!(entity instanceof Player player)) return;
        // Takes the first CatNoirBlockEntity in the region built from the player's bounds with 8.0
        // whose isChargingFor accepts this player's m_20148_ value. If none is found, the pose is
        // left untouched.
        CatNoirBlockEntity charge = player.m_9236_().m_6443_(
                CatNoirBlockEntity.class,
                player.m_20191_().m_82400_(8.0),
                visual -> visual.isChargingFor(player.m_20148_())).stream().findFirst().orElse(null);
        if (charge == null) return;

        HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;
        // lift grows with the charge's f_19797_ over its first ten values and is capped at 1. For
        // example, 5 gives 0.5, so each rotation below moves halfway from its animated value
        // toward the raised target, with the sway added to one arm and subtracted from the other.
        float lift = Math.min(1.0F, charge.f_19797_ / 10.0F);
        float sway = Mth.m_14031_(ageInTicks * 0.3F) * 0.08F;
        model.f_102811_.f_104203_ = Mth.m_14179_(lift, model.f_102811_.f_104203_, -2.75F + sway);
        model.f_102812_.f_104203_ = Mth.m_14179_(lift, model.f_102812_.f_104203_, -2.75F - sway);
        model.f_102811_.f_104205_ = Mth.m_14179_(lift, model.f_102811_.f_104205_, 0.18F + sway * 0.25F);
        model.f_102812_.f_104205_ = Mth.m_14179_(lift, model.f_102812_.f_104205_, -0.18F - sway * 0.25F);
    }
}
