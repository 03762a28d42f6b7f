// Stand-in for FML's FMLEnvironment: the host here is a physical client (with its integrated server).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Fixed to client here; FML sets it from the side that launched.
     */
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
