// Stand-in for FML's FMLEnvironment: the stand-in always runs the client dist (one process
// playing singleplayer).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {
    }

    public static Dist getDist() {
        return Dist.CLIENT;
    }
}
