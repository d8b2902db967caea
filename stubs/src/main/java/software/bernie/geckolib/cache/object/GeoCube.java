// Stand-in for GeckoLib 4's GeoCube.
package software.bernie.geckolib.cache.object;

public record GeoCube(GeoQuad[] quads) {
}
