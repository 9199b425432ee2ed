// Stand-in for Minecraft's DeltaTracker (host): how far the frame is between two ticks; no HUD
// layer asks, so it holds nothing.
package net.minecraft.client;

public interface DeltaTracker {
    /** The tracker the stand-in hands to every HUD layer. */
    DeltaTracker ONE = new DeltaTracker() {
    };
}
