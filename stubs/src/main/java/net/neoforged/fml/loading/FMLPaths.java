// Stand-in for FML's FMLPaths: the config folder comes from -Dstandin.configDir (default run/config)
// and is created when missing.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        Path dir = Path.of(System.getProperty("standin.configDir", "run/config")).toAbsolutePath();
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
