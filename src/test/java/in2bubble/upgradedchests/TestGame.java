package in2bubble.upgradedchests;

import in2bubble.upgradedchests.client.mixin.AbstractContainerScreenAccessorMixin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import standin.Game;
import standin.Launcher;
import standin.Network;

/**
 * The base of the tests: boots the game through the launcher over an empty config folder, once per
 * test JVM, and starts each test on a fresh server, player and client.
 */
abstract class TestGame {
    static Game game;

    @BeforeAll
    static void boot() {
        Path dir = FMLPaths.CONFIGDIR.get();
        try (Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(dir)).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        game = Launcher.boot();
    }

    @BeforeEach
    void reset() {
        game.reset();
    }

    static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** The texts of a frame drawn with the mouse at (0, 0). */
    static List<String> texts() {
        return game.client().drawFrame(0, 0).texts();
    }

    /** The open container screen's top-left corner. */
    static int[] corner() {
        AbstractContainerScreenAccessorMixin s = (AbstractContainerScreenAccessorMixin) game.client().screen();
        return new int[]{s.upgradedironchests$getLeftPos(), s.upgradedironchests$getTopPos()};
    }

    /** The payloads of that type delivered since the log was cleared, oldest first. */
    static <T> List<T> sent(Class<T> type) {
        return Network.LOG.stream().map(Network.Sent::payload).filter(type::isInstance).map(type::cast).toList();
    }

    /** The last of them, or null. */
    static <T> T reply(Class<T> type) {
        List<T> sent = sent(type);
        return sent.isEmpty() ? null : last(sent);
    }
}
