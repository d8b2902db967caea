/*
 * Defines a 3D armor model worn over a humanoid body, and switches its pieces on per equipment
 * slot. createBodyLayer declares the six standard humanoid parts as empty parents and hangs the
 * suit geometry under them as named children. The constructor receives the root built from that
 * definition, lets HumanoidModel bind the standard parts, then looks up the six named suit
 * children. selectSlot sets a flag on those six parts so that one model instance can draw the
 * helmet, chest or leggings piece. The flags keep their last values until selectSlot is called
 * again, so callers set them for each slot before drawing.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * The model is typed to LivingEntity, so the same instance can be posed from any living wearer,
 * not only players.
 */
public final class NemesisArmorModel extends HumanoidModel<LivingEntity> {
    /**
     * Pairs the addon id nemesis_armor with the layer name main. Wherever this layer is registered
     * and baked, that code must use this same location so that the constructor receives the root
     * built by createBodyLayer.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(AntikumaAddon.id("nemesis_armor"),
            "main");

    /**
     * Every suit cube sits somewhere below one of these six parts, so selectSlot only has to touch
     * these six to pick what is drawn.
     */
    private final ModelPart suitHead;
    private final ModelPart suitBody;
    private final ModelPart suitLeftArm;
    private final ModelPart suitRightArm;
    private final ModelPart suitRightLeg;
    private final ModelPart suitLeftLeg;

    /**
     * super(root) binds the standard head, body, arm and leg parts, which is why createBodyLayer
     * declares them even though they have no cubes. Each string looked up here must match the
     * child name given in createBodyLayer exactly, and the parent it is looked up under must be
     * the one that child was attached to.
     */
    public NemesisArmorModel(final ModelPart root) {
        super(root);
        this.suitHead = this.f_102808_.m_171324_("nemesis_head");
        this.suitBody = this.f_102810_.m_171324_("nemesis_body");
        this.suitLeftArm = this.f_102812_.m_171324_("nemesis_left_arm");
        this.suitRightArm = this.f_102811_.m_171324_("nemesis_right_arm");
        this.suitRightLeg = this.f_102813_.m_171324_("nemesis_right_leg");
        this.suitLeftLeg = this.f_102814_.m_171324_("nemesis_left_leg");
    }

    /**
     * Each flag is true only for the slot that part belongs to. For example, CHEST sets the body
     * and both arms true and the head and both legs false. FEET matches none of the comparisons,
     * so all six flags become false.
     */
    public void selectSlot(final EquipmentSlot slot) {
        this.suitHead.f_104207_ = slot == EquipmentSlot.HEAD;
        this.suitBody.f_104207_ = slot == EquipmentSlot.CHEST;
        this.suitLeftArm.f_104207_ = slot == EquipmentSlot.CHEST;
        this.suitRightArm.f_104207_ = slot == EquipmentSlot.CHEST;
        this.suitRightLeg.f_104207_ = slot == EquipmentSlot.LEGS;
        this.suitLeftLeg.f_104207_ = slot == EquipmentSlot.LEGS;
    }

    /**
     * Builds the whole mesh in two stages. First it adds the standard parts, then it reaches back
     * into them by name to attach each suit subtree. The parents must exist before they are looked
     * up, so the placeholder declarations have to stay ahead of the suit sections.
     */
    public static LayerDefinition createBodyLayer() {
        final MeshDefinition meshdefinition = new MeshDefinition();
        final PartDefinition partdefinition = meshdefinition.m_171576_();

        // The placeholders use empty cube lists, so they add no geometry of their own. They supply
        // the names HumanoidModel expects and the poses their children inherit.
        partdefinition.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // The left and right poses mirror each other in x: the legs use 1.9 and -1.9 at height
        // 12.0, and the arms use 5.0 and -5.0 at height 2.0. The head, hat and body keep
        // PartPose.f_171404_.
        partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(1.9F, 12.0F, 0.0F));

        partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(-1.9F, 12.0F, 0.0F));

        partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(-5.0F, 2.0F, 0.0F));

        partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(5.0F, 2.0F, 0.0F));

        partdefinition.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        partdefinition.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // The suit head is attached under the standard head and given a zero pose, so it follows
        // the head exactly. Head keeps the returned child so that the decorations below attach to
        // the suit rather than to the bare head.
        final PartDefinition Head = partdefinition.m_171597_("head")
                .m_171599_("nemesis_head",
                        CubeListBuilder.m_171558_().m_171514_(36, 15)
                                .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F,
                                        new CubeDeformation(0.025F)),
                        PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // cube_r1 through cube_r4 all start their box at (-3, -5, -1) and differ only in size,
        // pose and tilt. cube_r1 is 1 unit tall where the others are 5. cube_r3 and cube_r4 pass
        // the same first pair (80, 36) and the same box, so only their pose and tilt set them
        // apart.
        Head.m_171599_("cube_r1",
                CubeListBuilder.m_171558_().m_171514_(72, 13)
                        .m_171488_(-3.0F, -5.0F, -1.0F, 4.0F, 1.0F, 1.0F,
                                new CubeDeformation(-0.2F)),
                PartPose.m_171423_(-0.7F, -0.6F, -3.4F, 0.0F, 0.0F,
                        0.1745F));

        Head.m_171599_("cube_r2",
                CubeListBuilder.m_171558_().m_171514_(80, 42)
                        .m_171488_(-3.0F, -5.0F, -1.0F, 4.0F, 5.0F, 1.0F,
                                new CubeDeformation(-0.2F)),
                PartPose.m_171423_(-0.7F, -4.3F, -3.4F, 0.0F, 0.0F,
                        -0.48F));

        Head.m_171599_("cube_r3",
                CubeListBuilder.m_171558_().m_171514_(80, 36)
                        .m_171488_(-3.0F, -5.0F, -1.0F, 4.0F, 5.0F, 1.0F,
                                new CubeDeformation(-0.2F)),
                PartPose.m_171423_(4.1F, -6.6F, -3.4F, 0.0F, 0.0F,
                        -1.0036F));

        Head.m_171599_("cube_r4",
                CubeListBuilder.m_171558_().m_171514_(80, 36)
                        .m_171488_(-3.0F, -5.0F, -1.0F, 4.0F, 5.0F, 1.0F,
                                new CubeDeformation(-0.2F)),
                PartPose.m_171423_(2.0F, -5.0F, -3.3F, 0.0F, 0.0F,
                        -0.6981F));

        // Head2 hangs under nemesis_head with a zero pose, so its own children follow the suit
        // head. The four boxes chained in this one builder all belong to Head2 itself. The last
        // two nearly coincide and differ only in z start (-4.35 versus -4.724) and deformation
        // (-0.21 versus -0.2).
        final PartDefinition Head2 = Head.m_171599_("Head2",
                CubeListBuilder.m_171558_().m_171514_(60, 48)
                        .m_171488_(-4.5F, -5.0929F, 0.475F, 9.0F, 5.0F, 4.0F,
                                new CubeDeformation(0.0F))
                        .m_171514_(72, 0)
                        .m_171488_(-4.0F, -7.0929F, 0.45F, 8.0F, 2.0F, 4.0F,
                                new CubeDeformation(0.0F))
                        .m_171514_(68, 15)
                        .m_171488_(-0.5F, -9.2468F, -4.35F, 1.0F, 2.0F, 9.0F,
                                new CubeDeformation(-0.21F))
                        .m_171514_(56, 70)
                        .m_171488_(-0.5F, -9.2468F, -4.724F, 1.0F, 2.0F, 9.0F,
                                new CubeDeformation(-0.2F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // cube_r5 is the mirror of cube_r10. Its x offset, second and third rotations, and box x
        // all flip sign (2.0433 versus -2.0433, 0.7886 versus -0.7886, 0.2304 versus -0.2304). It
        // also wraps its box in the m_171480_ and m_171555_(false) calls that cube_r10 omits.
        Head2.m_171599_("cube_r5",
                CubeListBuilder.m_171558_().m_171514_(50, 73).m_171480_()
                        .m_171488_(0.2304F, -3.75F, -1.6461F, 0.0F, 4.0F, 3.0F,
                                new CubeDeformation(0.0025F))
                        .m_171555_(false),
                PartPose.m_171423_(2.0433F, 1.6422F, -2.1399F, -0.0122F,
                        -0.3924F, 0.7886F));

        // cube_r6 mirrors cube_r9. Its box runs from x -1 to 0 while cube_r9's runs from 0 to 1,
        // and its pose sits at x 4.1736 against -4.1736, so each box extends away from the centre
        // line.
        Head2.m_171599_("cube_r6",
                CubeListBuilder.m_171558_().m_171514_(60, 31).m_171480_()
                        .m_171488_(-1.0F, 0.0F, 0.0F, 1.0F, 8.0F, 9.0F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false),
                PartPose.m_171423_(4.1736F, -8.181F, -4.5F, 0.0F, 0.0F,
                        -0.1614F));

        // cube_r7 and cube_r8 form the same kind of pair. Their poses are at x plus and minus
        // 4.0654, their z rotations are plus and minus 1.3526, and their box x starts are -1.5 and
        // -0.5 for a 2-wide box.
        Head2.m_171599_("cube_r7",
                CubeListBuilder.m_171558_().m_171514_(60, 57).m_171480_()
                        .m_171488_(-1.5F, -4.0F, -4.525F, 2.0F, 4.0F, 9.0F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false),
                PartPose.m_171423_(4.0654F, -7.6929F, 0.0F, 0.0F, 0.0F,
                        -1.3526F));

        Head2.m_171599_("cube_r8",
                CubeListBuilder.m_171558_().m_171514_(60, 57)
                        .m_171488_(-0.5F, -4.0F, -4.525F, 2.0F, 4.0F, 9.0F,
                                new CubeDeformation(0.0F)),
                PartPose.m_171423_(-4.0654F, -7.6929F, 0.0F, 0.0F, 0.0F,
                        1.3526F));

        Head2.m_171599_("cube_r9",
                CubeListBuilder.m_171558_().m_171514_(60, 31)
                        .m_171488_(0.0F, 0.0F, 0.0F, 1.0F, 8.0F, 9.0F,
                                new CubeDeformation(0.0F)),
                PartPose.m_171423_(-4.1736F, -8.181F, -4.5F, 0.0F, 0.0F,
                        0.1614F));

        Head2.m_171599_("cube_r10",
                CubeListBuilder.m_171558_().m_171514_(50, 73)
                        .m_171488_(-0.2304F, -3.75F, -1.6461F, 0.0F, 4.0F, 3.0F,
                                new CubeDeformation(0.0025F)),
                PartPose.m_171423_(-2.0433F, 1.6422F, -2.1399F, -0.0122F,
                        0.3924F, -0.7886F));

        // cube_r11 is the only Head2 child that rotates solely about its first axis, by -1.1781.
        Head2.m_171599_("cube_r11",
                CubeListBuilder.m_171558_().m_171514_(72, 6)
                        .m_171488_(-4.5F, -2.5F, -1.5F, 9.0F, 5.0F, 2.0F,
                                new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.4019F, 1.974F, -1.1781F, 0.0F,
                        0.0F));

        // The suit body has two boxes. The second is an 8x4x4 box starting at y 8.8 with a larger
        // deformation (0.2 against 0.025), so it overlaps the bottom of the 12-tall torso box.
        final PartDefinition Body = partdefinition.m_171597_("body")
                .m_171599_("nemesis_body",
                        CubeListBuilder.m_171558_().m_171514_(0, 49)
                                .m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F,
                                        new CubeDeformation(0.025F))
                                .m_171514_(32, 65)
                                .m_171488_(-4.0F, 8.8F, -2.0F, 8.0F, 4.0F, 4.0F,
                                        new CubeDeformation(0.2F)),
                        PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // Many body children pair a box starting near y -24 with a pose near y +24, so the two
        // roughly cancel. For example, here the box top is -24 + 24.2437, about 0.24 in the body's
        // space, before the -0.2007 tilt is applied.
        Body.m_171599_("Body_r1",
                CubeListBuilder.m_171558_().m_171514_(68, 26)
                        .m_171488_(-4.0F, -24.0F, -2.0F, 8.0F, 4.0F, 1.0F,
                                new CubeDeformation(0.024F)),
                PartPose.m_171423_(0.0F, 24.2437F, -4.6392F, -0.2007F, 0.0F,
                        0.0F));

        // Although named Head_r1 and Head_r2, these hang under nemesis_body, so they move with the
        // body and not with the head. They share one box and one z rotation of 1.5708 and differ
        // in y, z and the extra 0.2007 second rotation.
        Body.m_171599_("Head_r1",
                CubeListBuilder.m_171558_().m_171514_(8, 81)
                        .m_171488_(1.0F, -28.0F, -5.0F, 3.0F, 1.0F, 1.0F,
                                new CubeDeformation(-0.3F)),
                PartPose.m_171423_(-27.5F, -0.3227F, 3.06F, 0.0F, 0.2007F,
                        1.5708F));

        Body.m_171599_("Head_r2",
                CubeListBuilder.m_171558_().m_171514_(8, 81)
                        .m_171488_(1.0F, -28.0F, -5.0F, 3.0F, 1.0F, 1.0F,
                                new CubeDeformation(-0.3F)),
                PartPose.m_171423_(-27.5F, -1.3F, 2.66F, 0.0F, 0.0F,
                        1.5708F));

        // Body_r2 and Body_r3 mirror each other at x 2.6 and -2.6, with their second and third
        // rotations sign-flipped. Body_r4 is the centred copy at x 0 with no side rotation. All
        // three use the same 8x11x1 box.
        Body.m_171599_("Body_r2",
                CubeListBuilder.m_171558_().m_171514_(32, 73).m_171480_()
                        .m_171488_(-4.0F, -24.0F, -2.0F, 8.0F, 11.0F, 1.0F,
                                new CubeDeformation(0.025F))
                        .m_171555_(false),
                PartPose.m_171423_(2.6F, 29.5F, -5.4F, -0.3043F, -0.0262F,
                        -0.0832F));

        Body.m_171599_("Body_r3",
                CubeListBuilder.m_171558_().m_171514_(32, 73)
                        .m_171488_(-4.0F, -24.0F, -2.0F, 8.0F, 11.0F, 1.0F,
                                new CubeDeformation(0.025F)),
                PartPose.m_171423_(-2.6F, 29.5F, -5.4F, -0.3043F, 0.0262F,
                        0.0832F));

        Body.m_171599_("Body_r4",
                CubeListBuilder.m_171558_().m_171514_(32, 73)
                        .m_171488_(-4.0F, -24.0F, -2.0F, 8.0F, 11.0F, 1.0F,
                                new CubeDeformation(0.025F)),
                PartPose.m_171423_(0.0F, 29.8F, -5.5F, -0.3054F, 0.0F,
                        0.0F));

        // Body_r5 and Body_r6 are a mirrored pair. Their boxes cover x -4 to -2 and 2 to 4, their
        // poses sit at x -7.4108 and 7.4108, and their z rotations are 0.3054 and -0.3054.
        Body.m_171599_("Body_r5",
                CubeListBuilder.m_171558_().m_171514_(24, 49).m_171480_()
                        .m_171488_(-4.0F, -24.0F, -2.0F, 2.0F, 5.0F, 4.0F,
                                new CubeDeformation(0.2F))
                        .m_171555_(false),
                PartPose.m_171423_(-7.4108F, 35.7484F, 0.0F, 0.0F, 0.0F,
                        0.3054F));

        Body.m_171599_("Body_r6",
                CubeListBuilder.m_171558_().m_171514_(24, 49)
                        .m_171488_(2.0F, -24.0F, -2.0F, 2.0F, 5.0F, 4.0F,
                                new CubeDeformation(0.2F)),
                PartPose.m_171423_(7.4108F, 35.7484F, 0.0F, 0.0F, 0.0F,
                        -0.3054F));

        // bone2 is the parent of cube_r12, cube_r13, bone3 and bone4, so its pose (x -1, y 5.7, z
        // 1.4, first rotation -0.0698) carries all of them. Its three boxes use slightly different
        // deformations (0.3002, 0.301, 0.3024).
        final PartDefinition bone2 = Body.m_171599_("bone2",
                CubeListBuilder.m_171558_().m_171514_(80, 31)
                        .m_171488_(-1.0F, -3.0F, -1.0F, 4.0F, 3.0F, 2.0F,
                                new CubeDeformation(0.3002F))
                        .m_171514_(0, 81)
                        .m_171488_(0.7222F, 0.576F, -0.9999F, 2.0F, 1.0F, 2.0F,
                                new CubeDeformation(0.301F))
                        .m_171514_(16, 81)
                        .m_171488_(-0.7222F, 0.576F, -0.9999F, 1.0F, 1.0F, 2.0F,
                                new CubeDeformation(0.3024F)),
                PartPose.m_171423_(-1.0F, 5.7F, 1.4F, -0.0698F, 0.0F,
                        0.0F));

        // cube_r12 and cube_r13 are mirrored: the box x starts are -1 and 0, the pose x values are
        // 0.5533 and 1.4467, and the z rotations are -0.1745 and 0.1745. Both pose x values are
        // 0.4467 from 1.0, the x centre of bone2's first box (-1 to 3).
        bone2.m_171599_("cube_r12",
                CubeListBuilder.m_171558_().m_171514_(50, 80)
                        .m_171488_(-1.0F, -3.0F, -1.0F, 1.0F, 1.0F, 2.0F,
                                new CubeDeformation(0.3001F)),
                PartPose.m_171423_(0.5533F, 3.3243F, 0.0F, 0.0F, 0.0F,
                        -0.1745F));

        bone2.m_171599_("cube_r13",
                CubeListBuilder.m_171558_().m_171514_(50, 80).m_171480_()
                        .m_171488_(0.0F, -3.0F, -1.0F, 1.0F, 1.0F, 2.0F,
                                new CubeDeformation(0.3001F))
                        .m_171555_(false),
                PartPose.m_171423_(1.4467F, 3.3243F, 0.0F, 0.0F, 0.0F,
                        0.1745F));

        // bone3 and bone4 mirror each other about that same x of 1.0: (-25.4542 + 27.4542) / 2 =
        // 1. Their boxes have a third size of 0, so each is a flat 12x17 panel, and two panels are
        // stacked at y -2 and y 15.
        final PartDefinition bone3 = bone2.m_171599_("bone3",
                CubeListBuilder.m_171558_().m_171514_(36, 48).m_171480_()
                        .m_171488_(1.2247F, -2.0F, -0.7071F, 12.0F, 17.0F, 0.0F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false)
                        .m_171514_(36, 31).m_171480_()
                        .m_171488_(1.2247F, 15.0F, -0.7071F, 12.0F, 17.0F, 0.0F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false),
                PartPose.m_171423_(-25.4542F, -17.5F, 6.6852F, 0.2433F, 0.0136F,
                        0.2769F));

        // cube_r14 mirrors cube_r17 under bone4. The pose x values are 13.4 and -13.4, the second
        // rotations are 0.3491 and -0.3491, and the box x ranges are -1 to 3 and -3 to 1.
        bone3.m_171599_("cube_r14",
                CubeListBuilder.m_171558_().m_171514_(24, 58)
                        .m_171488_(-1.0F, -2.0F, -1.0F, 4.0F, 4.0F, 2.0F,
                                new CubeDeformation(-0.3F)),
                PartPose.m_171423_(13.4F, 0.0F, -1.1F, 0.0F, 0.3491F,
                        0.0F));

        // cube_r15 pairs with cube_r18. Their 18-wide flat panels span x -17 to 1 and -1 to 17,
        // their poses sit at x 29.0542 and -29.0542, and their second rotations are 0.4363 and
        // -0.4363.
        bone3.m_171599_("cube_r15",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171480_()
                        .m_171488_(-17.0F, -3.0F, -1.0F, 18.0F, 17.0F, 0.0F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false)
                        .m_171514_(0, 17).m_171480_()
                        .m_171488_(-17.0F, -20.0F, -1.0F, 18.0F, 17.0F, 0.0F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false),
                PartPose.m_171423_(29.0542F, 18.0F, -6.9852F, 0.0F, 0.4363F,
                        0.0F));

        // cube_r16 pairs with cube_r19 at y 15, with second rotations of -0.2618 and 0.2618. Each
        // stacks two 18x15 flat panels, at y -2 and y -17.
        bone3.m_171599_("cube_r16",
                CubeListBuilder.m_171558_().m_171514_(0, 34).m_171480_()
                        .m_171488_(-17.0F, -2.0F, -1.0F, 18.0F, 15.0F, 0.0F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false)
                        .m_171514_(36, 0).m_171480_()
                        .m_171488_(-17.0F, -17.0F, -1.0F, 18.0F, 15.0F, 0.0F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false),
                PartPose.m_171423_(0.0F, 15.0F, 0.0F, 0.0F, -0.2618F, 0.0F));

        // bone4 repeats bone3's panels with the x origin negated (-13.2247 against 1.2247) and its
        // side rotations sign-flipped. Unlike bone3, it omits the m_171480_ and m_171555_(false)
        // calls.
        final PartDefinition bone4 = bone2.m_171599_("bone4",
                CubeListBuilder.m_171558_().m_171514_(36, 48)
                        .m_171488_(-13.2247F, -2.0F, -0.7071F, 12.0F, 17.0F, 0.0F,
                                new CubeDeformation(0.0F))
                        .m_171514_(36, 31)
                        .m_171488_(-13.2247F, 15.0F, -0.7071F, 12.0F, 17.0F, 0.0F,
                                new CubeDeformation(0.0F)),
                PartPose.m_171423_(27.4542F, -17.5F, 6.6852F, 0.2433F, -0.0136F,
                        -0.2769F));

        bone4.m_171599_("cube_r17",
                CubeListBuilder.m_171558_().m_171514_(24, 58).m_171480_()
                        .m_171488_(-3.0F, -2.0F, -1.0F, 4.0F, 4.0F, 2.0F,
                                new CubeDeformation(-0.3F))
                        .m_171555_(false),
                PartPose.m_171423_(-13.4F, 0.0F, -1.1F, 0.0F, -0.3491F, 0.0F));

        bone4.m_171599_("cube_r18",
                CubeListBuilder.m_171558_().m_171514_(0, 0)
                        .m_171488_(-1.0F, -3.0F, -1.0F, 18.0F, 17.0F, 0.0F,
                                new CubeDeformation(0.0F))
                        .m_171514_(0, 17)
                        .m_171488_(-1.0F, -20.0F, -1.0F, 18.0F, 17.0F, 0.0F,
                                new CubeDeformation(0.0F)),
                PartPose.m_171423_(-29.0542F, 18.0F, -6.9852F, 0.0F, -0.4363F,
                        0.0F));

        bone4.m_171599_("cube_r19",
                CubeListBuilder.m_171558_().m_171514_(0, 34)
                        .m_171488_(-1.0F, -2.0F, -1.0F, 18.0F, 15.0F, 0.0F,
                                new CubeDeformation(0.0F))
                        .m_171514_(36, 0)
                        .m_171488_(-1.0F, -17.0F, -1.0F, 18.0F, 15.0F, 0.0F,
                                new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 15.0F, 0.0F, 0.0F, 0.2618F, 0.0F));

        // The left arm stacks three boxes. The second and third share the pair (76, 76) but
        // overlap in y (-0.2 to 1.8 and 1 to 3) and use different deformations (0.1 and 0.03). The
        // main box spans x -1 to 3, while the right arm's spans -3 to 1, so both reach outward
        // from the arm poses at x 5 and -5.
        final PartDefinition LeftArm = partdefinition.m_171597_("left_arm")
                .m_171599_("nemesis_left_arm",
                        CubeListBuilder.m_171558_().m_171514_(0, 65).m_171480_()
                                .m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F,
                                        new CubeDeformation(0.025F))
                                .m_171555_(false)
                                .m_171514_(76, 76)
                                .m_171488_(-1.0F, -0.2F, -2.0F, 4.0F, 2.0F, 4.0F,
                                        new CubeDeformation(0.1F))
                                .m_171514_(76, 76)
                                .m_171488_(-1.0F, 1.0F, -2.0F, 4.0F, 2.0F, 4.0F,
                                        new CubeDeformation(0.03F)),
                        PartPose.f_171404_);

        // LeftArm_r1 mirrors RightArm_r1. The box x ranges are 4 to 9 and -9 to -4, the poses sit
        // at x -1.7 and 1.7, and the z rotations are -0.1309 and 0.1309. A pose y of 22.4 against
        // a box top of -24 puts the top at about -1.6 in arm space.
        LeftArm.m_171599_("LeftArm_r1",
                CubeListBuilder.m_171558_().m_171514_(76, 70)
                        .m_171488_(4.0F, -24.0F, -2.0F, 5.0F, 2.0F, 4.0F,
                                new CubeDeformation(0.1F)),
                PartPose.m_171423_(-1.7F, 22.4F, 0.0F, 0.0F, 0.0F,
                        -0.1309F));

        final PartDefinition RightArm = partdefinition.m_171597_("right_arm")
                .m_171599_("nemesis_right_arm",
                        CubeListBuilder.m_171558_().m_171514_(0, 65)
                                .m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F,
                                        new CubeDeformation(0.025F)),
                        PartPose.f_171404_);

        RightArm.m_171599_("RightArm_r1",
                CubeListBuilder.m_171558_().m_171514_(76, 70).m_171480_()
                        .m_171488_(-9.0F, -24.0F, -2.0F, 5.0F, 2.0F, 4.0F,
                                new CubeDeformation(0.1F))
                        .m_171555_(false),
                PartPose.m_171423_(1.7F, 22.4F, 0.0F, 0.0F, 0.0F,
                        0.1309F));

        // The legs have no children, so the returned definitions are not kept. The right and left
        // legs use the same box and the same pair (16, 65), and differ only by the m_171480_ and
        // m_171555_(false) wrapping on the left leg.
        partdefinition.m_171597_("right_leg")
                .m_171599_("nemesis_right_leg",
                        CubeListBuilder.m_171558_().m_171514_(16, 65)
                                .m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F,
                                        new CubeDeformation(0.025F)),
                        PartPose.f_171404_);

        partdefinition.m_171597_("left_leg")
                .m_171599_("nemesis_left_leg",
                        CubeListBuilder.m_171558_().m_171514_(16, 65).m_171480_()
                                .m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F,
                                        new CubeDeformation(0.025F))
                                .m_171555_(false),
                        PartPose.f_171404_);

        // The mesh is finished with the two 128 values. Every pair passed to m_171514_ above stays
        // within that range, with the largest first value being 80.
        return LayerDefinition.m_171565_(meshdefinition, 128, 128);
    }
}
