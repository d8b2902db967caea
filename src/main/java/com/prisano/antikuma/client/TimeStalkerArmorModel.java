/*
 * Defines a humanoid armor model whose visible geometry hangs in six named suit groups, each a
 * child of one of the standard humanoid parts. createBodyLayer builds the part tree: seven empty
 * base parts, then a suit group under six of them holding 66 boxes. The constructor takes a root
 * built from that tree, hands it to HumanoidModel, and then looks up the six suit groups by the
 * names createBodyLayer gave them. selectSlot and showAll set one boolean field on each of those
 * six groups. Every call rewrites all six flags, and they keep their values until the next call.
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

public final class TimeStalkerArmorModel extends HumanoidModel<LivingEntity> {
    /**
     * Layer key built from the addon's "time_stalker_armor" id and the "main" layer name; the root
     * passed to the constructor must contain the suit groups createBodyLayer defines, or the name
     * lookups there have nothing to find.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(AntikumaAddon.id("time_stalker_armor"), "main");

    /**
     * The six suit groups, fetched once in the constructor. Their flags are shared state:
     * selectSlot and showAll write them, and the values persist on this instance between calls.
     */
    private final ModelPart suitHead;
    private final ModelPart suitBody;
    private final ModelPart suitLeftArm;
    private final ModelPart suitRightArm;
    private final ModelPart suitRightLeg;
    private final ModelPart suitLeftLeg;

    /**
     * super(root) must run first so the inherited part fields exist; each suit group is then
     * fetched from one of them by the exact child name used in createBodyLayer, such as
     * "time_stalker_head". Renaming a group in one place but not the other breaks this lookup.
     */
    public TimeStalkerArmorModel(final ModelPart root) {
        super(root);
        this.suitHead = this.f_102808_.m_171324_("time_stalker_head");
        this.suitBody = this.f_102810_.m_171324_("time_stalker_body");
        this.suitLeftArm = this.f_102812_.m_171324_("time_stalker_left_arm");
        this.suitRightArm = this.f_102811_.m_171324_("time_stalker_right_arm");
        this.suitRightLeg = this.f_102813_.m_171324_("time_stalker_right_leg");
        this.suitLeftLeg = this.f_102814_.m_171324_("time_stalker_left_leg");
    }

    /**
     * Each flag is the result of one comparison, so all six are overwritten and nothing from an
     * earlier call survives. HEAD enables only the head group, CHEST the body and both arms, LEGS
     * both legs. Any other slot, such as FEET, turns all six off, and a null slot matches nothing
     * and does the same.
     */
    public void selectSlot(final EquipmentSlot slot) {
        this.suitHead.f_104207_ = (slot == EquipmentSlot.HEAD);
        this.suitBody.f_104207_ = (slot == EquipmentSlot.CHEST);
        // The arms have no slot of their own; they follow CHEST, so the body piece and both
        // sleeves switch together.
        this.suitLeftArm.f_104207_ = (slot == EquipmentSlot.CHEST);
        this.suitRightArm.f_104207_ = (slot == EquipmentSlot.CHEST);
        // Both legs follow LEGS together; no slot enables just one leg.
        this.suitRightLeg.f_104207_ = (slot == EquipmentSlot.LEGS);
        this.suitLeftLeg.f_104207_ = (slot == EquipmentSlot.LEGS);
    }

    /**
     * Sets all six flags true regardless of the last selection. selectSlot can never enable groups
     * from two slots at once, so this is the only method here that turns them all back on.
     */
    public void showAll() {
        this.suitHead.f_104207_ = true;
        this.suitBody.f_104207_ = true;
        this.suitLeftArm.f_104207_ = true;
        this.suitRightArm.f_104207_ = true;
        this.suitRightLeg.f_104207_ = true;
        this.suitLeftLeg.f_104207_ = true;
    }

    /**
     * Builds the tree in two stages: empty base parts on the root, then a suit group under six of
     * them, with every box one level below its group. Because the boxes sit under the group, one
     * flag in selectSlot covers every box in that region.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The seven base parts carry no boxes; they only supply the named humanoid parts the base
        // model reads and act as pivots for the suit groups. head and body share the same pose
        // constant as the suit groups.
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // hat is created but gets no suit group and no field, so selectSlot and showAll never
        // touch it.
        root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // Arm and leg poses come in mirrored pairs: (-5, 2, 0) and (5, 2, 0) for the arms, (-1.9,
        // 12, 0) and (1.9, 12, 0) for the legs. The suit boxes below add their own pose offsets
        // that work against these.
        PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
        PartDefinition leftArm = root.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(5.0F, 2.0F, 0.0F));
        PartDefinition rightLeg = root.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
        PartDefinition leftLeg = root.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(1.9F, 12.0F, 0.0F));

        // Each suit group is itself empty; its only role is to group the boxes beneath it under
        // one flag.
        PartDefinition suitHead = head.m_171599_("time_stalker_head", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // Base helmet shell: the 8-unit box spans y -32 to -24 and its pose adds 24, so it lands
        // at y -8 to 0 in the group's space. The 0.025 deformation grows each face by 0.025, and
        // the other base shells use small values of the same kind.
        suitHead.m_171599_("cube1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -32.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.025F)),
                PartPose.m_171423_(0.0F, 24.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // bone2_1 and bone_2 mirror each other: poses at x 0.4 and -0.4 with last angles -0.06981
        // and 0.06981. Every cube under bone2_1 has a partner under bone_2 with negated x position
        // and negated last angle, so edit them in pairs to keep the helmet symmetric.
        PartDefinition part1 = suitHead
                .m_171599_("bone2_1", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.4F, -4.0811F, -0.0061F, 0.0F, 0.0F, -0.06981F));

        // The -0.35 deformation pulls each face in by 0.35, so this 2 by 1 by 1 box ends up 1.3 by
        // 0.3 by 0.3. On this side m_171480_() is chained and the box covers x 0.33232 to 2.33232;
        // its partner cube14 covers -2.33232 to -0.33232.
        part1.m_171599_("cube2", CubeListBuilder.m_171558_().m_171514_(122, 126).m_171480_()
                        .m_171488_(0.33232F, 0.50001F, -4.5061F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.87623F));

        // Partner of cube15: pose x -2.92099 against 2.92099, last angle 0.25307 against -0.25307;
        // the 3-wide box spans -0.66768 to 2.33232 here and -2.33232 to 0.66768 there.
        part1.m_171599_("cube3", CubeListBuilder.m_171558_().m_171514_(122, 126).m_171480_()
                        .m_171488_(-0.66768F, 0.50001F, -4.5061F, 3.0F, 1.0F, 1.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(-2.92099F, -1.14882F, 0.0F, 0.0F, 0.0F, 0.25307F));
        part1.m_171599_("cube4", CubeListBuilder.m_171558_().m_171514_(122, 126).m_171480_()
                        .m_171488_(1.33232F, 0.50001F, -4.5061F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(-1.69275F, -1.65277F, 0.0F, 0.0F, 0.0F, 0.84648F));
        part1.m_171599_("cube5", CubeListBuilder.m_171558_().m_171514_(124, 126).m_171480_()
                        .m_171488_(-0.66768F, 0.50001F, -4.5061F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(-3.21143F, -1.22393F, 0.0F, 0.0F, 0.0F, 0.25307F));
        part1.m_171599_("cube6", CubeListBuilder.m_171558_().m_171514_(124, 126).m_171480_()
                        .m_171488_(-0.66768F, 0.50001F, -4.5061F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(-3.50187F, -1.29905F, 0.0F, 0.0F, 0.0F, 0.25307F));
        // Partner of cube20 at x 2.84381; the pairs under bone_2 are not listed in the same order
        // as here.
        part1.m_171599_("cube7", CubeListBuilder.m_171558_().m_171514_(122, 126).m_171480_()
                        .m_171488_(0.33232F, 0.50001F, -4.5061F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(-2.84381F, -1.03321F, 0.0F, 0.0F, 0.0F, 1.69297F));
        part1.m_171599_("cube8", CubeListBuilder.m_171558_().m_171514_(122, 126).m_171480_()
                        .m_171488_(1.33232F, 0.50001F, -4.5061F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(-1.30247F, 0.81071F, 0.0F, 0.0F, 0.0F, 2.32129F));
        part1.m_171599_("cube9", CubeListBuilder.m_171558_().m_171514_(122, 126).m_171480_()
                        .m_171488_(1.33232F, 0.50001F, -4.5061F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(-0.94596F, -0.08635F, 0.0F, 0.0F, 0.0F, 1.66679F));
        part1.m_171599_("cube10", CubeListBuilder.m_171558_().m_171514_(122, 126).m_171480_()
                        .m_171488_(1.33232F, 0.50001F, -4.5061F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(-1.44241F, -0.42193F, 0.0F, 0.0F, 0.0F, 1.28282F));
        // cube11 and cube24 are large boxes shrunk by 4.3 on each face: 12 wide by 11 high becomes
        // 3.4 by 2.4. Their boxes span x -10 to 2 and -2 to 10, mirrors of each other, and both
        // poses carry 3.14159, a half turn, in the fourth slot.
        part1.m_171599_("cube11", CubeListBuilder.m_171558_().m_171514_(42, 59).m_171480_()
                        .m_171488_(-10.0F, -10.0F, -4.0F, 12.0F, 11.0F, 5.0F, new CubeDeformation(-4.3F)),
                PartPose.m_171423_(2.3F, -2.2189F, -3.7939F, 3.14159F, 0.0F, 0.25307F));
        part1.m_171599_("cube12", CubeListBuilder.m_171558_().m_171514_(122, 126).m_171480_()
                        .m_171488_(1.33232F, 0.50001F, -4.5061F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(-1.15477F, -0.50713F, 0.0F, 0.0F, 0.0F, 1.28282F));
        // cube13 sits apart from its neighbours at x -5.20187 with z 0.1; its partner under bone_2
        // is cube19 at x 5.20187 with the opposite last angle 1.61443.
        part1.m_171599_("cube13",
                CubeListBuilder.m_171558_().m_171514_(124, 126).m_171480_().m_171488_(-0.66768F, 0.50001F, -4.5061F,
                        1.0F, 1.0F, 1.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(-5.20187F, -0.39905F, 0.1F, 0.0F, 0.0F, -1.61443F));

        // Mirror of bone2_1: same y and z, x and last angle negated. Its cubes skip the
        // m_171480_() call that every bone2_1 cube chains.
        PartDefinition part2 = suitHead.m_171599_("bone_2", CubeListBuilder.m_171558_(),
                PartPose.m_171423_(-0.4F, -4.0811F, -0.0061F, 0.0F, 0.0F, 0.06981F));

        // Partner of cube2, with the box moved to the other side of x 0 and the last angle
        // negated.
        part2.m_171599_("cube14", CubeListBuilder.m_171558_().m_171514_(122, 126)
                        .m_171488_(-2.33232F, 0.50001F, -4.5061F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -1.87623F));

        part2.m_171599_("cube15", CubeListBuilder.m_171558_().m_171514_(122, 126)
                        .m_171488_(-2.33232F, 0.50001F, -4.5061F, 3.0F, 1.0F, 1.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(2.92099F, -1.14882F, 0.0F, 0.0F, 0.0F, -0.25307F));
        part2.m_171599_("cube16", CubeListBuilder.m_171558_().m_171514_(122, 126)
                        .m_171488_(-2.33232F, 0.50001F, -4.5061F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.35F)),
                PartPose.m_171423_(1.69275F, -1.65277F, 0.0F, 0.0F, 0.0F, -0.84648F));
        part2.m_171599_("cube17",
                CubeListBuilder.m_171558_().m_171514_(124, 126).m_171488_(-0.33232F, 0.50001F, -4.5061F, 1.0F, 1.0F, 1.0F,
                        new CubeDeformation(-0.35F)),
                PartPose.m_171423_(3.21143F, -1.22393F, 0.0F, 0.0F, 0.0F, -0.25307F));
        part2.m_171599_("cube18",
                CubeListBuilder.m_171558_().m_171514_(124, 126).m_171488_(-0.33232F, 0.50001F, -4.5061F, 1.0F, 1.0F, 1.0F,
                        new CubeDeformation(-0.35F)),
                PartPose.m_171423_(3.50187F, -1.29905F, 0.0F, 0.0F, 0.0F, -0.25307F));
        part2.m_171599_("cube19",
                CubeListBuilder.m_171558_().m_171514_(124, 126).m_171488_(-0.33232F, 0.50001F, -4.5061F, 1.0F, 1.0F, 1.0F,
                        new CubeDeformation(-0.35F)),
                PartPose.m_171423_(5.20187F, -0.39905F, 0.1F, 0.0F, 0.0F, 1.61443F));
        part2.m_171599_("cube20",
                CubeListBuilder.m_171558_().m_171514_(122, 126).m_171488_(-2.33232F, 0.50001F, -4.5061F, 2.0F, 1.0F, 1.0F,
                        new CubeDeformation(-0.35F)),
                PartPose.m_171423_(2.84381F, -1.03321F, 0.0F, 0.0F, 0.0F, -1.69297F));
        part2.m_171599_("cube21",
                CubeListBuilder.m_171558_().m_171514_(122, 126).m_171488_(-2.33232F, 0.50001F, -4.5061F, 1.0F, 2.0F, 1.0F,
                        new CubeDeformation(-0.35F)),
                PartPose.m_171423_(1.30247F, 0.81071F, 0.0F, 0.0F, 0.0F, -2.32129F));
        part2.m_171599_("cube22",
                CubeListBuilder.m_171558_().m_171514_(122, 126).m_171488_(-2.33232F, 0.50001F, -4.5061F, 1.0F, 2.0F, 1.0F,
                        new CubeDeformation(-0.35F)),
                PartPose.m_171423_(0.94596F, -0.08635F, 0.0F, 0.0F, 0.0F, -1.66679F));
        part2.m_171599_("cube23",
                CubeListBuilder.m_171558_().m_171514_(122, 126).m_171488_(-2.33232F, 0.50001F, -4.5061F, 1.0F, 1.0F, 1.0F,
                        new CubeDeformation(-0.35F)),
                PartPose.m_171423_(1.44241F, -0.42193F, 0.0F, 0.0F, 0.0F, -1.28282F));
        part2.m_171599_("cube24", CubeListBuilder.m_171558_().m_171514_(42, 59)
                        .m_171488_(-2.0F, -10.0F, -4.0F, 12.0F, 11.0F, 5.0F, new CubeDeformation(-4.3F)),
                PartPose.m_171423_(-2.3F, -2.2189F, -3.7939F, 3.14159F, 0.0F, -0.25307F));
        part2.m_171599_("cube25",
                CubeListBuilder.m_171558_().m_171514_(122, 126).m_171488_(-2.33232F, 0.50001F, -4.5061F, 1.0F, 1.0F, 1.0F,
                        new CubeDeformation(-0.35F)),
                PartPose.m_171423_(1.15477F, -0.50713F, 0.0F, 0.0F, 0.0F, -1.28282F));

        // cube26 through cube36 hang directly on the suit head group, not on either bone, so the
        // bones' small tilts do not apply to them.
        suitHead.m_171599_("cube26",
                CubeListBuilder.m_171558_().m_171514_(-3, 109).m_171488_(-2.0F, -11.0F, -4.0F, 12.0F, 12.0F, 5.0F,
                        new CubeDeformation(-4.3F)),
                PartPose.m_171423_(4.0F, -1.5F, -3.9F, 0.0F, 3.14159F, 0.0F));
        suitHead.m_171599_("cube27",
                CubeListBuilder.m_171558_().m_171514_(0, 79).m_171488_(-2.0F, -11.0F, -4.0F, 12.0F, 12.0F, 5.0F,
                        new CubeDeformation(-4.3F)),
                PartPose.m_171423_(0.1F, -0.1F, -4.0F, 3.14159F, 0.0F, -2.53073F));
        suitHead.m_171599_("cube28",
                CubeListBuilder.m_171558_().m_171514_(0, 79).m_171488_(-2.0F, -11.0F, -4.0F, 12.0F, 12.0F, 5.0F,
                        new CubeDeformation(-4.3F)),
                PartPose.m_171423_(-6.2F, -7.5F, -4.0F, 3.14159F, 0.0F, -0.7854F));
        // The crown shells pair up across x 0: cube29 with cube32 at x ±2.1, y -15.7; cube35 with
        // cube31 at x ±8.2, y -11.8; cube36 with cube30 at x ±9.3, y -3.3. One side's boxes run x
        // 0 to 10, the other's x -10 to 0 with m_171480_().
        suitHead.m_171599_("cube29",
                CubeListBuilder.m_171558_().m_171514_(78, 73).m_171488_(0.0F, -11.0F, -7.0F, 10.0F, 9.0F, 8.0F,
                        new CubeDeformation(-4.3F)),
                PartPose.m_171423_(2.1F, -15.7F, -6.9F, 3.14159F, 0.0F, 0.7854F));
        suitHead.m_171599_("cube30",
                CubeListBuilder.m_171558_().m_171514_(78, 73).m_171480_().m_171488_(-10.0F, -11.0F, -7.0F, 10.0F, 9.0F,
                        8.0F, new CubeDeformation(-4.3F)),
                PartPose.m_171423_(-9.3F, -3.3F, -7.0F, 3.14159F, 0.0F, -2.53073F));
        suitHead.m_171599_("cube31",
                CubeListBuilder.m_171558_().m_171514_(78, 73).m_171480_().m_171488_(-10.0F, -11.0F, -7.0F, 10.0F, 9.0F,
                        8.0F, new CubeDeformation(-4.3F)),
                PartPose.m_171423_(-8.2F, -11.8F, -6.9F, 3.14159F, 0.0F, -1.5708F));
        suitHead.m_171599_("cube32",
                CubeListBuilder.m_171558_().m_171514_(78, 73).m_171480_().m_171488_(-10.0F, -11.0F, -7.0F, 10.0F, 9.0F,
                        8.0F, new CubeDeformation(-4.3F)),
                PartPose.m_171423_(-2.1F, -15.7F, -6.9F, 3.14159F, 0.0F, -0.7854F));
        // cube33 and cube34 share x 5.3 and the same box, differing only in y: -14.4 and -11.5.
        suitHead.m_171599_("cube33",
                CubeListBuilder.m_171558_().m_171514_(78, 73).m_171480_().m_171488_(-10.0F, -11.0F, -7.0F, 10.0F, 9.0F,
                        8.0F, new CubeDeformation(-4.3F)),
                PartPose.m_171423_(5.3F, -14.4F, -6.9F, 3.14159F, 0.0F, 0.0F));
        suitHead.m_171599_("cube34",
                CubeListBuilder.m_171558_().m_171514_(78, 73).m_171480_().m_171488_(-10.0F, -11.0F, -7.0F, 10.0F, 9.0F,
                        8.0F, new CubeDeformation(-4.3F)),
                PartPose.m_171423_(5.3F, -11.5F, -6.9F, 3.14159F, 0.0F, 0.0F));
        suitHead.m_171599_("cube35",
                CubeListBuilder.m_171558_().m_171514_(78, 73).m_171488_(0.0F, -11.0F, -7.0F, 10.0F, 9.0F, 8.0F,
                        new CubeDeformation(-4.3F)),
                PartPose.m_171423_(8.2F, -11.8F, -6.9F, 3.14159F, 0.0F, 1.5708F));
        suitHead.m_171599_("cube36",
                CubeListBuilder.m_171558_().m_171514_(78, 73).m_171488_(0.0F, -11.0F, -7.0F, 10.0F, 9.0F, 8.0F,
                        new CubeDeformation(-4.3F)),
                PartPose.m_171423_(9.3F, -3.3F, -7.0F, 3.14159F, 0.0F, 2.53073F));

        // Body group; the CHEST case in selectSlot toggles it together with both arm groups.
        PartDefinition suitBody = body.m_171599_("time_stalker_body", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // Base torso shell: box y -24 to -12 plus pose 24 puts it at y 0 to 12, x -4 to 4, the
        // same offset trick as the helmet's cube1.
        suitBody.m_171599_("cube37",
                CubeListBuilder.m_171558_().m_171514_(30, 16).m_171488_(-4.0F, -24.0F, -2.0F, 8.0F, 12.0F, 4.0F,
                        new CubeDeformation(0.025F)),
                PartPose.m_171423_(0.0F, 24.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The overlapping torso pieces use deformations that differ by small steps (0.1, 0.1001,
        // 0.101, 0.102, 0.25, 0.3), so surfaces that would otherwise coincide are pushed slightly
        // apart.
        suitBody.m_171599_("cube38",
                CubeListBuilder.m_171558_().m_171514_(0, 48).m_171488_(-4.0F, -24.0F, -2.0F, 8.0F, 3.0F, 4.0F,
                        new CubeDeformation(0.3F)),
                PartPose.m_171423_(0.0F, 24.3F, 0.0F, 0.0F, 0.0F, 0.0F));
        suitBody.m_171599_("cube39", CubeListBuilder.m_171558_().m_171514_(24, 48).m_171480_()
                        .m_171488_(-4.0F, -24.0F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.25F)),
                PartPose.m_171423_(5.14792F, 26.10531F, 0.0F, 0.0F, 0.0F, -0.21817F));
        suitBody.m_171599_("cube40", CubeListBuilder.m_171558_().m_171514_(24, 48)
                        .m_171488_(-5.0F, -24.0F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.25F)),
                PartPose.m_171423_(-0.26644F, 27.18751F, 0.0F, 0.0F, 0.0F, 0.21817F));
        suitBody.m_171599_("cube41",
                CubeListBuilder.m_171558_().m_171514_(48, 0).m_171488_(-4.0F, -24.0F, -2.0F, 8.0F, 3.0F, 4.0F,
                        new CubeDeformation(0.1F)),
                PartPose.m_171423_(0.0F, 26.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        suitBody.m_171599_("cube42",
                CubeListBuilder.m_171558_().m_171514_(48, 37).m_171488_(3.0F, -24.0F, -2.0F, 1.0F, 1.0F, 4.0F,
                        new CubeDeformation(0.101F)),
                PartPose.m_171423_(-2.08485F, 28.25095F, 0.0F, 0.0F, 0.0F, 0.08727F));
        suitBody.m_171599_("cube43", CubeListBuilder.m_171558_().m_171514_(48, 37).m_171480_()
                        .m_171488_(3.0F, -24.0F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.101F)),
                PartPose.m_171423_(-4.88851F, 28.86104F, 0.0F, 0.0F, 0.0F, -0.08727F));
        // cube44 and cube48 sit at x ±13.6024 with last angles -0.9163 and 0.9163; cube45 and
        // cube46 at x ±13.60341 with ∓0.3927. The large pose offsets combine with the rotation;
        // moving one of a pair needs the same change, negated in x, on the other.
        suitBody.m_171599_("cube44",
                CubeListBuilder.m_171558_().m_171514_(48, 32).m_171488_(3.0F, -24.0F, -2.0F, 2.0F, 1.0F, 4.0F,
                        new CubeDeformation(0.1001F)),
                PartPose.m_171423_(13.6024F, 21.93221F, 0.0F, 0.0F, 0.0F, -0.9163F));
        suitBody.m_171599_("cube45",
                CubeListBuilder.m_171558_().m_171514_(48, 42).m_171488_(3.0F, -24.0F, -2.0F, 2.0F, 1.0F, 3.0F,
                        new CubeDeformation(0.102F)),
                PartPose.m_171423_(-13.60341F, 25.09253F, 0.0F, 0.0F, 0.0F, 0.3927F));
        suitBody.m_171599_("cube46", CubeListBuilder.m_171558_().m_171514_(48, 42).m_171480_()
                        .m_171488_(-5.0F, -24.0F, -2.0F, 2.0F, 1.0F, 3.0F, new CubeDeformation(0.102F)),
                PartPose.m_171423_(13.60341F, 25.09253F, 0.0F, 0.0F, 0.0F, -0.3927F));
        suitBody.m_171599_("cube47",
                CubeListBuilder.m_171558_().m_171514_(40, 48).m_171488_(-4.0F, -24.0F, -2.0F, 1.0F, 1.0F, 4.0F,
                        new CubeDeformation(-0.3F)),
                PartPose.m_171423_(3.42817F, 29.18737F, -0.4F, 0.0F, 0.0F, 0.0F));
        suitBody.m_171599_("cube48",
                CubeListBuilder.m_171558_().m_171514_(48, 32).m_171480_().m_171488_(-5.0F, -24.0F, -2.0F, 2.0F, 1.0F, 4.0F,
                        new CubeDeformation(0.1001F)),
                PartPose.m_171423_(-13.6024F, 21.93221F, 0.0F, 0.0F, 0.0F, 0.9163F));
        // cube49 and cube51 share box, y and angle, differing only in z (-1.2 and 1.1), giving a
        // front and a back copy.
        suitBody.m_171599_("cube49",
                CubeListBuilder.m_171558_().m_171514_(50, 46).m_171488_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F,
                        new CubeDeformation(0.0F)),
                PartPose.m_171423_(2.2F, 12.2F, -1.2F, 0.0F, 0.0F, 0.56723F));
        // cube50 and cube52 are likewise front and back copies (z -1.1 and 1.2) but use different
        // integer pairs, (48, 7) and (60, 7). The -2.0 deformation shrinks the 6 by 5 face to 2 by
        // 1.
        suitBody.m_171599_("cube50",
                CubeListBuilder.m_171558_().m_171514_(48, 7).m_171488_(-1.0F, -4.0F, -1.0F, 6.0F, 5.0F, 2.0F,
                        new CubeDeformation(-2.0F)),
                PartPose.m_171423_(-2.8F, 13.1F, -1.1F, 0.0F, 0.0F, -0.9163F));
        suitBody.m_171599_("cube51",
                CubeListBuilder.m_171558_().m_171514_(50, 46).m_171488_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F,
                        new CubeDeformation(0.0F)),
                PartPose.m_171423_(2.2F, 12.2F, 1.1F, 0.0F, 0.0F, 0.56723F));
        suitBody.m_171599_("cube52",
                CubeListBuilder.m_171558_().m_171514_(60, 7).m_171488_(-1.0F, -4.0F, -1.0F, 6.0F, 5.0F, 2.0F,
                        new CubeDeformation(-2.0F)),
                PartPose.m_171423_(-2.8F, 13.1F, 1.2F, 0.0F, 0.0F, -0.9163F));

        // Right-arm group; like the left one it is shown only for CHEST or by showAll.
        PartDefinition suitRightArm = rightArm.m_171599_("time_stalker_right_arm", CubeListBuilder.m_171558_(),
                PartPose.f_171404_);

        // Box x -8 to -4 plus pose x 5 gives -3 to 1, and y -24 to -12 plus 22 gives -2 to 10.
        // cube54 repeats the same box with 0.25 instead of 0.025 as an outer layer.
        suitRightArm.m_171599_("cube53",
                CubeListBuilder.m_171558_().m_171514_(0, 32).m_171488_(-8.0F, -24.0F, -2.0F, 4.0F, 12.0F, 4.0F,
                        new CubeDeformation(0.025F)),
                PartPose.m_171423_(5.0F, 22.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        suitRightArm.m_171599_("cube54",
                CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(-8.0F, -24.0F, -2.0F, 4.0F, 12.0F, 4.0F,
                        new CubeDeformation(0.25F)),
                PartPose.m_171423_(5.0F, 22.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Counterpart of cube57 on the left arm: pose x -0.1 and 0.1, last angles 0.9163 and
        // -0.9163, box x -5 to 1 against -1 to 5.
        suitRightArm.m_171599_("cube55", CubeListBuilder.m_171558_().m_171514_(48, 7).m_171480_()
                        .m_171488_(-5.0F, -4.0F, -1.0F, 6.0F, 5.0F, 2.0F, new CubeDeformation(-2.0F)),
                PartPose.m_171423_(-0.1F, 4.6F, -1.1F, 0.0F, 0.0F, 0.9163F));

        PartDefinition suitLeftArm = leftArm.m_171599_("time_stalker_left_arm", CubeListBuilder.m_171558_(),
                PartPose.f_171404_);

        // Box x 4 to 8 plus pose x -5 gives -1 to 3, the mirror of cube53's -3 to 1.
        suitLeftArm.m_171599_("cube56",
                CubeListBuilder.m_171558_().m_171514_(0, 32).m_171480_().m_171488_(4.0F, -24.0F, -2.0F, 4.0F, 12.0F, 4.0F,
                        new CubeDeformation(0.025F)),
                PartPose.m_171423_(-5.0F, 22.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        suitLeftArm.m_171599_("cube57",
                CubeListBuilder.m_171558_().m_171514_(48, 7).m_171488_(-1.0F, -4.0F, -1.0F, 6.0F, 5.0F, 2.0F,
                        new CubeDeformation(-2.0F)),
                PartPose.m_171423_(0.1F, 4.6F, -1.1F, 0.0F, 0.0F, -0.9163F));
        // Same box as cube54 with pose x 6.9, placing it at x -1.1 to 2.9.
        suitLeftArm.m_171599_("cube58",
                CubeListBuilder.m_171558_().m_171514_(32, 0).m_171480_().m_171488_(-8.0F, -24.0F, -2.0F, 4.0F, 12.0F, 4.0F,
                        new CubeDeformation(0.25F)),
                PartPose.m_171423_(6.9F, 22.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Right-leg group; the LEGS case toggles it together with the left one.
        PartDefinition suitRightLeg = rightLeg.m_171599_("time_stalker_right_leg", CubeListBuilder.m_171558_(),
                PartPose.f_171404_);

        // Box x -3.9 to 0.1 plus pose 1.9 centres the leg at x -2 to 2, and y -12 to 0 plus 12
        // gives 0 to 12.
        suitRightLeg.m_171599_("cube59", CubeListBuilder.m_171558_().m_171514_(16, 32)
                        .m_171488_(-3.9F, -12.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.08F)),
                PartPose.m_171423_(1.9F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The extra leg shells stack on the base (0.08) with 0.14, 0.2 and 0.21. cube60 is a
        // 2-high band: y -2 to 0 plus 11.9 gives 9.9 to 11.9; cube61 spans y 3 to 7.
        suitRightLeg.m_171599_("cube60", CubeListBuilder.m_171558_().m_171514_(112, 34).m_171480_()
                        .m_171488_(-3.9F, -2.0F, -2.0F, 4.0F, 2.0F, 4.0F, new CubeDeformation(0.21F)),
                PartPose.m_171423_(1.9F, 11.9F, 0.0F, 0.0F, 0.0F, 0.0F));
        suitRightLeg.m_171599_("cube61", CubeListBuilder.m_171558_().m_171514_(112, 22).m_171480_()
                        .m_171488_(-3.9F, -9.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(0.2F)),
                PartPose.m_171423_(1.9F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        suitRightLeg.m_171599_("cube62", CubeListBuilder.m_171558_().m_171514_(112, 0).m_171480_()
                        .m_171488_(-3.9F, -12.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.14F)),
                PartPose.m_171423_(1.9F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Left-leg group, built like the right one with x flipped; its cubes skip the m_171480_()
        // call used on the right leg's outer pieces.
        PartDefinition suitLeftLeg = leftLeg.m_171599_("time_stalker_left_leg", CubeListBuilder.m_171558_(),
                PartPose.f_171404_);

        // Box x -0.1 to 3.9 plus pose -1.9 also gives -2 to 2, so both legs' shells are centred on
        // their own pivots.
        suitLeftLeg.m_171599_("cube63", CubeListBuilder.m_171558_().m_171514_(32, 32)
                        .m_171488_(-0.1F, -12.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.08F)),
                PartPose.m_171423_(-1.9F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        suitLeftLeg.m_171599_("cube64", CubeListBuilder.m_171558_().m_171514_(112, 0)
                        .m_171488_(-0.1F, -12.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.14F)),
                PartPose.m_171423_(-1.9F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        suitLeftLeg.m_171599_("cube65", CubeListBuilder.m_171558_().m_171514_(112, 34)
                        .m_171488_(-0.1F, -2.0F, -2.0F, 4.0F, 2.0F, 4.0F, new CubeDeformation(0.21F)),
                PartPose.m_171423_(-1.9F, 11.9F, 0.0F, 0.0F, 0.0F, 0.0F));
        suitLeftLeg.m_171599_("cube66", CubeListBuilder.m_171558_().m_171514_(112, 22)
                        .m_171488_(-0.1F, -9.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(0.2F)),
                PartPose.m_171423_(-1.9F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The two 128s size the layer's texture, the grid that the integer pairs passed to
        // m_171514_ throughout this method index into.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }
}
