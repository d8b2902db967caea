// Stand-in for GeckoLib 4's RawAnimation: the recorded stages.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stages are only text; GeckoLib's other stage builders are absent.
 */
public final class RawAnimation {
    private final List<String> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animation) {
        stages.add("play " + animation);
        return this;
    }

    public RawAnimation thenLoop(String animation) {
        stages.add("loop " + animation);
        return this;
    }

    @Override
    public String toString() {
        return "RawAnimation" + stages;
    }
}
