/*
 * For each source texture location, builds a stone copy sized like the source and tiled from a
 * 32x32 sample of the pattern texture, then registers it as a dynamic texture under a new
 * location. Results are kept in CACHE, including fallbacks to the pattern itself, so each source
 * is built at most once. The sampled pattern is kept in patternPixels once it has loaded, so every
 * build after that reuses it.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/**
 * Runtime skin textures for Nemesis' victim-stone transformations.
 */
public final class NemesisStoneTextures {

    private static final ResourceLocation PATTERN = AntikumaAddon.id(
            "textures/entity/nemesis_stone.png");
    private static final ResourceLocation GENERIC = AntikumaAddon.id("nemesis_stone_generic");
    /**
     * Maps each source location to its generated location; fallback results are stored too, so a
     * failed build is not retried.
     */
    private static final Map<ResourceLocation, ResourceLocation> CACHE = new HashMap<>();
    /**
     * Row-major 32x32 pattern pixels, filled on the first successful load.
     */
    private static int[] patternPixels;

    private NemesisStoneTextures() {}

    /**
     * GENERIC goes through the usual path, and when no resource exists at that id the result is a
     * 64x64 texture.
     */
    public static ResourceLocation generic() {
        return stoneTexture(GENERIC);
    }

    public static String stoneTexture(String originalTexture) {
        ResourceLocation original = ResourceLocation.m_135820_(originalTexture);
        // A string that parses to null yields the pattern location.
        return original == null ? PATTERN.toString() : stoneTexture(original).toString();
    }

    public static ResourceLocation stoneTexture(ResourceLocation originalTexture) {
        if (originalTexture == null) return PATTERN;
        return CACHE.computeIfAbsent(originalTexture, NemesisStoneTextures::create);
    }

    /**
     * Builds a texture at the source texture's resolution (64x64 if it can't be read)
     * filled entirely with the tiled stone pattern.
     */
    private static ResourceLocation create(ResourceLocation originalTexture) {
        int width = 64;
        int height = 64;
        try {
            // Without a resource the size stays 64x64, and each side is at least 16, so an 8x8
            // source gives 16x16.
            Optional<Resource> originalResource = Minecraft.m_91087_().m_91098_()
                    .m_213713_(originalTexture);
            if (originalResource.isPresent()) {
                try (InputStream stream = originalResource.get().m_215507_();
                     NativeImage original = NativeImage.m_85058_(stream)) {
                    width = Math.max(16, original.m_84982_());
                    height = Math.max(16, original.m_85084_());
                }
            }

            int[] pattern = pattern();
            // With no pattern resource there is nothing to tile, so the pattern location is
            // returned.
            if (pattern == null) return PATTERN;

            NativeImage stone = new NativeImage(width, height, true);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Wraps both coordinates to tile the pattern: pixel (40, 70) reads row 6,
                    // column 8, which is index 200.
                    stone.m_84988_(x, y, pattern[y % 32 * 32 + x % 32]);
                }
            }

            // The name is built from the hex hash of the source location string.
            ResourceLocation stoneTexture = AntikumaAddon.id("nemesis_stone/"
                    + Integer.toHexString(originalTexture.toString().hashCode()));
            Minecraft.m_91087_().m_91097_().m_118495_(stoneTexture,
                    new DynamicTexture(stone));
            return stoneTexture;
        } catch (Exception ignored) {
            return PATTERN;
        }
    }

    /**
     * Loads the pattern once and resamples it to 32x32 by nearest sampling: x * width / 32 picks
     * the column, so a 64-wide source uses every second column. Returns null when the resource is
     * missing and leaves patternPixels unset, so a later call tries again.
     */
    private static int[] pattern() throws Exception {
        if (patternPixels != null) return patternPixels;
        Optional<Resource> patternResource = Minecraft.m_91087_().m_91098_()
                .m_213713_(PATTERN);
        if (patternResource.isEmpty()) return null;
        try (InputStream stream = patternResource.get().m_215507_();
             NativeImage pattern = NativeImage.m_85058_(stream)) {
            int[] pixels = new int[32 * 32];
            for (int y = 0; y < 32; y++) {
                for (int x = 0; x < 32; x++) {
                    pixels[y * 32 + x] = pattern.m_84985_(x * pattern.m_84982_() / 32,
                            y * pattern.m_85084_() / 32);
                }
            }
            return patternPixels = pixels;
        }
    }
}
