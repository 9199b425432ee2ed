// Stand-in for Minecraft's BlockTags: block tags, read from data/<ns>/tags/block/<path>.json on the
// class path (every copy joins in; entries are plain block ids).
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("mineable/pickaxe"));
    private static final Map<Identifier, Set<String>> LOADED = new HashMap<>();

    private BlockTags() {
    }

    /** The block ids in a tag, "ns:path" strings. */
    public static synchronized Set<String> ids(TagKey<Block> tag) {
        Set<String> ids = LOADED.get(tag.location());
        if (ids == null) {
            ids = new HashSet<>();
            LOADED.put(tag.location(), ids);
            String file = "data/" + tag.location().getNamespace() + "/tags/block/" + tag.location().getPath() + ".json";
            try {
                for (URL url : Collections.list(ClassLoader.getSystemResources(file))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        // Only string entries are read: a "#tag" entry is kept as a plain id and
                        // an object entry throws, while the game resolves both; "replace" is
                        // ignored.
                        for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                            ids.add(Identifier.parse(value.getAsString()).toString());
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return ids;
    }
}
