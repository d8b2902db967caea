/*
 * Decides whether an entity is drawn with a greyed texture. This applies only to living entities
 * in the miraculous villager or pillager form, with a miraculous active, that the AntikumaHit
 * client state marks as disrupted by UUID. textureIfDisrupted returns the grey texture or the
 * input unchanged. renderTypeIfDisrupted wraps the grey texture in a render type, or returns null
 * so callers keep their own. Errors are logged and fall back to the original.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.power.AntikumaHit;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class GreyRender {
    private GreyRender() {}

    public static RenderType renderTypeIfDisrupted(Entity entity, ResourceLocation texture) {
        ResourceLocation replacement = textureIfDisrupted(entity, texture);
        // Null also covers the case where grey creation fell back to the same location, so callers
        // see "no replacement".
        if (texture == null || texture.equals(replacement)) return null;
        try {
            return RenderType.m_110458_(replacement);
        } catch (RuntimeException exception) {
            AntikumaAddon.LOGGER.warn("Could not create disrupted render type for {}", texture, exception);
            return null;
        }
    }

    public static ResourceLocation textureIfDisrupted(Entity entity, ResourceLocation texture) {
        // The checks run cheapest first, and any failed check returns the input texture unchanged.
        if (texture == null || !(entity instanceof LivingEntity living) || !NastiaCompat.isMiraculousVillagerOrPillagerForm(living) || !isDisruptedAndTransformed(living)) return texture;
        try {
            return GreyTextures.greyTexture(texture);
        } catch (RuntimeException exception) {
            AntikumaAddon.LOGGER.warn("Could not apply disrupted mob texture {}", texture, exception);
            return texture;
        }
    }

    public static boolean isDisruptedAndTransformed(LivingEntity entity) {
        return entity != null && NastiaCompat.isAnyMiraculousActive(entity) && AntikumaHit.ClientState.isDisrupted(entity.m_20148_());
    }
}
