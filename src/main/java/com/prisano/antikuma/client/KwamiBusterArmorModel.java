/*
 * Builds a humanoid-shaped armor model whose extra geometry hangs beneath the standard limbs and
 * is shown one equipment slot at a time. createBodyLayer declares the full part tree: the
 * vanilla-named root parts, then a kwami_buster_* group under six of them, each filled with posed
 * boxes, and returns it as a layer definition. The constructor receives a root built from that
 * definition and keeps handles to the six kwami_buster_* groups by name, so the names in both
 * methods must stay identical. selectSlot then sets a flag on all six handles at once, and those
 * flags stay on the instance until the next call.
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
 * The generic argument is LivingEntity, so any living entity type fits this model's entity
 * parameter.
 */
public final class KwamiBusterArmorModel extends HumanoidModel<LivingEntity> {

    /**
     * Lookup key for this model in the game's model-layer system; the layer stored under it must
     * come from createBodyLayer, or the constructor's name lookups find no matching children.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(AntikumaAddon.id("kwami_buster_armor"), "main");

    /**
     * Handles to the six suit groups, one per humanoid limb; each is a child of an inherited part,
     * so it moves with that part while selectSlot only toggles its flag.
     */
    private final ModelPart suitHead;
    private final ModelPart suitBody;
    private final ModelPart suitLeftArm;
    private final ModelPart suitRightArm;
    private final ModelPart suitRightLeg;
    private final ModelPart suitLeftLeg;

    /**
     * Expects a root built from createBodyLayer; super(root) reads the vanilla-named parts first,
     * including hat, and the lines below then descend one level from those inherited parts to
     * fetch each kwami_buster_* group.
     */
    public KwamiBusterArmorModel(ModelPart root) {
        super(root);
        // Each child name here must match the string used in createBodyLayer, where
        // kwami_buster_head is declared under head; renaming only one side leaves the lookup
        // without a matching child.
        this.suitHead = f_102808_.m_171324_("kwami_buster_head");
        this.suitBody = f_102810_.m_171324_("kwami_buster_body");
        this.suitLeftArm = f_102812_.m_171324_("kwami_buster_left_arm");
        this.suitRightArm = f_102811_.m_171324_("kwami_buster_right_arm");
        this.suitRightLeg = f_102813_.m_171324_("kwami_buster_right_leg");
        this.suitLeftLeg = f_102814_.m_171324_("kwami_buster_left_leg");
    }

    /**
     * Assigns all six flags on every call, so the previous slot never carries over. CHEST sets
     * body and both arms true and head and legs false, LEGS sets only the two legs true, and HEAD
     * sets only the head; any other slot, such as FEET, sets all six false.
     */
    public void selectSlot(EquipmentSlot slot) {
        // Each flag is a plain reference comparison, so a null slot yields false for all six
        // instead of throwing.
        this.suitHead.f_104207_ = slot == EquipmentSlot.HEAD;
        this.suitBody.f_104207_ = slot == EquipmentSlot.CHEST;
        // Both arm groups share the CHEST test with the body, so after any call the body and arm
        // flags always agree.
        this.suitLeftArm.f_104207_ = slot == EquipmentSlot.CHEST;
        this.suitRightArm.f_104207_ = slot == EquipmentSlot.CHEST;
        // The two leg groups share the LEGS test and are likewise always equal after a call.
        this.suitRightLeg.f_104207_ = slot == EquipmentSlot.LEGS;
        this.suitLeftLeg.f_104207_ = slot == EquipmentSlot.LEGS;
    }

