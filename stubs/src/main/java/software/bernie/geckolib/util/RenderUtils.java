// Stand-in for GeckoLib 4's RenderUtils: bones and cubes carry no transforms here (no geometry is loaded), so these leave the pose as is.
package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;

public final class RenderUtils {
    private RenderUtils() {
    }

    public static void prepMatrixForBone(PoseStack poseStack, GeoBone bone) {
    }

    public static void translateToPivotPoint(PoseStack poseStack, GeoCube cube) {
    }

    public static void rotateMatrixAroundCube(PoseStack poseStack, GeoCube cube) {
    }

    public static void translateAwayFromPivotPoint(PoseStack poseStack, GeoCube cube) {
    }
}
