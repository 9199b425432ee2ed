/*
 * Bootstraps the upgraded chests mod. The constructor loads a properties file into two static
 * flags, then attaches registry, creative-tab, capability, tick, player-clone and networking
 * listeners to the mod and game event buses. Block, item and block entity type fields start null
 * and are filled inside onRegister as each registry's event arrives, so they can be read only
 * after registration. The flags are plain static fields shared by all callers, but auto compaction
 * for a server player comes from per-player settings held by LinkedChestManager. Identifiers,
 * resource keys, sound events and particle types are built at class load.
 */
package in2bubble.upgradedchests;

import in2bubble.upgradedchests.block.DiamondChestBlock;
import in2bubble.upgradedchests.block.GoldChestBlock;
import in2bubble.upgradedchests.block.IronChestBlock;
import in2bubble.upgradedchests.block.NetheriteChestBlock;
import in2bubble.upgradedchests.block.entity.DiamondChestBlockEntity;
import in2bubble.upgradedchests.block.entity.DiamondSafeChestBlockEntity;
import in2bubble.upgradedchests.block.entity.GoldChestBlockEntity;
import in2bubble.upgradedchests.block.entity.IronChestBlockEntity;
import in2bubble.upgradedchests.block.entity.NetheriteChestBlockEntity;
import in2bubble.upgradedchests.block.entity.SafeChestBlockEntity;
import in2bubble.upgradedchests.compat.ChestAutomationCapabilityCompat;
import in2bubble.upgradedchests.compat.SafeNeoForgeRegistration;
import in2bubble.upgradedchests.network.ModNetworking;
import in2bubble.upgradedchests.storage.CompactionGuard;
import in2bubble.upgradedchests.storage.LinkedChestManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The annotation value is the mod id, and the loader uses it to build this class with the mod
 * event bus and container.
 */
@Mod(In2bubble.MOD_ID)
public class In2bubble {
    /**
     * Namespace for every identifier built here and the base name of the config file, which
     * becomes upgraded_chests.properties in the config directory.
     */
    public static final String MOD_ID = "upgraded_chests";
    /**
     * Global values that loadConfig may overwrite from disk and saveConfig writes back.
     * enableAutoCompaction is only the fallback for players that are not ServerPlayer instances.
     */
    public static boolean showChestParticles = true;
    public static boolean enableAutoCompaction = true;

    /**
     * Alias of CompactionGuard.SUSPEND: it is the same ThreadLocal object, so a value set through
     * either name is seen through the other, and only on the thread that set it.
     */
    public static final ThreadLocal<Boolean> SUSPEND_COMPACTION = CompactionGuard.SUSPEND;

    /**
     * Server players get their own stored setting. Any other Player, including a client-side one
     * or null (the instanceof test fails), falls back to the global flag.
     */
    public static boolean isAutoCompactionEnabled(Player player) {
        if (player instanceof ServerPlayer serverPlayer) return LinkedChestManager.getPlayerSettings(serverPlayer).autoCompactionEnabled();
        return enableAutoCompaction;
    }

    /**
     * Changes only the per-player setting; the global enableAutoCompaction and the config file
     * stay as they are.
     */
    public static void setPlayerAutoCompaction(net.minecraft.server.level.ServerPlayer player, boolean enabled) {
        LinkedChestManager.setAutoCompaction(player, enabled);
    }