    /**
     * Builds a fresh mesh on each call and keeps nothing in fields, so it can be called
     * repeatedly; every suit box is declared here as a nested part whose pose composes with those
     * of its parents.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Every part below descends from this root, and the vanilla-named parts come first because
        // the suit groups attach to them.
        PartDefinition root = mesh.m_171576_();

        // The root parts carry no boxes of their own; they give the inherited humanoid structure
        // the names it expects.
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // Declared though nothing attaches to it: HumanoidModel's constructor looks up a hat child
        // along with the limbs, so leaving it out would break super(root).
        root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // Limb pivots sit away from the origin (arms at x ±5 and y 2, legs at x ±1.9 and y 12),
        // and each suit box under a limb is posed to cancel that offset so it lands around the
        // limb.
        PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
        PartDefinition leftArm = root.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(5.0F, 2.0F, 0.0F));
        PartDefinition rightLeg = root.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
        PartDefinition leftLeg = root.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(1.9F, 12.0F, 0.0F));

        // The suit groups use the identity pose, so they share their parent's pivot exactly; any
        // other pose here would shift every box under them.
        PartDefinition suitHead = head.m_171599_("kwami_buster_head", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // Head shell: the box from (-4, -32, -4) of size 8, posed at y 24, spans y -8 to 0 around
        // the head pivot and is centred on x and z; the 0.025 deformation pushes each face
        // slightly outward.
        suitHead.m_171599_("cube1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -32.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.025F)), PartPose.m_171423_(0.0F, 24.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // cube2 to cube5 share one position and almost the same rotation, each a small box shrunk
        // by a negative deformation; cube4, at -1.525 per side, ends up 4 - 2 × 1.525 = 0.95 units
        // across.
        suitHead.m_171599_("cube2", CubeListBuilder.m_171558_().m_171514_(53, 79).m_171488_(-1.72737F, -0.81714F, -2.47607F, 4.0F, 4.0F, 5.0F, new CubeDeformation(-0.65F)), PartPose.m_171423_(-4.94151F, -6.45183F, 2.66703F, -1.15378F, -1.27145F, 0.26643F));
        suitHead.m_171599_("cube3", CubeListBuilder.m_171558_().m_171514_(35, 112).m_171488_(-1.72137F, -1.57278F, -2.36192F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.85F)), PartPose.m_171423_(-6.41098F, -4.46145F, 2.92427F, -0.58071F, -1.26549F, 0.21567F));
        suitHead.m_171599_("cube4", CubeListBuilder.m_171558_().m_171514_(49, 106).m_171488_(-1.72137F, -1.76449F, -1.47371F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.525F)), PartPose.m_171423_(-6.41098F, -4.46145F, 2.92427F, 0.64102F, -1.26549F, 0.21567F));
        suitHead.m_171599_("cube5", CubeListBuilder.m_171558_().m_171514_(49, 98).m_171488_(-1.72137F, -1.75835F, -2.27945F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.225F)), PartPose.m_171423_(-6.41098F, -4.46145F, 2.92427F, -0.05711F, -1.26549F, 0.21567F));
        // cube6 to cube8 are repeated as cube20 to cube22 with the same boxes and rotations but z
        // offsets 1.4 greater (0.79957 against 2.19957), giving two parallel copies.
        suitHead.m_171599_("cube6", CubeListBuilder.m_171558_().m_171514_(83, 68).m_171488_(-2.28378F, -1.91616F, -1.61009F, 4.0F, 3.0F, 4.0F, new CubeDeformation(-1.825F)), PartPose.m_171423_(-5.19598F, -6.67493F, 0.79957F, -2.15131F, 1.17059F, -2.93544F));
        suitHead.m_171599_("cube7", CubeListBuilder.m_171558_().m_171514_(83, 91).m_171488_(-2.28379F, -1.93305F, -1.56881F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.725F)), PartPose.m_171423_(-5.27294F, -6.79353F, 0.79608F, -1.76734F, 1.17059F, -2.93544F));
        suitHead.m_171599_("cube8", CubeListBuilder.m_171558_().m_171514_(84, 82).m_171488_(-2.28379F, -1.7535F, -1.44879F, 4.0F, 4.0F, 2.0F, new CubeDeformation(-1.625F)), PartPose.m_171423_(-4.81613F, -7.00313F, 0.7101F, 0.58886F, 1.17059F, -2.93544F));

        // part1 holds no boxes; its pose turns the four cubes below by 0.47124 rad (27°) about z
        // as one unit, and those cubes reuse the boxes, texture offsets and deformations of cube5,
        // cube4, cube3 and cube2.
        PartDefinition part1 = suitHead.m_171599_("part1", CubeListBuilder.m_171558_(), PartPose.m_171423_(-7.61098F, -6.06145F, 1.52427F, 0.0F, 0.0F, 0.47124F));
        part1.m_171599_("cube9", CubeListBuilder.m_171558_().m_171514_(49, 98).m_171488_(-1.6284F, -1.99476F, -2.58843F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.225F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.05711F, -1.26549F, 0.21567F));
        part1.m_171599_("cube10", CubeListBuilder.m_171558_().m_171514_(49, 106).m_171488_(-1.6284F, -2.1442F, -1.55844F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.525F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.64102F, -1.26549F, 0.21567F));
        part1.m_171599_("cube11", CubeListBuilder.m_171558_().m_171514_(35, 112).m_171488_(-1.6284F, -1.62302F, -2.74771F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.85F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.58071F, -1.26549F, 0.21567F));
        // Unlike its three siblings, which sit at part1's origin, cube12 carries its own offset
        // inside part1.
        part1.m_171599_("cube12", CubeListBuilder.m_171558_().m_171514_(53, 79).m_171488_(-1.64008F, -0.66749F, -2.8366F, 4.0F, 4.0F, 5.0F, new CubeDeformation(-0.65F)), PartPose.m_171423_(1.46947F, -1.99038F, -0.25724F, -1.15378F, -1.27145F, 0.26643F));

        // cube13 to cube16 reuse the box shapes and deformations of cube6, cube7, cube8 and cube2
        // with new positions and rotations.
        suitHead.m_171599_("cube13", CubeListBuilder.m_171558_().m_171514_(83, 68).m_171488_(-2.28378F, -1.91616F, -1.61009F, 4.0F, 3.0F, 4.0F, new CubeDeformation(-1.825F)), PartPose.m_171423_(-4.59598F, -6.67493F, -2.30043F, -0.87838F, 1.4905F, -1.85259F));
        suitHead.m_171599_("cube14", CubeListBuilder.m_171558_().m_171514_(83, 91).m_171488_(-2.28379F, -1.93305F, -1.56881F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.725F)), PartPose.m_171423_(-5.07294F, -6.79353F, -2.30392F, -0.49441F, 1.4905F, -1.85259F));
        suitHead.m_171599_("cube15", CubeListBuilder.m_171558_().m_171514_(84, 82).m_171488_(-2.28379F, -1.7535F, -1.44879F, 4.0F, 4.0F, 2.0F, new CubeDeformation(-1.625F)), PartPose.m_171423_(-4.61613F, -7.00313F, -2.3899F, 1.86178F, 1.4905F, -1.85259F));
        suitHead.m_171599_("cube16", CubeListBuilder.m_171558_().m_171514_(53, 79).m_171488_(-1.72737F, -0.81714F, -2.47607F, 4.0F, 4.0F, 5.0F, new CubeDeformation(-0.65F)), PartPose.m_171423_(-4.94151F, -6.45183F, -0.93297F, 2.92871F, -1.44844F, 2.45212F));

        // part2 turns its three children by 0.20944 rad (12°) about z; all three sit at part2's
        // origin and differ mainly in their x rotation.
        PartDefinition part2 = suitHead.m_171599_("part2", CubeListBuilder.m_171558_(), PartPose.m_171423_(-6.01098F, -4.96145F, -1.07573F, 0.0F, 0.0F, 0.20944F));
        part2.m_171599_("cube17", CubeListBuilder.m_171558_().m_171514_(35, 112).m_171488_(-1.72137F, -1.57278F, -2.36192F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.85F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.87149F, -1.46396F, 2.49402F));
        part2.m_171599_("cube18", CubeListBuilder.m_171558_().m_171514_(49, 98).m_171488_(-1.72137F, -1.75835F, -2.27945F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.225F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.34789F, -1.46396F, 2.49402F));
        part2.m_171599_("cube19", CubeListBuilder.m_171558_().m_171514_(49, 106).m_171488_(-1.72137F, -1.76449F, -1.47371F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.525F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.64976F, -1.46396F, 2.49402F));

        suitHead.m_171599_("cube20", CubeListBuilder.m_171558_().m_171514_(84, 82).m_171488_(-2.28379F, -1.7535F, -1.44879F, 4.0F, 4.0F, 2.0F, new CubeDeformation(-1.625F)), PartPose.m_171423_(-4.81613F, -7.00313F, 2.1101F, 0.58886F, 1.17059F, -2.93544F));
        suitHead.m_171599_("cube21", CubeListBuilder.m_171558_().m_171514_(83, 68).m_171488_(-2.28378F, -1.91616F, -1.61009F, 4.0F, 3.0F, 4.0F, new CubeDeformation(-1.825F)), PartPose.m_171423_(-5.19598F, -6.67493F, 2.19957F, -2.15131F, 1.17059F, -2.93544F));
        suitHead.m_171599_("cube22", CubeListBuilder.m_171558_().m_171514_(83, 91).m_171488_(-2.28379F, -1.93305F, -1.56881F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.725F)), PartPose.m_171423_(-5.27294F, -6.79353F, 2.19608F, -1.76734F, 1.17059F, -2.93544F));
        // cube23 to cube26 are 1×2×1 boxes whose deformations run -0.025, -0.085 and -0.155, then
        // back to -0.025, so the middle two are progressively thinner.
        suitHead.m_171599_("cube23", CubeListBuilder.m_171558_().m_171514_(97, 116).m_171488_(-0.825F, -1.0F, -1.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.025F)), PartPose.m_171423_(4.275F, -7.025F, -3.45F, 0.0F, 0.27925F, -0.33161F));
        suitHead.m_171599_("cube24", CubeListBuilder.m_171558_().m_171514_(92, 116).m_171488_(-0.825F, -1.0F, -1.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.085F)), PartPose.m_171423_(4.575F, -5.825F, -3.35F, -0.03064F, 0.2695F, -0.05977F));
        suitHead.m_171599_("cube25", CubeListBuilder.m_171558_().m_171514_(87, 116).m_171488_(-0.825F, -1.0F, -1.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.155F)), PartPose.m_171423_(4.575F, -4.525F, -3.55F, -0.15576F, 0.278F, -0.0061F));
        suitHead.m_171599_("cube26", CubeListBuilder.m_171558_().m_171514_(92, 116).m_171488_(-0.825F, -1.0F, -1.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.025F)), PartPose.m_171423_(3.175F, -7.225F, -3.35F, -0.08099F, 0.23594F, -0.90802F));

        // cube27 and cube29 share one 5×5×1 box spanning x -2 to 3; posed at x 1.4 and x -2.4 they
        // cover -0.6 to 4.4 and -4.4 to 0.6, mirror images about x 0, and their z range of -4.3 to
        // -3.3 lies just outside the head shell's face at -4.025.
        suitHead.m_171599_("cube27", CubeListBuilder.m_171558_().m_171514_(12, 50).m_171488_(-2.0F, -4.0F, -1.0F, 5.0F, 5.0F, 1.0F, new CubeDeformation(0.00045F)), PartPose.m_171423_(1.4F, -2.1F, -3.3F, 0.0F, 0.0F, 0.0F));
        suitHead.m_171599_("cube28", CubeListBuilder.m_171558_().m_171514_(48, 0).m_171488_(-3.0F, -4.0F, -1.0F, 8.0F, 6.0F, 1.0F, new CubeDeformation(0.00045F)), PartPose.m_171423_(-2.4F, -5.5F, -3.7F, -0.15623F, -0.01635F, 0.38525F));
        // cube29 differs from cube27 only by the extra m_171480_ call in its builder chain and by
        // its x position.
        suitHead.m_171599_("cube29", CubeListBuilder.m_171558_().m_171514_(12, 50).m_171480_().m_171488_(-2.0F, -4.0F, -1.0F, 5.0F, 5.0F, 1.0F, new CubeDeformation(0.00045F)), PartPose.m_171423_(-2.4F, -2.1F, -3.3F, 0.0F, 0.0F, 0.0F));

        // part3 turns its whole subtree 2.74889 rad (157.5°) about y; part4 nests under it, so
        // part4's own rotation applies on top of this one.
        PartDefinition part3 = suitHead.m_171599_("part3", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.5F, 0.1F, 8.8F, 0.0F, 2.74889F, 0.0F));
        part3.m_171599_("cube30", CubeListBuilder.m_171558_().m_171514_(49, 106).m_171488_(-1.72137F, -1.76449F, -1.47371F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.525F)), PartPose.m_171423_(-3.01098F, -4.96145F, 6.82427F, 0.64102F, -1.26549F, 0.70436F));
        part3.m_171599_("cube31", CubeListBuilder.m_171558_().m_171514_(35, 112).m_171488_(-1.72137F, -1.57278F, -2.36192F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.85F)), PartPose.m_171423_(-3.61098F, -5.66145F, 7.02427F, -0.58071F, -1.26549F, 0.70436F));
        part3.m_171599_("cube32", CubeListBuilder.m_171558_().m_171514_(53, 79).m_171488_(-1.72737F, -0.81714F, -2.47607F, 4.0F, 4.0F, 5.0F, new CubeDeformation(-0.65F)), PartPose.m_171423_(-1.64151F, -7.05183F, 6.86703F, -1.15378F, -1.27145F, 0.75512F));
        part3.m_171599_("cube33", CubeListBuilder.m_171558_().m_171514_(57, 64).m_171488_(2.27263F, -0.81714F, -2.47607F, 0.0F, 4.0F, 5.0F, new CubeDeformation(-0.65F)), PartPose.m_171423_(0.35849F, -7.65183F, 7.16703F, -2.29934F, -1.07686F, 2.5432F));
        part3.m_171599_("cube34", CubeListBuilder.m_171558_().m_171514_(57, 64).m_171488_(2.27263F, -0.81714F, -2.47607F, 0.0F, 4.0F, 5.0F, new CubeDeformation(-0.65F)), PartPose.m_171423_(0.05849F, -5.95183F, 7.16703F, -2.8766F, -1.10642F, 2.72157F));

        // part4 rotates on all three axes and its ten cubes rotate again on top of that, so their
        // positions cannot be read directly in head coordinates; moving part3 or part4 moves all
        // of them.
        PartDefinition part4 = part3.m_171599_("part4", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.85849F, -4.75183F, 2.26703F, 1.05399F, -1.17432F, -1.08794F));
        part4.m_171599_("cube35", CubeListBuilder.m_171558_().m_171514_(53, 79).m_171488_(-1.64008F, -0.66749F, -2.8366F, 4.0F, 4.0F, 5.0F, new CubeDeformation(-0.65F)), PartPose.m_171423_(1.2F, -2.0F, 0.4F, -1.15378F, -1.27145F, 1.01692F));
        part4.m_171599_("cube36", CubeListBuilder.m_171558_().m_171514_(49, 106).m_171488_(-1.6284F, -2.1442F, -1.55844F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.525F)), PartPose.m_171423_(-0.96947F, -0.20962F, 0.45724F, 0.64102F, -1.26549F, 0.21567F));
        part4.m_171599_("cube37", CubeListBuilder.m_171558_().m_171514_(49, 98).m_171488_(-1.6284F, -1.99476F, -2.58843F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.225F)), PartPose.m_171423_(-0.96947F, -0.20962F, 0.45724F, -0.05711F, -1.26549F, 0.21567F));
        part4.m_171599_("cube38", CubeListBuilder.m_171558_().m_171514_(35, 112).m_171488_(-1.6284F, -1.62302F, -2.74771F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.85F)), PartPose.m_171423_(-0.96947F, -0.20962F, 0.45724F, -0.58071F, -1.26549F, 0.21567F));
        part4.m_171599_("cube39", CubeListBuilder.m_171558_().m_171514_(53, 79).m_171488_(-1.72737F, -0.81714F, -2.47607F, 4.0F, 4.0F, 5.0F, new CubeDeformation(-0.65F)), PartPose.m_171423_(1.2F, -1.5F, -2.2F, 2.92871F, -1.44844F, -3.08057F));
        part4.m_171599_("cube40", CubeListBuilder.m_171558_().m_171514_(49, 98).m_171488_(-1.72137F, -1.75835F, -2.27945F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.225F)), PartPose.m_171423_(-0.86947F, -0.80962F, -2.34276F, -2.34789F, -1.46396F, 2.93035F));
        part4.m_171599_("cube41", CubeListBuilder.m_171558_().m_171514_(49, 106).m_171488_(-1.72137F, -1.76449F, -1.47371F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.525F)), PartPose.m_171423_(-0.86947F, -0.80962F, -2.34276F, -1.64976F, -1.46396F, 2.93035F));
        part4.m_171599_("cube42", CubeListBuilder.m_171558_().m_171514_(84, 82).m_171488_(-2.28379F, -1.7535F, -1.44879F, 4.0F, 4.0F, 2.0F, new CubeDeformation(-1.625F)), PartPose.m_171423_(1.52538F, -2.0513F, -3.65693F, 1.86178F, 1.4905F, -1.1021F));
        part4.m_171599_("cube43", CubeListBuilder.m_171558_().m_171514_(35, 112).m_171488_(-1.72137F, -1.57278F, -2.36192F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.85F)), PartPose.m_171423_(0.13053F, -0.00962F, -2.34276F, -2.87149F, -1.46396F, -3.03868F));
        part4.m_171599_("cube44", CubeListBuilder.m_171558_().m_171514_(83, 91).m_171488_(-2.28379F, -1.93305F, -1.56881F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-1.725F)), PartPose.m_171423_(1.06857F, -1.8417F, -3.57095F, -0.49441F, 1.4905F, -1.1021F));

        // Body group, attached under body with the identity pose like the head group.
        PartDefinition suitBody = body.m_171599_("kwami_buster_body", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // Torso shell: the box from (-4, -24, -2) of size 8×12×4, posed at y 24, spans y 0 to 12
        // below the body pivot, the same method as cube1 uses for the head.
        suitBody.m_171599_("cube45", CubeListBuilder.m_171558_().m_171514_(0, 28).m_171488_(-4.0F, -24.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.025F)), PartPose.m_171423_(0.0F, 24.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // part5 shifts its subtree to (0, 5.3, 1.6) without rotation, so every position under it
        // counts from that point and moving part5 moves cube46 to cube61 together.
        PartDefinition part5 = suitBody.m_171599_("part5", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 5.3F, 1.6F, 0.0F, 0.0F, 0.0F));
        part5.m_171599_("cube46", CubeListBuilder.m_171558_().m_171514_(108, 28).m_171488_(-4.0F, -3.0F, -1.0F, 8.0F, 9.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        part5.m_171599_("cube47", CubeListBuilder.m_171558_().m_171514_(110, 44).m_171488_(-3.0F, -2.0F, -1.0F, 6.0F, 7.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, -0.6F, 0.0F, 0.0F, 0.0F));

        // part6 and part7 use opposite z rotations of ±0.69813 rad (40°), and part8 and part9 use
        // ±0.48869 rad (28°), forming mirrored pairs of single-box groups.
        PartDefinition part6 = part5.m_171599_("part6", CubeListBuilder.m_171558_(), PartPose.m_171423_(-0.1F, 7.7F, -0.6F, 0.0F, 0.0F, 0.69813F));
        part6.m_171599_("cube48", CubeListBuilder.m_171558_().m_171514_(21, 112).m_171488_(1.0F, 0.0F, -1.0F, 1.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-5.4F, -3.1F, 0.2F, 0.0F, 0.0F, 0.0F));

        part5.m_171599_("cube49", CubeListBuilder.m_171558_().m_171514_(83, 35).m_171488_(-2.0F, 0.0F, -1.0F, 4.0F, 4.0F, 3.0F, new CubeDeformation(0.001F)), PartPose.m_171423_(0.0F, -0.3F, -0.4F, 0.0F, 0.0F, 0.0F));

        PartDefinition part7 = part5.m_171599_("part7", CubeListBuilder.m_171558_(), PartPose.m_171423_(6.0F, 2.3F, -0.4F, 0.0F, 0.0F, -0.69813F));
        part7.m_171599_("cube50", CubeListBuilder.m_171558_().m_171514_(8, 111).m_171488_(1.0F, -1.0F, -1.0F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-5.4F, -2.8F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition part8 = part5.m_171599_("part8", CubeListBuilder.m_171558_(), PartPose.m_171423_(-5.1F, -3.0F, -0.4F, 0.0F, 0.0F, -0.48869F));
        part8.m_171599_("cube51", CubeListBuilder.m_171558_().m_171514_(22, 99).m_171488_(1.0F, 1.0F, -1.0F, 1.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.3F, -0.1F, 0.0F, 0.0F, 0.0F, 0.0F));

        part5.m_171599_("cube52", CubeListBuilder.m_171558_().m_171514_(8, 103).m_171488_(1.0F, 1.0F, -1.0F, 1.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.6F, -4.3F, -0.4F, 0.0F, 0.0F, 0.0F));
        // A 12×12×9 box shrunk 3.75 on each side leaves 12 - 7.5 = 4.5 by 4.5 by 9 - 7.5 = 1.5
        // units.
        part5.m_171599_("cube53", CubeListBuilder.m_171558_().m_171514_(86, 0).m_171488_(-6.0F, -3.1F, -3.075F, 12.0F, 12.0F, 9.0F, new CubeDeformation(-3.75F)), PartPose.m_171423_(0.0F, -1.2F, -0.5F, 0.0F, 0.0F, 0.0F));

        PartDefinition part9 = part5.m_171599_("part9", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.3F, -2.1F, -0.5F, 0.0F, 0.0F, 0.48869F));
        part9.m_171599_("cube54", CubeListBuilder.m_171558_().m_171514_(33, 99).m_171488_(1.0F, 1.0F, -1.0F, 1.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.9F, -3.1F, 0.1F, 0.0F, 0.0F, 0.0F));

        // part10 tilts -0.17453 rad (-10°) about x and part11 adds the same again, so part12 and
        // its six cubes sit at a combined -20°.
        PartDefinition part10 = part5.m_171599_("part10", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 5.8F, 0.4F, -0.17453F, 0.0F, 0.0F));
        part10.m_171599_("cube55", CubeListBuilder.m_171558_().m_171514_(119, 101).m_171488_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition part11 = part10.m_171599_("part11", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.17453F, 0.0F, 0.0F));
        // The identity pose means part12 adds no transform and only groups cube56 to cube61 under
        // part11.
        PartDefinition part12 = part11.m_171599_("part12", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        part12.m_171599_("cube56", CubeListBuilder.m_171558_().m_171514_(117, 124).m_171488_(0.0F, -2.0F, -1.0F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.6F, 0.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        part12.m_171599_("cube57", CubeListBuilder.m_171558_().m_171514_(118, 125).m_171488_(0.0F, -2.0F, -1.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.1F, 0.5F, 2.1F, 0.0F, -0.85521F, 0.0F));
        part12.m_171599_("cube58", CubeListBuilder.m_171558_().m_171514_(118, 125).m_171488_(0.0F, -2.0F, -1.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.9F, 0.5F, 2.2F, 0.0F, -1.97222F, 0.0F));
        part12.m_171599_("cube59", CubeListBuilder.m_171558_().m_171514_(118, 125).m_171488_(0.0F, -2.0F, 1.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.8F, 0.5F, 2.4F, 0.0F, -2.11185F, 0.0F));
        part12.m_171599_("cube60", CubeListBuilder.m_171558_().m_171514_(117, 124).m_171488_(0.0F, -2.0F, 3.0F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, 0.5F, 3.0F, 0.0F, -2.30383F, 0.0F));
        // cube61 turns 3.14159 rad (180°) about z, flipping it relative to its siblings.
        part12.m_171599_("cube61", CubeListBuilder.m_171558_().m_171514_(116, 123).m_171488_(0.0F, -2.0F, 3.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-6.2F, -1.0F, 3.1F, 2.70526F, 0.03491F, 3.14159F));

        // cube62 to cube69 attach straight to the body group, outside part5, so part5's offset
        // does not move them.
        suitBody.m_171599_("cube62", CubeListBuilder.m_171558_().m_171514_(36, 16).m_171488_(-1.0F, 3.0F, -2.425F, 1.0F, 7.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.m_171423_(0.5F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // cube63 and cube66 rotate -1.69297 rad (about -97°) about z and cube64 and cube65 rotate
        // +1.69297, with x positions -2.3 and 2.0, forming left and right pairs.
        suitBody.m_171599_("cube63", CubeListBuilder.m_171558_().m_171514_(36, 24).m_171488_(-1.0F, 3.0F, -2.425F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.m_171423_(-2.3F, 3.8F, 0.0F, 0.0F, 0.0F, -1.69297F));
        suitBody.m_171599_("cube64", CubeListBuilder.m_171558_().m_171514_(36, 24).m_171488_(-1.0F, 3.0F, -2.425F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.m_171423_(2.0F, 5.8F, 0.0F, 0.0F, 0.0F, 1.69297F));
        suitBody.m_171599_("cube65", CubeListBuilder.m_171558_().m_171514_(36, 24).m_171488_(-1.0F, 3.0F, -2.425F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.m_171423_(2.0F, 4.8F, 0.0F, 0.0F, 0.0F, 1.69297F));
        suitBody.m_171599_("cube66", CubeListBuilder.m_171558_().m_171514_(36, 24).m_171488_(-1.0F, 3.0F, -2.425F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.m_171423_(-2.3F, 4.8F, 0.0F, 0.0F, 0.0F, -1.69297F));
        // cube67 and cube68 sit at y 7.7 and grow 0.2 per side, well beyond the torso shell's
        // 0.025, so they stand out from it.
        suitBody.m_171599_("cube67", CubeListBuilder.m_171558_().m_171514_(0, 44).m_171488_(-4.0F, -0.1F, -2.0F, 8.0F, 2.0F, 4.0F, new CubeDeformation(0.2F)), PartPose.m_171423_(0.0F, 7.7F, 0.0F, 0.0F, 0.0F, 0.0F));
        suitBody.m_171599_("cube68", CubeListBuilder.m_171558_().m_171514_(0, 50).m_171488_(-1.0F, -0.1F, -2.0F, 2.0F, 2.0F, 4.0F, new CubeDeformation(0.2F)), PartPose.m_171423_(0.0F, 7.7F, -0.1F, 0.0F, 0.0F, 0.0F));
        // A 9×3×9 box tilted 0.17453 rad (10°) about x.
        suitBody.m_171599_("cube69", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-4.0F, -3.0F, -5.0F, 9.0F, 3.0F, 9.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.5F, 1.9F, 0.9F, 0.17453F, 0.0F, 0.0F));

        // The arm groups follow the same pattern as head and body, under left_arm and right_arm.
        PartDefinition suitLeftArm = leftArm.m_171599_("kwami_buster_left_arm", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // Left arm shell: the box starting at x 4, posed at x -5 and y 22, spans x -1 to 3 and y
        // -2 to 10 around the arm pivot; cube74 on the right arm spans x -3 to 1 over the same y
        // range, its mirror image.
        suitLeftArm.m_171599_("cube70", CubeListBuilder.m_171558_().m_171514_(24, 28).m_171480_().m_171488_(4.0F, -24.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.025F)), PartPose.m_171423_(-5.0F, 22.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // cube71 covers the lower six units of the arm (box y -18 to -12, so 4 to 10 after the
        // pose) and grows 0.125 per side, placing it just outside cube70's 0.025.
        suitLeftArm.m_171599_("cube71", CubeListBuilder.m_171558_().m_171514_(24, 44).m_171488_(4.0F, -18.0F, -2.0F, 4.0F, 6.0F, 4.0F, new CubeDeformation(0.125F)), PartPose.m_171423_(-5.0F, 22.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // cube72 and cube73 tilt -0.22689 rad (-13°) and -0.12217 rad (-7°) about z; on the right
        // arm cube77 and cube76 use the same angles with positive sign.
        suitLeftArm.m_171599_("cube72", CubeListBuilder.m_171558_().m_171514_(48, 7).m_171488_(4.0F, -24.0F, -2.0F, 4.0F, 2.0F, 4.0F, new CubeDeformation(0.225F)), PartPose.m_171423_(0.2F, 22.0F, 0.0F, 0.0F, 0.0F, -0.22689F));
        suitLeftArm.m_171599_("cube73", CubeListBuilder.m_171558_().m_171514_(40, 48).m_171488_(4.0F, -24.0F, -2.0F, 4.0F, 2.0F, 4.0F, new CubeDeformation(0.125F)), PartPose.m_171423_(-2.1F, 23.1F, 0.0F, 0.0F, 0.0F, -0.12217F));

        PartDefinition suitRightArm = rightArm.m_171599_("kwami_buster_right_arm", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        suitRightArm.m_171599_("cube74", CubeListBuilder.m_171558_().m_171514_(24, 28).m_171488_(-8.0F, -24.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.025F)), PartPose.m_171423_(5.0F, 22.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        suitRightArm.m_171599_("cube75", CubeListBuilder.m_171558_().m_171514_(24, 44).m_171488_(-8.0F, -18.0F, -2.0F, 4.0F, 6.0F, 4.0F, new CubeDeformation(0.125F)), PartPose.m_171423_(5.0F, 22.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // cube76 and cube77 keep the left arm's box start of x 4 instead of -8, so their large
        // negative x positions (-9.8 and -12) carry them across to the right side.
        suitRightArm.m_171599_("cube76", CubeListBuilder.m_171558_().m_171514_(40, 48).m_171488_(4.0F, -24.0F, -2.0F, 4.0F, 2.0F, 4.0F, new CubeDeformation(0.125F)), PartPose.m_171423_(-9.8F, 21.6F, 0.0F, 0.0F, 0.0F, 0.12217F));
        suitRightArm.m_171599_("cube77", CubeListBuilder.m_171558_().m_171514_(48, 7).m_171488_(4.0F, -24.0F, -2.0F, 4.0F, 2.0F, 4.0F, new CubeDeformation(0.225F)), PartPose.m_171423_(-12.0F, 19.3F, 0.0F, 0.0F, 0.0F, 0.22689F));

        // The leg groups follow the same pattern, under right_leg and left_leg.
        PartDefinition suitRightLeg = rightLeg.m_171599_("kwami_buster_right_leg", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // The box from x -3.9, posed at x 1.9, spans x -2 to 2 and y 0 to 12 around the right leg
        // pivot; cube84 starts at -0.1 with a pose of x -1.9 and reaches the same span on the left
        // leg.
        suitRightLeg.m_171599_("cube78", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(-3.9F, -12.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.025F)), PartPose.m_171423_(1.9F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        suitRightLeg.m_171599_("cube79", CubeListBuilder.m_171558_().m_171514_(48, 13).m_171488_(-1.6F, -1.0F, -1.4F, 4.0F, 1.0F, 2.4F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.4F, 12.0F, -1.9F, 0.0F, 0.0F, 0.0F));
        suitRightLeg.m_171599_("cube80", CubeListBuilder.m_171558_().m_171514_(24, 54).m_171488_(-1.6F, -1.0F, -1.2F, 4.0F, 1.0F, 2.2F, new CubeDeformation(0.001F)), PartPose.m_171423_(-0.4F, 11.3F, -1.8F, 0.46745F, 0.00827F, 0.00709F));
        // cube78, cube81 and cube82 share one box with deformations 0.025, 0.125 and 0.155, so
        // each is a slightly larger shell around the one before; cube84 to cube86 do the same on
        // the left leg.
        suitRightLeg.m_171599_("cube81", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.9F, -12.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.125F)), PartPose.m_171423_(1.9F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        suitRightLeg.m_171599_("cube82", CubeListBuilder.m_171558_().m_171514_(40, 32).m_171488_(-3.9F, -12.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.155F)), PartPose.m_171423_(1.9F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // cube83 is a 4×4×1 box offset 1.5 in z and tilted 0.24435 rad (14°) about x.
        suitRightLeg.m_171599_("cube83", CubeListBuilder.m_171558_().m_171514_(36, 54).m_171488_(-3.9F, -10.0F, -2.0F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.155F)), PartPose.m_171423_(1.9F, 12.0F, 1.5F, 0.24435F, 0.0F, 0.0F));

        PartDefinition suitLeftLeg = leftLeg.m_171599_("kwami_buster_left_leg", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // cube84 to cube86 add the m_171480_ call that the matching right-leg cubes do not have.
        suitLeftLeg.m_171599_("cube84", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171480_().m_171488_(-0.1F, -12.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.025F)), PartPose.m_171423_(-1.9F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        suitLeftLeg.m_171599_("cube85", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-0.1F, -12.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.125F)), PartPose.m_171423_(-1.9F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        suitLeftLeg.m_171599_("cube86", CubeListBuilder.m_171558_().m_171514_(40, 32).m_171480_().m_171488_(-0.1F, -12.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.155F)), PartPose.m_171423_(-1.9F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // cube87 to cube89 repeat cube83, cube80 and cube79, except that cube87 sits at x 2.0
        // where cube83 uses 1.9.
        suitLeftLeg.m_171599_("cube87", CubeListBuilder.m_171558_().m_171514_(36, 54).m_171488_(-3.9F, -10.0F, -2.0F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.155F)), PartPose.m_171423_(2.0F, 12.0F, 1.5F, 0.24435F, 0.0F, 0.0F));
        suitLeftLeg.m_171599_("cube88", CubeListBuilder.m_171558_().m_171514_(24, 54).m_171488_(-1.6F, -1.0F, -1.2F, 4.0F, 1.0F, 2.2F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.4F, 11.3F, -1.8F, 0.46745F, 0.00827F, 0.00709F));
        suitLeftLeg.m_171599_("cube89", CubeListBuilder.m_171558_().m_171514_(48, 13).m_171488_(-1.6F, -1.0F, -1.4F, 4.0F, 1.0F, 2.4F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.4F, 12.0F, -1.9F, 0.0F, 0.0F, 0.0F));

        // Wraps the mesh with the two 128 arguments; the constructor expects a root built from
        // this returned definition.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }
}
