// Stand-in for the mod loader (FML) and the game's start of a singleplayer world: loads each mod
// named in a META-INF/neoforge.mods.toml, fires the registration events in the loader's order,
// then starts the server and the client. main prints what the mods registered.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Launcher {
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";
    private static Game game;

    private Launcher() {
    }

    /** Starts the game once per JVM; later calls return the same game. */
    public static synchronized Game boot() {
        if (game == null) {
            try {
                loadMods();
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException("The mods failed to load", e);
            }
            game = new Game();
            game.reset();
        }
        return game;
    }

    private static void loadMods() throws IOException, ReflectiveOperationException {
        // The game's own entries are registered before any mod's.
        List.of(Items.AIR, BlockEntityType.CHEST, MenuType.GENERIC_9x3, CreativeModeTabs.FUNCTIONAL_BLOCKS);
        IEventBus modBus = BusBuilder.builder().build();
        for (Map.Entry<URL, List<Config>> toml : MixinAgent.modsToml("mods").entrySet()) {
            Path root = toPath(toml.getKey()).getParent().getParent();
            for (Config mod : toml.getValue()) {
                constructMod(root, mod.get("modId"), modBus);
            }
        }
        for (ResourceKey<? extends Registry<?>> registry : BuiltInRegistries.REGISTRIES.keySet()) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        for (Identifier id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id);
            tab.getDisplayItems().clear();
            // Each tab is filled once at load, with the default feature flags and without operator
            // items, whereas the game rebuilds tab contents when those settings change.
            tab.getDisplayItemsGenerator().accept(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false),
                    tab.getDisplayItems()::add);
            modBus.post(new BuildCreativeModeTabContentsEvent(tab, ResourceKey.create(Registries.CREATIVE_MODE_TAB, id)));
        }
        ClientHost.postRegistration(modBus);
    }

    /**
     * Finds the class marked @Mod(modId) under the mod's root by reading class files (loading them
     * could load a mixin class), and builds it with what its constructor asks for.
     */
    private static void constructMod(Path root, String modId, IEventBus modBus) throws IOException, ReflectiveOperationException {
        List<String> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                try (InputStream in = Files.newInputStream(file)) {
                    ClassReader reader = new ClassReader(in);
                    reader.accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            return !descriptor.equals(MOD_ANNOTATION) ? null : new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String name, Object value) {
                                    if (name.equals("value") && modId.equals(value)) {
                                        found.add(reader.getClassName().replace('/', '.'));
                                    }
                                }
                            };
                        }
                    }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                }
            }
        }
        if (found.size() != 1) {
            throw new IllegalStateException("Expected one @Mod(\"" + modId + "\") class, found " + found);
        }
        ModContainer container = new ModContainer();
        ModList.get().add(modId, container);
        // When a mod class has several public constructors, this uses whichever one
        // getConstructors lists first, and Java sets no order for that list; FML instead requires
        // exactly one public constructor.
        Constructor<?> constructor = Class.forName(found.get(0)).getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = constructor.getParameterTypes()[i];
            // Any other constructor parameter type gets null here, whereas FML refuses to
            // construct a mod that asks for an unsupported argument.
            args[i] = type == IEventBus.class ? modBus : type == ModContainer.class ? container
                    : type == Dist.class ? FMLEnvironment.getDist() : null;
        }
        constructor.newInstance(args);
    }

    /** Each folder of that name on the class path (in directories or jars). */
    public static List<Path> classpathDirs(String name) {
        try {
            return Collections.list(ClassLoader.getSystemResources(name)).stream().map(Launcher::toPath).filter(Files::isDirectory).toList();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Path toPath(URL url) {
        try {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                    // opened earlier
                }
            }
            return Path.of(uri);
        } catch (URISyntaxException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> List<Identifier> ids(java.util.Collection<? extends T> values, Registry<T> registry) {
        return values.stream().map(registry::getKey).map(Identifier.class::cast).toList();
    }

    /** Boots, prints what the mods registered, and exits. */
    public static void main(String[] args) {
        boot();
        BuiltInRegistries.REGISTRIES.forEach((key, registry) -> {
            List<String> ids = registry.keySet().stream().filter(id -> !id.getNamespace().equals("minecraft")).map(Identifier::toString).toList();
            System.out.println(key.location().getPath() + " (" + ids.size() + "): " + String.join(", ", ids));
        });
        System.out.println("screens: " + ids(ClientHost.screenFactories().keySet(), BuiltInRegistries.MENU));
        System.out.println("block entity renderers: " + ids(ClientHost.blockEntityRenderers().keySet(), BuiltInRegistries.BLOCK_ENTITY_TYPE));
        System.out.println("particle providers: " + ids(ClientHost.particleProviders().keySet(), BuiltInRegistries.PARTICLE_TYPE));
        System.out.println("gui layers: " + ClientHost.guiLayers().keySet());
        System.out.println("payloads to server: " + Network.ids(true));
        System.out.println("payloads to client: " + Network.ids(false));
        for (Identifier id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id);
            System.out.println("creative tab " + id + " \"" + tab.getDisplayName().getString() + "\": " + tab.getDisplayItems());
        }
        System.exit(0);
    }
}
