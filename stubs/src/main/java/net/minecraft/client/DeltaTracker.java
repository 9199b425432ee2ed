// Stand-in for Minecraft's DeltaTracker (host): how far the frame is between two ticks.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    /** The stand-in draws each frame at the end of the last tick. */
    DeltaTracker ONE = runsNormally -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
