// Stand-in for GeckoLib 4's AnimationController: name, state handler and the animation it was last asked to play; no playback.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation current;
    private double speed = 1.0D;

    /**
     * Ignores transitionTicks and never calls handler; GeckoLib blends over those ticks and runs
     * handler each render.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.handler = handler;
    }

    public void setAnimation(RawAnimation animation) {
        this.current = animation;
    }

    public void forceAnimationReset() {
        current = null;
    }

    public void setAnimationSpeed(double speed) {
        this.speed = speed;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
