// Stand-in for Minecraft's ValueInput: where a block entity reads its saved data.
package net.minecraft.world.level.storage;

import java.util.Optional;

public interface ValueInput {
    int getIntOr(String key, int fallback);

    Optional<String> getString(String key);

    String getStringOr(String key, String fallback);

    ValueInputList childrenListOrEmpty(String key);

    interface ValueInputList extends Iterable<ValueInput> {
    }
}
