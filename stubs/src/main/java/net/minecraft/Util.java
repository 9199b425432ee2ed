// Stand-in for Minecraft's Util: the game clock. It is the host's own clock, which only moves when
// the host advances it, so timed UI (hover delays) runs the same on every machine.
package net.minecraft;

public final class Util {
    private static long millis = 1_000_000L;

    private Util() {
    }

    public static long getMillis() {
        return millis;
    }

    /** Host input: lets the given time pass. */
    public static void advanceMillis(long ms) {
        millis += ms;
    }
}
