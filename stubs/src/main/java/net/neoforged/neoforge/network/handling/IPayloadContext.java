// Stand-in for NeoForge's IPayloadContext: who a payload came from or went to, and the main thread.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sending server player for a server-bound payload; the client's player for a client-bound one. */
    Player player();

    /** Runs the work on the main thread; the stand-in is already on it, so it runs at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
