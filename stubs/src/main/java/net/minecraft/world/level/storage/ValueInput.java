// Stand-in for Minecraft's ValueInput: where a block entity reads its saved data.
package net.minecraft.world.level.storage;

import java.util.Optional;

public interface ValueInput {
    boolean getBooleanOr(String key, boolean fallback);

    Optional<Integer> getInt(String key);

    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);

    Optional<String> getString(String key);

    String getStringOr(String key, String fallback);

    Optional<ValueInput> child(String key);

    ValueInput childOrEmpty(String key);

    ValueInputList childrenListOrEmpty(String key);

    interface ValueInputList extends Iterable<ValueInput> {
        boolean isEmpty();
    }
}
