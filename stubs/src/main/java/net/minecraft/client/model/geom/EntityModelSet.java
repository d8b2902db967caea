// Stand-in for Minecraft 1.20.1's EntityModelSet (SRG names): bakes registered layer definitions into part trees.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class EntityModelSet {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new ConcurrentHashMap<>();

    static {
        // Only these three layers and those passed to register exist, so any other layer makes
        // m_171103_ throw, while Minecraft bakes every vanilla layer.
        LAYERS.put(ModelLayers.f_171162_, () -> humanoid(true));
        LAYERS.put(ModelLayers.f_171164_, () -> humanoid(false));
        LAYERS.put(ModelLayers.f_171165_, () -> humanoid(false));
    }

    /** Host hook: registers a layer definition (what Forge's RegisterLayerDefinitions collects). */
    public static void register(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
        LAYERS.put(layer, definition);
    }

    public ModelPart m_171103_(ModelLayerLocation layer) {
        Supplier<LayerDefinition> definition = LAYERS.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.get().m_171564_();
    }

    private static LayerDefinition humanoid(boolean player) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        String[] parts = player
                ? new String[]{"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg", "ear", "cloak",
                        "left_sleeve", "right_sleeve", "left_pants", "right_pants", "jacket"}
                : new String[]{"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"};
        for (String name : parts) {
            PartPose pose = switch (name) {
                case "right_arm", "right_sleeve" -> PartPose.m_171419_(-5.0F, 2.0F, 0.0F);
                case "left_arm", "left_sleeve" -> PartPose.m_171419_(5.0F, 2.0F, 0.0F);
                case "right_leg", "right_pants" -> PartPose.m_171419_(-1.9F, 12.0F, 0.0F);
                case "left_leg", "left_pants" -> PartPose.m_171419_(1.9F, 12.0F, 0.0F);
                default -> PartPose.f_171404_;
            };
            // Every part gets the same 8x8x8 cube, unlike Minecraft's meshes, whose parts have
            // their own box sizes.
            root.m_171599_(name, CubeListBuilder.m_171558_().m_171481_(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F), pose);
        }
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
