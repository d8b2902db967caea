package com.prisano.antikuma.client;

import com.prisano.antikuma.power.PetrifiedPower;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class PetrifiedRender {
    private PetrifiedRender() {
    }

    /**
     * Returns the stone render type for an already-selected vanilla texture, or null to keep
     * the vanilla render type.
     */
    public static RenderType renderType(Entity entity, ResourceLocation vanillaTexture) {
        if (vanillaTexture == null || !isPetrified(entity)) {
            return null;
        }

        // While transitioning, the vanilla render type is kept.
        if (NemesisStoneClient.transitioning(entity)) {
            return null;
        }
        try {
            // The nemesis stone texture is used when active, plain stone otherwise.
            ResourceLocation texture = NemesisStoneClient.active(entity)
                    ? NemesisStoneTextures.stoneTexture(vanillaTexture)
                    : StoneTextures.stoneTexture(vanillaTexture);
            return RenderType.m_110458_(texture);
        } catch (RuntimeException ignored) {
            // Stone texture generation failed; keep the vanilla render type.
            return null;
        }
    }

    public static boolean isPetrified(Entity entity) {
        return PetrifiedPower.isPetrified(entity);
    }
}
