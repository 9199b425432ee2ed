package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.settings.ModSettingsValues;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Keeps the client's own copy of the mod settings in the config folder, so they survive without a
 * server, together with the flag that says they still have to be pushed to the server.
 */
public final class ClientSettingsStore {
    private static final String FILE_NAME = "upgraded_chests-client.properties";

    /**
     * pendingServerApply marks values edited offline that the next allowed login sends once.
     */
    public record Saved(ModSettingsValues values, boolean pendingServerApply) {}

    private ClientSettingsStore() {}

    /**
     * A missing or unreadable file gives the defaults with nothing pending. A key missing from a
     * readable file takes its default value.
     */
    public static Saved load() {
        Path path = file();
        if (!Files.exists(path)) {
            return new Saved(ModSettingsValues.DEFAULT, false);
        }
        try (InputStream in = Files.newInputStream(path)) {
            Properties props = new Properties();
            props.load(in);
            ModSettingsValues defaults = ModSettingsValues.DEFAULT;
            ModSettingsValues values = new ModSettingsValues(
                    flag(props, "quickStackEnabled", defaults.quickStackEnabled()),
                    flag(props, "depositAllEnabled", defaults.depositAllEnabled()),
                    flag(props, "autoCompactionEnabled", defaults.autoCompactionEnabled()),
                    flag(props, "particlesEnabled", defaults.particlesEnabled()),
                    Integer.parseInt(props.getProperty("transferRange", String.valueOf(defaults.transferRange())).trim())
            );
            return new Saved(values, flag(props, "pendingServerApply", false));
        } catch (Exception e) {
            return new Saved(ModSettingsValues.DEFAULT, false);
        }
    }

    /**
     * Rewrites the whole file. A failed write is only printed, as In2bubble.saveConfig does.
     */
    public static void save(Saved saved) {
        Properties props = new Properties();
        ModSettingsValues values = saved.values();
        props.setProperty("quickStackEnabled", String.valueOf(values.quickStackEnabled()));
        props.setProperty("depositAllEnabled", String.valueOf(values.depositAllEnabled()));
        props.setProperty("autoCompactionEnabled", String.valueOf(values.autoCompactionEnabled()));
        props.setProperty("particlesEnabled", String.valueOf(values.particlesEnabled()));
        props.setProperty("transferRange", String.valueOf(values.transferRange()));
        props.setProperty("pendingServerApply", String.valueOf(saved.pendingServerApply()));
        try (OutputStream out = Files.newOutputStream(file())) {
            props.store(out, "Upgraded Chests Client Settings");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean flag(Properties props, String key, boolean fallback) {
        return Boolean.parseBoolean(props.getProperty(key, String.valueOf(fallback)).trim());
    }

    private static Path file() {
        return net.neoforged.fml.loading.FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }
}
