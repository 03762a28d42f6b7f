// Stand-in for Minecraft's PreparableReloadListener: something reloaded when the data packs are (re)loaded.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /**
     * This runs synchronously here, while Minecraft's reload takes executors and returns a
     * CompletableFuture.
     */
    void reload(ResourceManager manager);
}
