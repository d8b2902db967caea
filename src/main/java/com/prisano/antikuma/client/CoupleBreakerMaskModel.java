/*
 * Builds the mesh for the mask that CoupleBreakerMaskLayer draws: one part named "head", made of
 * two thin boxes on a 128 by 128 texture. It is published under LAYER_LOCATION with layer name
 * "main", which is the location the layer's constructor looks up.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class CoupleBreakerMaskModel {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            AntikumaAddon.id("couple_breaker_mask"),
            "main"
    );

    private CoupleBreakerMaskModel() {
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The name must stay "head" to match the layer's lookup. With x 7.5 wide, the face plate
        // runs from -3.75 to 3.75. The 8.0-wide strip spans y -8.0 to -6.85 and so overlaps the
        // plate's top at -7.25.
        root.m_171599_(
                "head",
                CubeListBuilder.m_171558_()
                        .m_171514_(8, 29)
                        .m_171481_(-3.75F, -7.25F, -4.28F, 7.5F, 5.75F, 0.32F)
                        .m_171514_(0, 21)
                        .m_171481_(-4.0F, -8.0F, -4.22F, 8.0F, 1.15F, 0.28F),
                PartPose.f_171404_
        );
        // The UV offsets 8,29 and 0,21 above are read against this 128 by 128 size.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }
}
