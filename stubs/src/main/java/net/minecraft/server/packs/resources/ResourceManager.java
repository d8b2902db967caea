// Stand-in for Minecraft 1.20.1's ResourceManager (SRG names): assets looked up by id.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation id);

    default Resource m_215593_(ResourceLocation id) throws FileNotFoundException {
        return m_213713_(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
    }

    /** Plain host hook: a manager reading assets/<namespace>/<path> from the class path. */
    static ResourceManager classpath() {
        ClassLoader loader = ResourceManager.class.getClassLoader();
        return id -> {
            String path = "assets/" + id.m_135827_() + "/" + id.m_135815_();
            return loader.getResource(path) == null ? Optional.empty() : Optional.of(new Resource(() -> loader.getResourceAsStream(path)));
        };
    }
}
