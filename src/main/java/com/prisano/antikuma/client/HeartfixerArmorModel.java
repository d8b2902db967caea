package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * Suit geometry hangs as child groups under the inherited humanoid parts, so each piece follows
 * the pose of the limb it sits on. selectSlot decides which of the six groups is switched on.
 * Generic because HeartfixerNpcRenderer also uses it as its mob model; the NPC never calls
 * selectSlot, so all six groups stay visible.
 */
public final class HeartfixerArmorModel<T extends LivingEntity> extends HumanoidModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(AntikumaAddon.id("heartfixer_armor"), "main");

    private final ModelPart suitHead;
    private final ModelPart suitBody;
    private final ModelPart suitLeftArm;
    private final ModelPart suitRightArm;
    private final ModelPart suitRightLeg;
    private final ModelPart suitLeftLeg;

    /**
     * super(root) must run first: the lookups below read the inherited part fields it sets up.
     */
    public HeartfixerArmorModel(ModelPart root) {
        super(root);
        this.suitHead = f_102808_.m_171324_("heartfixer_head");
        this.suitBody = f_102810_.m_171324_("heartfixer_body");
        this.suitLeftArm = f_102812_.m_171324_("heartfixer_left_arm");
        this.suitRightArm = f_102811_.m_171324_("heartfixer_right_arm");
        this.suitRightLeg = f_102813_.m_171324_("heartfixer_right_leg");
        this.suitLeftLeg = f_102814_.m_171324_("heartfixer_left_leg");
    }

    /**
     * HEAD shows the helmet group, CHEST the body and both arms, LEGS both legs; FEET or any other
     * slot hides all six. The flags stay as set until the next call.
     */
    public void selectSlot(EquipmentSlot slot) {
        this.suitHead.f_104207_ = slot == EquipmentSlot.HEAD;
        this.suitBody.f_104207_ = slot == EquipmentSlot.CHEST;
        this.suitLeftArm.f_104207_ = slot == EquipmentSlot.CHEST;
        this.suitRightArm.f_104207_ = slot == EquipmentSlot.CHEST;
        this.suitRightLeg.f_104207_ = slot == EquipmentSlot.LEGS;
        this.suitLeftLeg.f_104207_ = slot == EquipmentSlot.LEGS;
    }

    /**
     * The same placeholder shells as the Ephemeral suit, under this suit's group names.
     */
    public static LayerDefinition createBodyLayer() {
        return EphemeralArmorModel.createSuitLayer("heartfixer");
    }
}
