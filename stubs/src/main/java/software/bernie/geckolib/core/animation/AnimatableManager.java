// Stand-in for GeckoLib 4's AnimatableManager: only its ControllerRegistrar.
package software.bernie.geckolib.core.animation;

import java.util.List;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * Holds no controllers or state, unlike GeckoLib's AnimatableManager.
 */
public class AnimatableManager<T extends GeoAnimatable> {
    public record ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) {
        public ControllerRegistrar add(AnimationController<?>... added) {
            controllers.addAll(List.of(added));
            return this;
        }
    }
}
