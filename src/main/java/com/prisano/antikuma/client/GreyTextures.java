/*
 * Makes greyscale copies of textures and caches them by location string. A cached value is either
 * a generated dynamic texture location or the original string, so a texture that failed is not
 * tried again. createGreyTexture reads the image from the resource manager, maps each pixel to a
 * lifted, capped luma grey while keeping alpha, and registers the result under a name derived from
 * the original string's hash. The plain HashMap has no locking.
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
import net.minecraft.util.FastColor;

public final class GreyTextures {
    private static final Map<String, String> CACHE = new HashMap<>();

    private GreyTextures() {}

    public static String greyTexture(String original) {
        // Null and blank strings are returned without touching the cache.
        if (original == null || original.isBlank()) return original;
        return CACHE.computeIfAbsent(original, GreyTextures::createGreyTexture);
    }

    public static ResourceLocation greyTexture(ResourceLocation original) {
        if (original == null) return null;
        ResourceLocation result = ResourceLocation.m_135820_(greyTexture(original.toString()));
        // Keeps the original when the cached string does not parse back to a location.
        return result == null ? original : result;
    }

    private static String createGreyTexture(String original) {
        ResourceLocation source = ResourceLocation.m_135820_(original);
        // An unparseable location is cached as itself.
        if (source == null) return original;
        try {
            Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(source);
            if (resource.isEmpty()) return original;
            try (InputStream stream = resource.get().m_215507_(); NativeImage image = NativeImage.m_85058_(stream)) {
                // The new image has the same size; true asks for zero-filled memory.
                NativeImage grey = new NativeImage(image.m_84982_(), image.m_85084_(), true);
                for (int y = 0; y < image.m_85084_(); y++) {
                    for (int x = 0; x < image.m_84982_(); x++) {
                        int pixel = image.m_84985_(x, y);
                        int alpha = FastColor.ABGR32.m_266503_(pixel);
                        int r = FastColor.ABGR32.m_266313_(pixel);
                        int g = FastColor.ABGR32.m_266446_(pixel);
                        int b = FastColor.ABGR32.m_266247_(pixel);
                        // The luma weights are the Rec. 601 ones. Black becomes 36, luma 150
                        // becomes 159, and luma 225 and above is capped at 220, so no grey is
                        // fully black or white.
                        int luma = (int) (r * 0.299F + g * 0.587F + b * 0.114F);
                        int value = Math.min(220, (int) (luma * 0.82F + 36.0F));
                        grey.m_84988_(x, y, FastColor.ABGR32.m_266248_(alpha, value, value, value));
                    }
                }
                ResourceLocation generated = AntikumaAddon.id("disrupted/" + Integer.toHexString(original.hashCode()).replace('-', '_'));
                // Registering with the texture manager makes the generated location usable by
                // render types.
                Minecraft.m_91087_().m_91097_().m_118495_(generated, new DynamicTexture(grey));
                return generated.toString();
            }
        } catch (Exception exception) {
            AntikumaAddon.LOGGER.warn("Could not create disrupted suit texture for {}", original, exception);
            return original;
        }
    }
}
