/*
 * Turns a texture location into one drawn in a scarlet palette, and remembers the answer for each
 * input string. A request checks the cache first. On a miss, it uses an image under the addon's
 * own namespace when one exists for a nastyas_miracle_stones_mod texture. Otherwise it reads the
 * source image, recolours each pixel, and registers the result as a dynamic texture under a
 * generated id. Any failure falls back to the original string, and that fallback is cached too, so
 * a failing texture is not tried again.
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

public final class ScarletTextures {
    /**
     * Maps an input location string to the string to draw instead. Entries are never removed, and
     * a value equal to its key means no scarlet version was made.
     */
    private static final Map<String, String> CACHE = new HashMap<>();

    private ScarletTextures() {
    }

    public static String scarletTexture(String originalTexture) {
        // Null and blank strings are returned unchanged and never reach the cache.
        if (originalTexture == null || originalTexture.isBlank()) {
            return originalTexture;
        }

        return CACHE.computeIfAbsent(originalTexture, ScarletTextures::createScarletTexture);
    }

    public static ResourceLocation scarletTexture(ResourceLocation originalTexture) {
        if (originalTexture == null) {
            return null;
        }

        // The cached string is parsed back into a location, and if that parse yields null the
        // caller gets the original location.
        ResourceLocation scarlet = ResourceLocation.m_135820_(scarletTexture(originalTexture.toString()));
        return scarlet == null ? originalTexture : scarlet;
    }

    private static String createScarletTexture(String originalTexture) {
        ResourceLocation source = ResourceLocation.m_135820_(originalTexture);
        if (source == null) {
            return originalTexture;
        }

        // A ready-made override wins over generation, so no pixels are read when one exists.
        ResourceLocation override = scarletOverride(source);
        if (override != null) {
            return override.toString();
        }

        try {
            Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(source);
            // A location with no backing resource is left as it is.
            if (resource.isEmpty()) {
                return originalTexture;
            }

            // The stream and the decoded source image are closed by try-with-resources, while the
            // new image is handed on to DynamicTexture.
            try (InputStream stream = resource.get().m_215507_(); NativeImage image = NativeImage.m_85058_(stream)) {
                NativeImage scarlet = new NativeImage(image.m_84982_(), image.m_85084_(), true);
                for (int y = 0; y < image.m_85084_(); y++) {
                    for (int x = 0; x < image.m_84982_(); x++) {
                        int pixel = image.m_84985_(x, y);
                        int alpha = FastColor.ABGR32.m_266503_(pixel);
                        int red = FastColor.ABGR32.m_266313_(pixel);
                        int green = FastColor.ABGR32.m_266446_(pixel);
                        int blue = FastColor.ABGR32.m_266247_(pixel);
                        // Push brightness into the red channel and damp green and blue
                        int luma = (int) (red * 0.299F + green * 0.587F + blue * 0.114F);
                        // Example: a pure green pixel (0,255,0) gives luma 149, so red becomes
                        // 217, green 56 and blue 0. A black pixel becomes 98,0,0. The min and max
                        // keep the results inside 0..255, and alpha passes through.
                        int outRed = Math.min(255, (int) (luma * 0.80F + 98));
                        int outGreen = Math.max(0, (int) (green * 0.22F));
                        int outBlue = Math.max(0, (int) (blue * 0.28F));
                        // Arguments go in alpha, blue, green, red order, matching the ABGR32
                        // packing the channels were read with.
                        scarlet.m_84988_(x, y, FastColor.ABGR32.m_266248_(alpha, outBlue, outGreen, outRed));
                    }
                }

                // The id is built from the hex form of the original string's hash code, so two
                // strings with equal hash codes map to the same generated id.
                ResourceLocation generated = AntikumaAddon.id("scarlet/" + Integer.toHexString(originalTexture.hashCode()).replace('-', '_'));
                Minecraft.m_91087_().m_91097_().m_118495_(generated, new DynamicTexture(scarlet));
                return generated.toString();
            }
        } catch (Exception exception) {
            AntikumaAddon.LOGGER.warn("Could not create scarlet texture for {}", originalTexture, exception);
            return originalTexture;
        }
    }

    private static ResourceLocation scarletOverride(ResourceLocation source) {
        // Only nastyas_miracle_stones_mod locations whose path starts with textures/ can have an
        // override. For example, textures/entity/x.png maps to the addon's
        // textures/scarlet/entity/x.png, and it is used only if a resource exists there.
        if (!"nastyas_miracle_stones_mod".equals(source.m_135827_()) || !source.m_135815_().startsWith("textures/")) {
            return null;
        }

        ResourceLocation override = AntikumaAddon.id("textures/scarlet/" + source.m_135815_().substring("textures/".length()));
        return Minecraft.m_91087_().m_91098_().m_213713_(override).isPresent() ? override : null;
    }
}
