/*
 * Winged model whose layer definitions differ only in which extra wing pairs are built. Every skin
 * has a body and two base wings; BLUE adds the blue pair, WHITE the white pair, RED both of those,
 * and PINK the pink pair. Each skin has its own layer location and factory method, and all
 * factories go through one builder that defines the same nine child names, so the constructor's
 * lookups find every part in any layer. setupAnim bobs the root, sways the body and flaps each
 * wing pair around the base angles set by the builder.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.entity.AntikumaEntity;
import com.prisano.antikuma.power.AntikumaSkins;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public final class AntikumaModel extends HierarchicalModel<AntikumaEntity> {
    /**
     * One layer location per skin, each paired with the create method of the same color.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            AntikumaAddon.id("antikuma"),
            "main"
    );
    public static final ModelLayerLocation BLUE_LAYER = new ModelLayerLocation(
            AntikumaAddon.id("antikuma_blue"),
            "main"
    );
    public static final ModelLayerLocation WHITE_LAYER = new ModelLayerLocation(
            AntikumaAddon.id("antikuma_white"),
            "main"
    );
    public static final ModelLayerLocation PINK_LAYER = new ModelLayerLocation(
            AntikumaAddon.id("antikuma_pink"),
            "main"
    );
    public static final ModelLayerLocation RED_LAYER = new ModelLayerLocation(
            AntikumaAddon.id("antikuma_red"),
            "main"
    );

    /**
     * Kept so setupAnim can move the whole model and m_142109_ can return it.
     */
    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart leftWing;
    private final ModelPart rightWing;
    /**
     * For a skin that does not use a pair, these parts are empty, so posing them each frame has no
     * visible effect.
     */
    private final ModelPart blueLeft;
    private final ModelPart blueRight;
    private final ModelPart whiteLeft;
    private final ModelPart whiteRight;
    private final ModelPart pinkLeft;
    private final ModelPart pinkRight;

    /**
     * Each lookup needs a child of that name in the baked layer, which is why the builder defines
     * all nine names for every skin.
     */
    public AntikumaModel(ModelPart root) {
        this.root = root;
        this.body = root.m_171324_("body");
        this.leftWing = root.m_171324_("left_wing");
        this.rightWing = root.m_171324_("right_wing");
        this.blueLeft = root.m_171324_("blue_left");
        this.blueRight = root.m_171324_("blue_right");
        this.whiteLeft = root.m_171324_("white_left");
        this.whiteRight = root.m_171324_("white_right");
        this.pinkLeft = root.m_171324_("pink_left");
        this.pinkRight = root.m_171324_("pink_right");
    }

    public static LayerDefinition createBodyLayer() {
        return createBodyLayer(AntikumaSkins.Skin.DEFAULT);
    }

    public static LayerDefinition createBlueLayer() {
        return createBodyLayer(AntikumaSkins.Skin.BLUE);
    }

    public static LayerDefinition createWhiteLayer() {
        return createBodyLayer(AntikumaSkins.Skin.WHITE);
    }

    public static LayerDefinition createPinkLayer() {
        return createBodyLayer(AntikumaSkins.Skin.PINK);
    }

    public static LayerDefinition createRedLayer() {
        return createBodyLayer(AntikumaSkins.Skin.RED);
    }

    private static LayerDefinition createBodyLayer(AntikumaSkins.Skin skin) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // Three thin cubes. The −0.35 deformation shrinks each side, so the 1x1x10 cube renders as
        // about 0.3x0.3x9.3.
        root.m_171599_(
                "body",
                CubeListBuilder.m_171558_()
                        .m_171514_(15, 15)
                        .m_171488_(-0.6F, -0.3F, -2.6F, 1.0F, 1.0F, 10.0F, new CubeDeformation(-0.35F))
                        .m_171514_(39, 18)
                        .m_171488_(-0.6F, -0.3F, 2.3F, 1.0F, 1.0F, 7.0F, new CubeDeformation(-0.4F))
                        .m_171514_(0, 18)
                        .m_171488_(-0.5F, -0.5F, -3.8F, 0.7F, 2.2F, 8.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171419_(0.1F, 22.05F, 0.0F)
        );

        // The left wing uses mirrored texture and a −23° roll. The right wing rolls +25° from a
        // different pivot, so the pair is not exactly symmetric.
        root.m_171599_(
                "left_wing",
                CubeListBuilder.m_171558_()
                        .m_171514_(-3, 6).m_171480_()
                        .m_171488_(-6.9F, -0.1F, -2.6F, 7.0F, 0.6F, 11.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(0.1F, 21.85F, 0.0F, 0.0F, 0.0F, radians(-23.0F))
        );

        root.m_171599_(
                "right_wing",
                CubeListBuilder.m_171558_()
                        .m_171514_(-3, 6)
                        .m_171488_(-2.9F, -0.1F, -2.6F, 7.0F, 0.6F, 11.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(2.5F, 23.05F, 0.0F, 0.0F, 0.0F, radians(25.0F))
        );

        // RED turns on both the blue and white sets, so it shows three wing pairs in all.
        boolean blue = skin == AntikumaSkins.Skin.BLUE || skin == AntikumaSkins.Skin.RED;
        // When a pair is unused, its part is still added with no cubes and the zero pose, so the
        // constructor can find it.
        root.m_171599_(
                "blue_right",
                blue
                        ? CubeListBuilder.m_171558_()
                        .m_171514_(0, 52)
                        .m_171488_(-2.9F, -0.1F, -2.6F, 7.0F, 0.6F, 11.0F, new CubeDeformation(-0.35F))
                        : CubeListBuilder.m_171558_(),
                blue
                        ? PartPose.m_171423_(2.5F, 23.35F, 7.1F, radians(-12.5F), 0.0F, radians(25.0F))
                        : PartPose.f_171404_
        );
        root.m_171599_(
                "blue_left",
                blue
                        ? CubeListBuilder.m_171558_()
                        .m_171514_(0, 52).m_171480_()
                        .m_171488_(-6.9F, -0.1F, -2.6F, 7.0F, 0.6F, 11.0F, new CubeDeformation(-0.35F))
                        : CubeListBuilder.m_171558_(),
                blue
                        ? PartPose.m_171423_(0.1F, 22.15F, 7.1F, radians(-12.5F), 0.0F, radians(-23.0F))
                        : PartPose.f_171404_
        );

        // The white pair pivots well below and beside the body, with ±60° roll, which spreads it
        // widest.
        boolean white = skin == AntikumaSkins.Skin.WHITE || skin == AntikumaSkins.Skin.RED;
        root.m_171599_(
                "white_right",
                white
                        ? CubeListBuilder.m_171558_()
                        .m_171514_(0, 36)
                        .m_171488_(-2.9F, -0.1F, -2.6F, 7.0F, 0.6F, 11.0F, new CubeDeformation(-0.35F))
                        : CubeListBuilder.m_171558_(),
                white
                        ? PartPose.m_171423_(7.1979F, 26.99476F, 0.0F, 0.0F, 0.0F, radians(60.0F))
                        : PartPose.f_171404_
        );
        root.m_171599_(
                "white_left",
                white
                        ? CubeListBuilder.m_171558_()
                        .m_171514_(0, 36).m_171480_()
                        .m_171488_(-2.9F, -0.1F, -2.6F, 7.0F, 0.6F, 11.0F, new CubeDeformation(-0.35F))
                        : CubeListBuilder.m_171558_(),
                white
                        ? PartPose.m_171423_(-7.92313F, 27.76201F, 0.0F, 0.0F, 0.0F, radians(-60.0F))
                        : PartPose.f_171404_
        );

        // The pink pair also has small pitch and yaw angles; setupAnim sets the same values again.
        boolean pink = skin == AntikumaSkins.Skin.PINK;
        root.m_171599_(
                "pink_right",
                pink
                        ? CubeListBuilder.m_171558_()
                        .m_171514_(0, 52)
                        .m_171488_(-2.9F, -0.1F, -2.6F, 7.0F, 0.6F, 11.0F, new CubeDeformation(-0.35F))
                        : CubeListBuilder.m_171558_(),
                pink
                        ? PartPose.m_171423_(1.4F, 24.05F, 6.7F, radians(-10.29284F), radians(7.13136F), radians(59.3569F))
                        : PartPose.f_171404_
        );
        root.m_171599_(
                "pink_left",
                pink
                        ? CubeListBuilder.m_171558_()
                        .m_171514_(0, 52).m_171480_()
                        .m_171488_(-6.9F, -0.1F, -2.6F, 7.0F, 0.6F, 11.0F, new CubeDeformation(-0.35F))
                        : CubeListBuilder.m_171558_(),
                pink
                        ? PartPose.m_171423_(0.1F, 21.85F, 7.1F, radians(-11.57518F), radians(-4.75113F), radians(-45.01816F))
                        : PartPose.f_171404_
        );

        // All parts sample one 64x64 texture.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(AntikumaEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The root bobs vertically by up to 0.22 units, one cycle about every 35 ticks (2π /
        // 0.18).
        this.root.f_104201_ = Mth.m_14031_(ageInTicks * 0.18F) * 0.22F;
        // The body's pitch sways by up to 0.035 radians, one cycle about every 52 ticks.
        this.body.f_104203_ = Mth.m_14031_(ageInTicks * 0.12F) * 0.035F;

        // Flap amplitude is 0.17 radians (about 9.7°) with a period of about 3.5 ticks, roughly
        // 5.7 beats per second at 20 ticks per second.
        float flap = Mth.m_14031_(ageInTicks * 1.8F) * 0.17F;
        // Angles are set from the base pose each frame rather than added to, so the motion never
        // builds up. The left wing subtracts the flap and the right adds it, so the pair opens and
        // closes together: at peak, the left roll is −0.401 − 0.17 = −0.571 radians.
        this.leftWing.f_104205_ = radians(-23.0F) - flap;
        this.rightWing.f_104205_ = radians(25.0F) + flap;
        // The extra pairs flap at 0.72, 0.52 and 0.62 of the base flap, and their pitch and yaw
        // are reset to the builder's values.
        this.blueLeft.f_104203_ = radians(-12.5F);
        this.blueLeft.f_104205_ = radians(-23.0F) - flap * 0.72F;
        this.blueRight.f_104203_ = radians(-12.5F);
        this.blueRight.f_104205_ = radians(25.0F) + flap * 0.72F;
        this.whiteLeft.f_104205_ = radians(-60.0F) - flap * 0.52F;
        this.whiteRight.f_104205_ = radians(60.0F) + flap * 0.52F;
        this.pinkLeft.f_104203_ = radians(-11.57518F);
        this.pinkLeft.f_104204_ = radians(-4.75113F);
        this.pinkLeft.f_104205_ = radians(-45.01816F) - flap * 0.62F;
        this.pinkRight.f_104203_ = radians(-10.29284F);
        this.pinkRight.f_104204_ = radians(7.13136F);
        this.pinkRight.f_104205_ = radians(59.3569F) + flap * 0.62F;
    }

    /**
     * Converts degrees to float radians; for example, 25° gives about 0.436.
     */
    private static float radians(float degrees) {
        return degrees * ((float)Math.PI / 180.0F);
    }
}
