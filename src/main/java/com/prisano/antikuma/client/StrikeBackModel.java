/*
 * GeckoLib model for StrikeBack that supplies its geometry, texture and animation files. On each
 * custom-animation pass it also measures the lowest point reached by the left and right leg bones.
 * The measurement walks each bone tree with a fresh PoseStack, applying GeckoLib's RenderUtils
 * bone and cube transforms, and stores the negated minimum y in groundOffset for getGroundOffset
 * to return.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.entity.StrikeBackEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.RenderUtils;

/**
 * GeckoLib model for StrikeBack that also measures how far the legs reach
 * below the model origin.
 */
public final class StrikeBackModel extends GeoModel<StrikeBackEntity> {
    /**
     * Recomputed on every setCustomAnimations call, and 0 before the first call. A lowest vertex
     * at y -1.5 gives 1.5, and if neither leg has any vertices the value becomes negative
     * infinity.
     */
    private float groundOffset;

    @Override
    public ResourceLocation getModelResource(StrikeBackEntity entity) {
        return AntikumaAddon.id("geo/strike_back.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(StrikeBackEntity entity) {
        return AntikumaAddon.id("textures/entity/strike_back.png");
    }

    @Override
    public ResourceLocation getAnimationResource(StrikeBackEntity entity) {
        return AntikumaAddon.id("animations/strike_back.animation.json");
    }

    @Override
    public void setCustomAnimations(
            StrikeBackEntity animatable,
            long instanceId,
            AnimationState<StrikeBackEntity> state
    ) {
        PoseStack pose = new PoseStack();
        // orElseThrow throws NoSuchElementException when the model has no bone with that name.
        GeoBone left = getBone("LeftLeg").orElseThrow();
        GeoBone right = getBone("RightLeg").orElseThrow();
        // Offset that brings the lowest leg vertex up to y = 0.
        groundOffset = -Math.min(minimumY(left, pose), minimumY(right, pose));
    }

    float getGroundOffset() {
        return groundOffset;
    }

    static float minimumY(GeoBone bone, PoseStack pose) {
        // Every push has a matching pop, both for this bone and for each cube in the loop, so the
        // pose comes back as it was passed in.
        pose.m_85836_();
        RenderUtils.prepMatrixForBone(pose, bone);
        // Starting at positive infinity means a bone tree with no vertices returns infinity, which
        // never lowers the minimum found in other bones.
        float minimum = Float.POSITIVE_INFINITY;
        for (GeoCube cube : bone.getCubes()) {
            pose.m_85836_();
            RenderUtils.translateToPivotPoint(pose, cube);
            RenderUtils.rotateMatrixAroundCube(pose, cube);
            RenderUtils.translateAwayFromPivotPoint(pose, cube);
            // Only the y of the transformed point (x, y, z, 1) is needed, which is m01*x + m11*y +
            // m21*z + m31.
            Matrix4f position = pose.m_85850_().m_252922_();
            for (GeoQuad quad : cube.quads()) {
                if (quad == null) {
                    continue;
                }
                for (GeoVertex vertex : quad.vertices()) {
                    Vector3f point = vertex.position();
                    float y = position.m01() * point.x
                            + position.m11() * point.y
                            + position.m21() * point.z
                            + position.m31();
                    minimum = Math.min(minimum, y);
                }
            }
            pose.m_85849_();
        }
        // Children are measured inside this bone's pushed pose, so their transforms stack on top
        // of the parent's.
        for (GeoBone child : bone.getChildBones()) {
            minimum = Math.min(minimum, minimumY(child, pose));
        }
        pose.m_85849_();
        return minimum;
    }
}
