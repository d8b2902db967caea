// Stand-in for Minecraft 1.20.1's HumanoidArmorLayer (SRG names): copies the body pose onto the armor models, draws nothing.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>>
        extends RenderLayer<T, M> {
    private final A innerModel;
    private final A outerModel;

    public HumanoidArmorLayer(RenderLayerParent<T, M> renderer, A innerModel, A outerModel, ModelManager models) {
        super(renderer);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        // Poses both models on every call whether or not armor is worn, then draws nothing; the
        // real layer renders each equipped armor slot.
        for (A armor : java.util.List.of(innerModel, outerModel)) {
            armor.f_102808_.m_104315_(m_117386_().f_102808_);
            armor.f_102810_.m_104315_(m_117386_().f_102810_);
            armor.f_102811_.m_104315_(m_117386_().f_102811_);
            armor.f_102812_.m_104315_(m_117386_().f_102812_);
            armor.f_102813_.m_104315_(m_117386_().f_102813_);
            armor.f_102814_.m_104315_(m_117386_().f_102814_);
        }
    }
}
