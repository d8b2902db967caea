package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/**
 * Runtime texture for the bright seam along the spreading stone front: the Nemesis stone pattern
 * lifted halfway to white.
 */
public final class NemesisStoneEdge {

    private static final ResourceLocation PATTERN = AntikumaAddon.id(
            "textures/entity/nemesis_stone.png");
    private static final ResourceLocation EDGE = AntikumaAddon.id("nemesis_stone_edge");
    /**
     * Built on first use and kept, the fallback too, so a failed build is not retried.
     */
    private static ResourceLocation texture;

    private NemesisStoneEdge() {}

    /**
     * The plain pattern stands in when the pattern can't be read.
     */
    public static ResourceLocation texture() {
        if (texture == null) texture = create();
        return texture;
    }

    private static ResourceLocation create() {
        try {
            Optional<Resource> patternResource = Minecraft.m_91087_().m_91098_()
                    .m_213713_(PATTERN);
            if (patternResource.isEmpty()) return PATTERN;
            try (InputStream stream = patternResource.get().m_215507_();
                 NativeImage pattern = NativeImage.m_85058_(stream)) {
                NativeImage edge = new NativeImage(pattern.m_84982_(), pattern.m_85084_(), true);
                for (int y = 0; y < pattern.m_85084_(); y++) {
                    for (int x = 0; x < pattern.m_84982_(); x++) {
                        int pixel = pattern.m_84985_(x, y);
                        // Each colour byte moves halfway to 255 (0x40 becomes 0x9F); alpha is
                        // kept.
                        int lifted = pixel & 0xFF000000;
                        for (int shift = 0; shift < 24; shift += 8) {
                            lifted |= ((((pixel >> shift) & 0xFF) + 255) / 2) << shift;
                        }
                        edge.m_84988_(x, y, lifted);
                    }
                }
                Minecraft.m_91087_().m_91097_().m_118495_(EDGE, new DynamicTexture(edge));
                return EDGE;
            }
        } catch (Exception ignored) {
            return PATTERN;
        }
    }
}
