/*
 * Chooses which item texture to show for an animation age. It fades from the normal texture to the
 * active one between ages 6 and 10, and back again between 50 and 54. Each fade frame is quantized
 * into one of 16 steps. Steps 1 to 15 are built on first use by mixing the two PNGs pixel by
 * pixel. Each built image is registered as a dynamic texture and remembered in the shared BLENDS
 * array, so each step is generated at most once.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.Mth;

public final class NemesisActiveTextures {
    private static final ResourceLocation NORMAL = AntikumaAddon.id("textures/item/nemesis.png");
    private static final ResourceLocation ACTIVE = AntikumaAddon.id("textures/item/nemesis_active.png");
    private static final int STEPS = 16;
    /**
     * Index step - 1 holds the location for blend steps 1 to 15, because steps 0 and 16 map
     * straight to NORMAL and ACTIVE.
     */
    private static final ResourceLocation[] BLENDS = new ResourceLocation[STEPS - 1];

    private NemesisActiveTextures() {
    }

    public static ResourceLocation texture(float age) {
        if (age < 6.0F) {
            return NORMAL;
        }

        float alpha;
        if (age < 10.0F) {
            alpha = (age - 6.0F) / 4.0F;
        } else if (age < 50.0F) {
            return ACTIVE;
        } else if (age < 54.0F) {
            alpha = (54.0F - age) / 4.0F;
        } else {
            return NORMAL;
        }

        alpha = Mth.m_14036_(alpha, 0.0F, 1.0F);
        // Smoothstep easing before quantizing to a blend step
        alpha = alpha * alpha * (3.0F - 2.0F * alpha);
        // For example, age 7 gives alpha 0.25, which eases to 0.15625; times 16 that is 2.5, which
        // rounds to step 3.
        int step = Math.round(alpha * STEPS);
        if (step <= 0) {
            return NORMAL;
        }
        if (step >= STEPS) {
            return ACTIVE;
        }

        ResourceLocation cached = BLENDS[step - 1];
        if (cached != null) {
            return cached;
        }
        cached = blend(step);
        // Whatever blend returns is cached, including ACTIVE after a failure, so a failed step is
        // not attempted again.
        BLENDS[step - 1] = cached;
        return cached;
    }

    private static ResourceLocation blend(int step) {
        try {
            Resource normalResource = Minecraft.m_91087_().m_91098_().m_215593_(NORMAL);
            Resource activeResource = Minecraft.m_91087_().m_91098_().m_215593_(ACTIVE);
            try (InputStream normalStream = normalResource.m_215507_();
                 InputStream activeStream = activeResource.m_215507_();
                 NativeImage normal = NativeImage.m_85058_(normalStream);
                 NativeImage active = NativeImage.m_85058_(activeStream)) {
                // Pixels are paired by matching coordinates, so images of different sizes are not
                // mixed and ACTIVE is used instead.
                if (normal.m_84982_() != active.m_84982_() || normal.m_85084_() != active.m_85084_()) {
                    return ACTIVE;
                }

                NativeImage image = new NativeImage(normal.m_84982_(), normal.m_85084_(), true);
                // This uses the quantized step fraction rather than the eased value; for instance,
                // step 8 gives 0.5.
                float alpha = step / (float) STEPS;
                for (int y = 0; y < image.m_85084_(); y++) {
                    for (int x = 0; x < image.m_84982_(); x++) {
                        int from = normal.m_84985_(x, y);
                        int to = active.m_84985_(x, y);
                        int blended = 0;
                        // Each of the four 8-bit channels is mixed separately with alpha, rounded,
                        // and shifted back into its original position.
                        for (int shift = 0; shift <= 24; shift += 8) {
                            int channel = Math.round(Mth.m_14179_(alpha, (from >>> shift) & 0xFF, (to >>> shift) & 0xFF));
                            blended |= channel << shift;
                        }
                        image.m_84988_(x, y, blended);
                    }
                }

                // Each step gets its own generated name, such as fade_8, under which the new
                // DynamicTexture is registered.
                ResourceLocation generated = AntikumaAddon.id("nemesis_active/fade_" + step);
                Minecraft.m_91087_().m_91097_().m_118495_(generated, new DynamicTexture(image));
                return generated;
            }
        } catch (Exception exception) {
            // Any failure to read or decode either resource falls back to the fully active
            // texture.
            return ACTIVE;
        }
    }
}
