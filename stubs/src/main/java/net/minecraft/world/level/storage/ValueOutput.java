// Stand-in for Minecraft's ValueOutput: where a block entity writes its saved data.
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    void discard(String key);

    ValueOutput child(String key);

    ValueOutputList childrenList(String key);

    interface ValueOutputList {
        ValueOutput addChild();

        boolean isEmpty();
    }
}
