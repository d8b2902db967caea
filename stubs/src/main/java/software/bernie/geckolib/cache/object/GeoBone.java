// Stand-in for GeckoLib 4's GeoBone: name, parent, cubes and children.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

public class GeoBone {
    private final GeoBone parent;
    private final String name;
    private final List<GeoCube> cubes = new ArrayList<>();
    private final List<GeoBone> children = new ArrayList<>();

    /**
     * Mirror, inflate, dontRender and reset are ignored here; GeckoLib's GeoBone keeps them.
     */
    public GeoBone(GeoBone parent, String name, Boolean mirror, Double inflate, Boolean dontRender, Boolean reset) {
        this.parent = parent;
        this.name = name;
    }

    public GeoBone getParent() {
        return parent;
    }

    @Override
    public String toString() {
        return "GeoBone[" + name + "]";
    }

    public List<GeoCube> getCubes() {
        return cubes;
    }

    public List<GeoBone> getChildBones() {
        return children;
    }
}
