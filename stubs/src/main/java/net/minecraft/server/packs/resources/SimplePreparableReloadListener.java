// Stand-in for Minecraft's SimplePreparableReloadListener: prepare off-thread, then apply.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    protected abstract T prepare(ResourceManager manager, ProfilerFiller profiler);

    protected abstract void apply(T prepared, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public final void reload(ResourceManager manager) {
        // Both steps run here on the calling thread; Minecraft prepares off-thread.
        T prepared = prepare(manager, InactiveProfiler.INSTANCE);
        apply(prepared, manager, InactiveProfiler.INSTANCE);
    }
}
