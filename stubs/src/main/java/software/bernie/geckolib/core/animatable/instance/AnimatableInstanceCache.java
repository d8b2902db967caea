// Stand-in for GeckoLib 4's AnimatableInstanceCache: animation is not rebuilt, it only knows its animatable.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    @Override
    public String toString() {
        return "AnimatableInstanceCache[" + animatable.getClass().getSimpleName() + "]";
    }
}
