package in2bubble.upgradedchests;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.neoforged.fml.loading.FMLPaths;
import standin.Game;
import standin.Launcher;

/** Boots the game through the launcher over an empty config folder, once per test JVM. */
public final class TestGame {
    private TestGame() {
    }

    public static Game boot() {
        Path dir = FMLPaths.CONFIGDIR.get();
        try (Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(dir)).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Launcher.boot();
    }
}
