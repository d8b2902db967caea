/*
 * Maps entity texture locations to stone versions built on the client, and caches the result for
 * each source location. A stone version is a new dynamic texture with the source's pixel size,
 * filled by tiling the petrified stone texture. It is registered with the texture manager under a
 * name derived from the source's hash. When that cannot be done, the plain petrified texture is
 * used and is cached in the same way, so a failed location is not retried.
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

/** Produces and caches stone-state texture identifiers. */
public final class StoneTextures {
    private static final ResourceLocation PETRIFIED =
            AntikumaAddon.id("textures/entity/petrified_stone.png");
    private static final Map<ResourceLocation, ResourceLocation> CACHE = new HashMap<>();

    private StoneTextures() {
    }

    public static String stoneTexture(String original) {
        // Null and blank strings come back unchanged, and a string that m_135820_ cannot parse
        // yields the petrified texture's string form.
        if (original == null || original.isBlank()) {
            return original;
        }
        ResourceLocation source = ResourceLocation.m_135820_(original);
        return source == null ? PETRIFIED.toString() : stoneTexture(source).toString();
    }

    public static ResourceLocation stoneTexture(ResourceLocation original) {
        if (original == null) {
            return null;
        }
        // The first request for a location builds and registers its texture; later requests return
        // the cached id without reading any resources.
        return CACHE.computeIfAbsent(original, StoneTextures::createStoneTexture);
    }

    /** The base petrified stone texture. */
    public static ResourceLocation texture() {
        return PETRIFIED;
    }

    private static ResourceLocation createStoneTexture(ResourceLocation original) {
        // The size defaults to 64x64 when the source resource is absent. Sizes read from the
        // source are raised to at least 16 each, so a 20x10 source gives 20x16.
        int width = 64;
        int height = 64;
        try {
            Optional<Resource> source = Minecraft.m_91087_().m_91098_().m_213713_(original);
            if (source.isPresent()) {
                try (InputStream input = source.get().m_215507_();
                     NativeImage image = NativeImage.m_85058_(input)) {
                    width = Math.max(16, image.m_84982_());
                    height = Math.max(16, image.m_85084_());
                }
            }

            Optional<Resource> petrified = Minecraft.m_91087_().m_91098_().m_213713_(PETRIFIED);
            if (petrified.isEmpty()) {
                return PETRIFIED;
            }

            try (InputStream input = petrified.get().m_215507_();
                 NativeImage tile = NativeImage.m_85058_(input)) {
                // Owned by the DynamicTexture once registered, so it is not closed here.
                NativeImage stone = new NativeImage(width, height, true);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Tiles by wrapping the coordinates with the tile's own size. With a 16x16
                        // tile, pixel (18, 3) copies tile pixel (2, 3).
                        stone.m_84988_(x, y, tile.m_84985_(x % tile.m_84982_(), y % tile.m_85084_()));
                    }
                }
                // The name comes from the hex form of the source string's hash code, so the same
                // source always gets the same generated name.
                ResourceLocation generated = AntikumaAddon.id(
                        "petrified/" + Integer.toHexString(original.toString().hashCode())
                );
                Minecraft.m_91087_().m_91097_().m_118495_(generated, new DynamicTexture(stone));
                return generated;
            }
        } catch (Exception ignored) {
            return PETRIFIED;
        }
    }
}
