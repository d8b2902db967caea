// Stand-in for GeckoLib 4's GeoVertex.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

public record GeoVertex(Vector3f position) {
}
