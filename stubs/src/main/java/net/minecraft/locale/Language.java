// Stand-in for Minecraft's Language: English text for translation keys, read from every
// assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;
import standin.Launcher;

public final class Language {
    private static Map<String, String> table;

    private Language() {
    }

    private static synchronized Map<String, String> table() {
        if (table == null) {
            Map<String, String> read = new HashMap<>();
            for (Path assets : Launcher.classpathDirs("assets")) {
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
                    for (Path namespace : namespaces) {
                        Path lang = namespace.resolve("lang/en_us.json");
                        if (Files.isRegularFile(lang)) {
                            try (Reader reader = Files.newBufferedReader(lang)) {
                                JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                        .forEach(e -> read.put(e.getKey(), e.getValue().getAsString()));
                            }
                        }
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            table = read;
        }
        return table;
    }

    /** The text for a key, or the key itself when no file has it. */
    public static String getOrDefault(String key) {
        // This is a static call here; Minecraft goes through Language.getInstance(), which on the
        // client follows the selected language rather than English only.
        return table().getOrDefault(key, key);
    }
}
