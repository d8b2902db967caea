/*
 * Decides whether an entity or an armour piece is drawn with the scarlet look. textureIfScarlet
 * maps a vanilla texture to its scarlet variant, and returns the input unchanged when the entity
 * isn't scarlet or the lookup throws. renderTypeIfScarlet builds on that and returns null whenever
 * the texture did not change, so callers keep their vanilla render type.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.power.ScarletPower;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class ScarletRender {
    private ScarletRender() {
    }

    /**
     * Returns the scarlet render type for an already-selected vanilla texture. Returns null when
     * nothing changes (non-scarlet, missing texture, resolution failure), which keeps the vanilla
     * render type.
     */
    public static RenderType renderTypeIfScarlet(Entity entity, ResourceLocation vanillaTexture) {
        ResourceLocation scarletTexture = textureIfScarlet(entity, vanillaTexture);
        // Equality with the input covers both the non-scarlet case and a logged lookup failure.
        if (vanillaTexture == null || vanillaTexture.equals(scarletTexture)) {
            return null;
        }

        try {
            return RenderType.m_110458_(scarletTexture);
        } catch (RuntimeException ex) {
            // Failures are logged and swallowed, so a bad texture never aborts the render.
            AntikumaAddon.LOGGER.warn("Could not create scarlet render type for {}", vanillaTexture, ex);
            return null;
        }
    }

    public static ResourceLocation textureIfScarlet(Entity entity, ResourceLocation vanillaTexture) {
        if (vanillaTexture == null || !ScarletPower.isScarletVisual(entity)) {
            return vanillaTexture;
        }

        try {
            return ScarletTextures.scarletTexture(vanillaTexture);
        } catch (RuntimeException ex) {
            AntikumaAddon.LOGGER.warn("Could not apply scarlet texture {}", vanillaTexture, ex);
            return vanillaTexture;
        }
    }

    public static boolean shouldTintArmor(LivingEntity entity, ItemStack stack) {
        // Armour is tinted only for a Miraculous armour stack, and only when either the wearer or
        // the stack itself has the scarlet state.
        return entity != null
                && stack != null
                && !stack.m_41619_()
                && NastiaCompat.isMiraculousArmor(stack)
                && (ScarletPower.isScarletVisual(entity) || ScarletPower.isScarletGear(stack));
    }
}
