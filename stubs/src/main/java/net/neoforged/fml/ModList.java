// Stand-in for FML's ModList: the loaded mods' containers by mod id, as the mod list screen reads them.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> containers = new HashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    /** The loader adds each mod it constructs. */
    public void add(String modId, ModContainer container) {
        containers.put(modId, container);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }
}
