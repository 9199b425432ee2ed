// Stand-in for the host's mixin bootstrap (what NeoForge's loader does at start): a Java agent that
// starts the real Mixin runtime, adds the mixin configs every mod lists, and weaves each class
// as it is loaded.
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final String[] SKIPPED = {"java.", "jdk.", "sun.", "org.spongepowered.", "org.objectweb."};

    private MixinAgent() {
    }

    /** The [[table]] entries of each META-INF/neoforge.mods.toml on the class path, by the file's URL. */
    static Map<URL, List<Config>> modsToml(String table) throws IOException {
        Map<URL, List<Config>> entries = new LinkedHashMap<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                entries.put(url, new TomlParser().parse(reader).getOrElse(table, List.of()));
            }
        }
        return entries;
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        // The event bus logs through Log4j's API; without an implementation it uses the simple one.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MixinBootstrap.init();
        for (List<Config> mixins : modsToml("mixins").values()) {
            for (Config mixin : mixins) {
                Mixins.addConfiguration(mixin.get("config"));
            }
        }
        // The integrated game is the client dist, so the configs' "client" lists apply too.
        for (MixinEnvironment.Phase phase : List.of(MixinEnvironment.Phase.PREINIT, MixinEnvironment.Phase.INIT,
                MixinEnvironment.Phase.DEFAULT)) {
            MixinEnvironment.getEnvironment(phase).setSide(MixinEnvironment.Side.CLIENT);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (internalName == null) {
                    return null;
                }
                String name = internalName.replace('/', '.');
                for (String prefix : SKIPPED) {
                    if (name.startsWith(prefix)) {
                        return null;
                    }
                }
                try {
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable e) {
                    // The JVM drops a transformer's exception silently; print it so a failed
                    // mixin is seen.
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }
}
