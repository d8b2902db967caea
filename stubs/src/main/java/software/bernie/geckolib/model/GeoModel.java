// Stand-in for GeckoLib 4's GeoModel: reads the model and animation files it names from the class path (a missing one throws, as in GeckoLib); bones by name, no geometry.
package software.bernie.geckolib.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.renderer.GeoRenderer;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public ResourceLocation getModelResource(T animatable, GeoRenderer<T> renderer) {
        return getModelResource(animatable);
    }

    /** The file's bones (name and parent), kept for getBone as GeckoLib keeps the last model's. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // The file is read and parsed on every call, bones only and no cubes; GeckoLib bakes
        // models once at resource reload and returns the cached one.
        JsonObject geometry = read(location, "Unable to find model").getAsJsonArray("minecraft:geometry")
                .get(0).getAsJsonObject();
        List<GeoBone> topLevel = new ArrayList<>();
        bones.clear();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject json = element.getAsJsonObject();
            GeoBone parent = json.has("parent") ? bones.get(json.get("parent").getAsString()) : null;
            GeoBone bone = new GeoBone(parent, json.get("name").getAsString(), false, 0.0D, false, false);
            bones.put(json.get("name").getAsString(), bone);
            (parent == null ? topLevel : parent.getChildBones()).add(bone);
        }
        return new BakedGeoModel(topLevel);
    }

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(bones.get(name));
    }

    /** Reads the animation file (no playback), then the model's own adjustments, as each GeckoLib render does. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        read(getAnimationResource(animatable), "Unable to find animation.");
        setCustomAnimations(animatable, instanceId, animationState);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    private static JsonObject read(ResourceLocation location, String missing) {
        // Reads assets/namespace/path through the class loader instead of the resource manager, so
        // resource packs are not consulted.
        InputStream in = GeoModel.class.getClassLoader()
                .getResourceAsStream("assets/" + location.m_135827_() + "/" + location.m_135815_());
        if (in == null) throw new RuntimeException(location + ": " + missing);
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().getAdapter(JsonObject.class).fromJson(reader);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
