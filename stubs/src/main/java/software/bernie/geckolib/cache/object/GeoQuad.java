// Stand-in for GeckoLib 4's GeoQuad.
package software.bernie.geckolib.cache.object;

public record GeoQuad(GeoVertex[] vertices) {
}
