// Stand-in for Minecraft 1.20.1's PreparableReloadListener: something reloaded with the resources.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
}