    /**
     * Reads the two flags from the properties file. An absent key leaves the current value.
     * Boolean.parseBoolean accepts true in any letter case and turns every other text, e.g. yes or
     * 1, into false. Any I/O or parse failure is printed and swallowed, so startup continues with
     * the in-memory values.
     */
    public static void loadConfig() {
        try {
            Path configPath = net.neoforged.fml.loading.FMLPaths.CONFIGDIR.get().resolve(MOD_ID + ".properties");
            // On first run there is no file, so the current values are written out to create it;
            // at startup these are true and true.
            if (Files.exists(configPath)) {
                Properties props = new Properties();
                try (InputStream in = Files.newInputStream(configPath)) {
                    props.load(in);
                }
                String val = props.getProperty("showChestParticles");
                if (val != null) showChestParticles = Boolean.parseBoolean(val);
                
                String compVal = props.getProperty("enableAutoCompaction");
                if (compVal != null) enableAutoCompaction = Boolean.parseBoolean(compVal);
            } else {
                saveConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the whole file with both flags, using the text form of each boolean and a header
     * comment. Failures are only printed, so callers cannot tell whether the write succeeded.
     */
    public static void saveConfig() {
        try {
            Path configPath = net.neoforged.fml.loading.FMLPaths.CONFIGDIR.get().resolve(MOD_ID + ".properties");
            Properties props = new Properties();
            props.setProperty("showChestParticles", String.valueOf(showChestParticles));
            props.setProperty("enableAutoCompaction", String.valueOf(enableAutoCompaction));
            try (OutputStream out = Files.newOutputStream(configPath)) {
                props.store(out, "Upgraded Chests Configuration");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -- Keys --
    public static final Identifier IRON_CHEST_ID = Identifier.fromNamespaceAndPath(MOD_ID, "iron_chest");
    /**
     * Each chest's identifier is reused as its name in the block, item and block entity type
     * registries, e.g. upgraded_chests:iron_chest for all three. The keys are passed to setId in
     * the block and item properties.
     */
    public static final ResourceKey<Block> IRON_CHEST_KEY = ResourceKey.create(Registries.BLOCK, IRON_CHEST_ID);
    public static final ResourceKey<Item> IRON_CHEST_ITEM_KEY = ResourceKey.create(Registries.ITEM, IRON_CHEST_ID);

    public static final Identifier GOLD_CHEST_ID = Identifier.fromNamespaceAndPath(MOD_ID, "gold_chest");
    public static final ResourceKey<Block> GOLD_CHEST_KEY = ResourceKey.create(Registries.BLOCK, GOLD_CHEST_ID);
    public static final ResourceKey<Item> GOLD_CHEST_ITEM_KEY = ResourceKey.create(Registries.ITEM, GOLD_CHEST_ID);

    public static final Identifier DIAMOND_CHEST_ID = Identifier.fromNamespaceAndPath(MOD_ID, "diamond_chest");
    public static final ResourceKey<Block> DIAMOND_CHEST_KEY = ResourceKey.create(Registries.BLOCK, DIAMOND_CHEST_ID);
    public static final ResourceKey<Item> DIAMOND_CHEST_ITEM_KEY = ResourceKey.create(Registries.ITEM, DIAMOND_CHEST_ID);

    public static final Identifier NETHERITE_CHEST_ID = Identifier.fromNamespaceAndPath(MOD_ID, "netherite_chest");
    public static final ResourceKey<Block> NETHERITE_CHEST_KEY = ResourceKey.create(Registries.BLOCK, NETHERITE_CHEST_ID);
    public static final ResourceKey<Item> NETHERITE_CHEST_ITEM_KEY = ResourceKey.create(Registries.ITEM, NETHERITE_CHEST_ID);

    public static final Identifier SAFE_CHEST_ID = Identifier.fromNamespaceAndPath(MOD_ID, "safe_chest");
    public static final ResourceKey<Block> SAFE_CHEST_KEY = ResourceKey.create(Registries.BLOCK, SAFE_CHEST_ID);
    public static final ResourceKey<Item> SAFE_CHEST_ITEM_KEY = ResourceKey.create(Registries.ITEM, SAFE_CHEST_ID);

    public static final Identifier DIAMOND_SAFE_CHEST_ID = Identifier.fromNamespaceAndPath(MOD_ID, "diamond_safe_chest");
    public static final ResourceKey<Block> DIAMOND_SAFE_CHEST_KEY = ResourceKey.create(Registries.BLOCK, DIAMOND_SAFE_CHEST_ID);
    public static final ResourceKey<Item> DIAMOND_SAFE_CHEST_ITEM_KEY = ResourceKey.create(Registries.ITEM, DIAMOND_SAFE_CHEST_ID);


    /**
     * These are built during static initialisation. That works because MOD_ID is a compile-time
     * constant and so is already set when these initialisers run.
     */
    public static final SoundEvent SAFE_OPEN_SOUND = safeSound("safe.open");
    public static final SoundEvent SAFE_INTERFACE_SOUND = safeSound("safe.interface");
    public static final SoundEvent SAFE_CLOSE_SOUND = safeSound("safe.close");
    public static final SoundEvent SAFE_CODE_ACCEPT_SOUND = safeSound("safe.code_accept");
    public static final SoundEvent SAFE_CODE_REJECT_SOUND = safeSound("safe.code_reject");

    /**
     * A variable-range event lets its hearing distance follow the volume it is played at instead
     * of using a fixed range.
     */
    private static SoundEvent safeSound(String path) {
        return SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath(MOD_ID, path));
    }

    /**
     * Each particle type is a single static instance. onRegister's suppliers return these same
     * objects, so code that spawns particles can use the fields directly.
     */
    public static final net.minecraft.core.particles.SimpleParticleType GOLD_GLOW_PARTICLE = new net.minecraft.core.particles.SimpleParticleType(false);
    public static final net.minecraft.core.particles.SimpleParticleType GOLD_END_ROD_PARTICLE = new net.minecraft.core.particles.SimpleParticleType(false);
    public static final net.minecraft.core.particles.SimpleParticleType DIAMOND_GLOW_PARTICLE = new net.minecraft.core.particles.SimpleParticleType(false);
    public static final net.minecraft.core.particles.SimpleParticleType DIAMOND_END_ROD_PARTICLE = new net.minecraft.core.particles.SimpleParticleType(false);
    public static final net.minecraft.core.particles.SimpleParticleType DIAMOND_HOVER_PARTICLE = new net.minecraft.core.particles.SimpleParticleType(false);
    public static final net.minecraft.core.particles.SimpleParticleType NETHERITE_GLOW_PARTICLE = new net.minecraft.core.particles.SimpleParticleType(false);
    public static final net.minecraft.core.particles.SimpleParticleType NETHERITE_END_ROD_PARTICLE = new net.minecraft.core.particles.SimpleParticleType(false);
    public static final net.minecraft.core.particles.SimpleParticleType NETHERITE_HOVER_PARTICLE = new net.minecraft.core.particles.SimpleParticleType(false);
    public static final net.minecraft.core.particles.SimpleParticleType SAFE_GLOW_PARTICLE = new net.minecraft.core.particles.SimpleParticleType(false);
    public static final net.minecraft.core.particles.SimpleParticleType SAFE_SPARK_PARTICLE = new net.minecraft.core.particles.SimpleParticleType(false);

    /**
     * Null until onRegister handles the block registry. Reading them earlier, e.g. from another
     * static initialiser, gives null.
     */
    public static Block IRON_CHEST_BLOCK;
    /**
     * Filled in the block entity type pass, which needs the matching block field already set
     * because the type keeps the block in its valid-block set.
     */
    public static BlockEntityType<IronChestBlockEntity> IRON_CHEST_BLOCK_ENTITY;

    public static Block GOLD_CHEST_BLOCK;
    public static BlockEntityType<GoldChestBlockEntity> GOLD_CHEST_BLOCK_ENTITY;

    public static Block DIAMOND_CHEST_BLOCK;
    public static BlockEntityType<DiamondChestBlockEntity> DIAMOND_CHEST_BLOCK_ENTITY;

    public static Block NETHERITE_CHEST_BLOCK;
    public static BlockEntityType<NetheriteChestBlockEntity> NETHERITE_CHEST_BLOCK_ENTITY;

    public static Block SAFE_CHEST_BLOCK;
    public static BlockEntityType<SafeChestBlockEntity> SAFE_CHEST_BLOCK_ENTITY;

    public static Block DIAMOND_SAFE_CHEST_BLOCK;
    public static BlockEntityType<DiamondSafeChestBlockEntity> DIAMOND_SAFE_CHEST_BLOCK_ENTITY;

    public static Item IRON_CHEST_ITEM;
    public static Item GOLD_CHEST_ITEM;
    public static Item DIAMOND_CHEST_ITEM;
    public static Item NETHERITE_CHEST_ITEM;
    public static Item SAFE_CHEST_ITEM;
    public static Item DIAMOND_SAFE_CHEST_ITEM;

    /**
     * Runs once when the mod is constructed. loadConfig comes first so the flags are set before
     * any listener can fire. Mod-bus listeners handle registration, capabilities and creative
     * tabs, while game-bus listeners call the linked chest manager on each server tick and on
     * player clone.
     */
    public In2bubble(IEventBus modEventBus, ModContainer modContainer) {
        loadConfig();
        modEventBus.addListener(In2bubble::onRegister);
        modEventBus.addListener(In2bubble::onBuildCreativeTabContents);
        modEventBus.addListener(SafeNeoForgeRegistration::registerCapabilities);
        modEventBus.addListener(ChestAutomationCapabilityCompat::register);
        NeoForge.EVENT_BUS.addListener(LinkedChestManager::onServerTick);
        // Clone fires when a player entity is rebuilt, e.g. after death. The lambda passes the old
        // player (getOriginal) and the new one (getEntity) to the manager in that order.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.Clone event) -> LinkedChestManager.copyPersistentDataOnClone(event.getOriginal(), event.getEntity()));
        ModNetworking.init(modEventBus);
        LinkedChestManager.initialize();

        // The client class is referenced only inside this branch, so a dedicated server never
        // loads it.
        if (FMLEnvironment.getDist().isClient()) {
            in2bubble.upgradedchests.client.In2bubbleClient.registerClient(modEventBus, modContainer);
        }
    }

    /**
     * RegisterEvent fires once per registry, so at most one of the if blocks below runs in each
     * call. The two helper calls come first and receive every event, whatever the registry.
     */
    public static void onRegister(RegisterEvent event) {
        SafeNeoForgeRegistration.onRegister(event);
        In2bubbleMenus.onRegister(event);
        if (event.getRegistryKey().equals(Registries.BLOCK)) {
            // Iron, gold and diamond use single-argument strength 3.0, which sets both hardness
            // and blast resistance to 3.0. requiresCorrectToolForDrops makes the block drop
            // nothing when broken without a suitable tool.
            IRON_CHEST_BLOCK = new IronChestBlock(
                    BlockBehaviour.Properties.of()
                            .setId(IRON_CHEST_KEY)
                            .strength(3.0f)
                            .sound(SoundType.METAL)
                            .requiresCorrectToolForDrops()
            );

            GOLD_CHEST_BLOCK = new GoldChestBlock(
                    BlockBehaviour.Properties.of()
                            .setId(GOLD_CHEST_KEY)
                            .strength(3.0f)
                            .sound(SoundType.METAL)
                            .requiresCorrectToolForDrops()
            );

            DIAMOND_CHEST_BLOCK = new DiamondChestBlock(
                    BlockBehaviour.Properties.of()
                            .setId(DIAMOND_CHEST_KEY)
                            .strength(3.0f)
                            .sound(SoundType.METAL)
                            .requiresCorrectToolForDrops()
            );

            // Hardness 50 and blast resistance 1200 make this chest much slower to mine than the
            // other three, which use 3.0 for both.
            NETHERITE_CHEST_BLOCK = new NetheriteChestBlock(
                    BlockBehaviour.Properties.of()
                            .setId(NETHERITE_CHEST_KEY)
                            .strength(50.0f, 1200.0f)
                            .sound(SoundType.NETHERITE_BLOCK)
                            .requiresCorrectToolForDrops()
            );

            // Each supplier returns the instance built just above. The identifier is the registry
            // name and must agree with the key given to setId, since both are derived from the
            // same Identifier.
            event.register(Registries.BLOCK, IRON_CHEST_ID, () -> IRON_CHEST_BLOCK);
            event.register(Registries.BLOCK, GOLD_CHEST_ID, () -> GOLD_CHEST_BLOCK);
            event.register(Registries.BLOCK, DIAMOND_CHEST_ID, () -> DIAMOND_CHEST_BLOCK);
            event.register(Registries.BLOCK, NETHERITE_CHEST_ID, () -> NETHERITE_CHEST_BLOCK);
        }

        if (event.getRegistryKey().equals(Registries.ITEM)) {
            // Items are registered after blocks, so the four block fields read here are already
            // set. If this order ever changed, each BlockItem would wrap a null block.
            IRON_CHEST_ITEM = new BlockItem(IRON_CHEST_BLOCK, new Item.Properties().setId(IRON_CHEST_ITEM_KEY));
            GOLD_CHEST_ITEM = new BlockItem(GOLD_CHEST_BLOCK, new Item.Properties().setId(GOLD_CHEST_ITEM_KEY));
            DIAMOND_CHEST_ITEM = new BlockItem(DIAMOND_CHEST_BLOCK, new Item.Properties().setId(DIAMOND_CHEST_ITEM_KEY));
            // fireResistant keeps the dropped netherite chest item from burning up in fire or
            // lava.
            NETHERITE_CHEST_ITEM = new BlockItem(NETHERITE_CHEST_BLOCK, new Item.Properties().setId(NETHERITE_CHEST_ITEM_KEY).fireResistant());

            event.register(Registries.ITEM, IRON_CHEST_ID, () -> IRON_CHEST_ITEM);
            event.register(Registries.ITEM, GOLD_CHEST_ID, () -> GOLD_CHEST_ITEM);
            event.register(Registries.ITEM, DIAMOND_CHEST_ID, () -> DIAMOND_CHEST_ITEM);
            event.register(Registries.ITEM, NETHERITE_CHEST_ID, () -> NETHERITE_CHEST_ITEM);
        }

        if (event.getRegistryKey().equals(Registries.BLOCK_ENTITY_TYPE)) {
            // Each type lists exactly one valid block, so an entity of this type belongs only to
            // its own chest block. The constructor reference creates a new entity whenever the
            // game needs one for that block.
            IRON_CHEST_BLOCK_ENTITY = new BlockEntityType<>(IronChestBlockEntity::new, java.util.Set.of(IRON_CHEST_BLOCK));
            GOLD_CHEST_BLOCK_ENTITY = new BlockEntityType<>(GoldChestBlockEntity::new, java.util.Set.of(GOLD_CHEST_BLOCK));
            DIAMOND_CHEST_BLOCK_ENTITY = new BlockEntityType<>(DiamondChestBlockEntity::new, java.util.Set.of(DIAMOND_CHEST_BLOCK));
            NETHERITE_CHEST_BLOCK_ENTITY = new BlockEntityType<>(NetheriteChestBlockEntity::new, java.util.Set.of(NETHERITE_CHEST_BLOCK));

            event.register(Registries.BLOCK_ENTITY_TYPE, IRON_CHEST_ID, () -> IRON_CHEST_BLOCK_ENTITY);
            event.register(Registries.BLOCK_ENTITY_TYPE, GOLD_CHEST_ID, () -> GOLD_CHEST_BLOCK_ENTITY);
            event.register(Registries.BLOCK_ENTITY_TYPE, DIAMOND_CHEST_ID, () -> DIAMOND_CHEST_BLOCK_ENTITY);
            event.register(Registries.BLOCK_ENTITY_TYPE, NETHERITE_CHEST_ID, () -> NETHERITE_CHEST_BLOCK_ENTITY);
        }

        // Each id pairs with one static particle field; the path is the field name in lower case
        // without the PARTICLE suffix, e.g. gold_glow for GOLD_GLOW_PARTICLE.
        if (event.getRegistryKey().equals(Registries.PARTICLE_TYPE)) {
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "gold_glow"), () -> GOLD_GLOW_PARTICLE);
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "gold_end_rod"), () -> GOLD_END_ROD_PARTICLE);
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "diamond_glow"), () -> DIAMOND_GLOW_PARTICLE);
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "diamond_end_rod"), () -> DIAMOND_END_ROD_PARTICLE);
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "diamond_hover"), () -> DIAMOND_HOVER_PARTICLE);
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "netherite_glow"), () -> NETHERITE_GLOW_PARTICLE);
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "netherite_end_rod"), () -> NETHERITE_END_ROD_PARTICLE);
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "netherite_hover"), () -> NETHERITE_HOVER_PARTICLE);
        }
    }

    /**
     * Called once for every creative tab being built; only the functional blocks tab is given the
     * six chest items, in the order listed.
     */
    public static void onBuildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey().equals(CreativeModeTabs.FUNCTIONAL_BLOCKS)) {
            event.accept(IRON_CHEST_ITEM);
            event.accept(GOLD_CHEST_ITEM);
            event.accept(DIAMOND_CHEST_ITEM);
            event.accept(NETHERITE_CHEST_ITEM);
            event.accept(SAFE_CHEST_ITEM);
            event.accept(DIAMOND_SAFE_CHEST_ITEM);
        }
    }
}
