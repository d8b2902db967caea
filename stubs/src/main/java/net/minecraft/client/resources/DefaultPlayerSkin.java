// Stand-in for Minecraft 1.20.1's DefaultPlayerSkin (SRG names): Steve or Alex by UUID.
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static boolean slim(UUID id) {
        return (id.hashCode() & 1) == 1;
    }

    public static ResourceLocation m_118627_(UUID id) {
        return new ResourceLocation("minecraft", slim(id) ? "textures/entity/player/slim/alex.png"
                : "textures/entity/player/wide/steve.png");
    }

    public static String m_118629_(UUID id) {
        return slim(id) ? "slim" : "default";
    }
}
