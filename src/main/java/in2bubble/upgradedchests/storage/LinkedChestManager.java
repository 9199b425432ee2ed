package in2bubble.upgradedchests.storage;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.inventory.IronChestMenu;
import in2bubble.upgradedchests.network.CurrentChestSettingsPayload;
import in2bubble.upgradedchests.network.HighlightChestPayload;
import in2bubble.upgradedchests.network.LinkedStorageSnapshotPayload;
import in2bubble.upgradedchests.network.LinkedStorageSnapshotPayload.Chest;
import in2bubble.upgradedchests.network.LinkedStorageSnapshotPayload.Entry;
import in2bubble.upgradedchests.network.ModNetworking;
import in2bubble.upgradedchests.network.ModSettingsPayload;
import in2bubble.upgradedchests.settings.ModSettingsValues;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.EnderChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Linked storage: the chests a player has opened, kept with the player's settings in the
 * player's persistent data under "upgraded_chests". It feeds the storage screen and the finder,
 * and quick stack and deposit all move items into the linked chests in range.
 */
public final class LinkedChestManager {
    private static final String DATA_KEY = In2bubble.MOD_ID;
    private static final String CHESTS_KEY = "chests";
    private static final String SETTINGS_KEY = "settings";

    /** The block each player last right-clicked, which tells where a chest menu opened. */
    private static final Map<UUID, GlobalPos> LAST_CLICKED = new HashMap<>();
    /** Each player's menu as last seen, with the linked chest it shows (null for any other menu). */
    private static final Map<UUID, OpenMenu> OPEN_MENUS = new HashMap<>();

    private record OpenMenu(AbstractContainerMenu menu, GlobalPos chest) {
    }

    private LinkedChestManager() {
    }

    public static void initialize() {
        NeoForge.EVENT_BUS.addListener(LinkedChestManager::onRightClickBlock);
    }

    private static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            LAST_CLICKED.put(player.getUUID(), GlobalPos.of(player.level().dimension(), event.getPos()));
        }
    }

    /** Notices each player's newly opened chest menu, which links its chest. */
    public static void onServerTick(ServerTickEvent.Post event) {
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            currentChest(player);
        }
    }

    /**
     * The linked location of the chest whose menu the player has open, or null. A menu not seen
     * before is a chest's when it is a chest menu and the block last right-clicked is a chest or
     * ender chest; that chest is linked then.
     */
    private static GlobalPos currentChest(ServerPlayer player) {
        AbstractContainerMenu menu = player.containerMenu;
        OpenMenu seen = OPEN_MENUS.get(player.getUUID());
        if (seen != null && seen.menu() == menu) {
            return seen.chest();
        }
        ServerLevel level = player.level();
        GlobalPos clicked = LAST_CLICKED.get(player.getUUID());
        GlobalPos chest = null;
        if ((menu instanceof ChestMenu || menu instanceof IronChestMenu) && clicked != null
                && clicked.dimension().equals(level.dimension()) && isChest(level.getBlockState(clicked.pos()))) {
            rememberOpenedChest(player, level, clicked.pos());
            chest = location(level, clicked.pos());
        }
        OPEN_MENUS.put(player.getUUID(), new OpenMenu(menu, chest));
        return chest;
    }

    /**
     * Adds the chest to the player's linked chests, or refreshes its record: a record whose block
     * was replaced starts over as searchable with no name. The client learns its searchable flag.
     */
    public static void rememberOpenedChest(ServerPlayer player, ServerLevel level, BlockPos pos) {
        GlobalPos location = location(level, pos);
        String identity = identity(level.getBlockState(location.pos()));
        List<Chest> chests = linkedChests(player);
        int index = indexOf(chests, location);
        Chest chest = index >= 0 && chests.get(index).identity().equals(identity)
                ? chests.get(index)
                : new Chest(location, identity, true, "", "");
        if (index >= 0) {
            chests.set(index, chest);
        } else {
            chests.add(chest);
        }
        saveLinkedChests(player, chests);
        ModNetworking.sendToPlayer(player, new CurrentChestSettingsPayload(chest.searchable()));
    }

    public static void configureCurrentChest(ServerPlayer player, boolean searchable, String category) {
        GlobalPos location = currentChest(player);
        List<Chest> chests = linkedChests(player);
        int index = location == null ? -1 : indexOf(chests, location);
        if (index < 0) {
            return;
        }
        Chest chest = chests.get(index);
        chests.set(index, new Chest(location, chest.identity(), searchable, chest.name(), clean(category)));
        saveLinkedChests(player, chests);
        ModNetworking.sendToPlayer(player, new CurrentChestSettingsPayload(searchable));
    }

    /** Applies only while the record's identity matches, so a replaced block is never edited. */
    public static void configureLinkedChest(ServerPlayer player, GlobalPos location, String identity, boolean searchable,
            String name, String category) {
        List<Chest> chests = linkedChests(player);
        int index = indexOf(chests, location);
        if (index >= 0 && chests.get(index).identity().equals(identity)) {
            chests.set(index, new Chest(location, identity, searchable, clean(name), clean(category)));
            saveLinkedChests(player, chests);
        }
    }

    /** As the storage screen does: no control characters, at most 32 kept, then stripped. */
    private static String clean(String text) {
        StringBuilder cleaned = new StringBuilder();
        for (int i = 0; i < text.length() && cleaned.length() < 32; i++) {
            if (!Character.isISOControl(text.charAt(i))) {
                cleaned.append(text.charAt(i));
            }
        }
        return cleaned.toString().strip();
    }

    /**
     * Drops the records whose loaded block was replaced, and a double chest's second record when
     * its first half is linked too, then sends every record and the items of the searchable
     * chests, each inventory counted once, summed by item and components and sorted by name.
     */
    public static void sendStorageSnapshot(ServerPlayer player) {
        List<Chest> chests = linkedChests(player);
        List<Chest> linked = List.copyOf(chests);
        chests.removeIf(chest -> {
            ServerLevel level = loadedLevel(player, chest);
            if (level == null) {
                return false;
            }
            GlobalPos first = location(level, chest.location().pos());
            int index = indexOf(linked, first);
            return !identity(level.getBlockState(chest.location().pos())).equals(chest.identity())
                    || index >= 0 && !first.equals(chest.location()) && linked.get(index).identity().equals(chest.identity());
        });
        saveLinkedChests(player, chests);
        List<Entry> entries = new ArrayList<>();
        List<Container> counted = new ArrayList<>();
        for (Chest chest : chests) {
            Container container = chest.searchable() ? container(player, chest) : null;
            if (container == null || counted.contains(container)) {
                continue;
            }
            counted.add(container);
            for (int slot = 0; slot < container.getContainerSize(); slot++) {
                addEntry(entries, container.getItem(slot));
            }
        }
        entries.sort(Comparator.comparing(entry -> entry.stack().getHoverName().getString()));
        ModNetworking.sendToPlayer(player, new LinkedStorageSnapshotPayload(chests.size(), entries, chests));
    }

    private static void addEntry(List<Entry> entries, ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (ItemStack.isSameItemSameComponents(entry.stack(), stack)) {
                entries.set(i, new Entry(entry.stack(), entry.count() + stack.getCount()));
                return;
            }
        }
        entries.add(new Entry(stack.copyWithCount(1), stack.getCount()));
    }

    /**
     * Highlights the nearest searchable linked chest holding the item, those in the player's
     * dimension first, with the other half of a double chest as partner. None found clears it.
     */
    public static void selectItemTarget(ServerPlayer player, ItemStack stack) {
        Chest best = null;
        for (Chest chest : linkedChests(player)) {
            Container container = chest.searchable() ? container(player, chest) : null;
            if (container != null && holds(container, stack) && (best == null || rank(player, chest) < rank(player, best))) {
                best = chest;
            }
        }
        ModNetworking.sendToPlayer(player, best == null
                ? new HighlightChestPayload(Optional.empty(), Optional.empty())
                : new HighlightChestPayload(Optional.of(best.location()), partner(loadedLevel(player, best), best.location().pos())));
    }

    /** The squared distance in the player's dimension; chests elsewhere rank behind all of them. */
    private static double rank(ServerPlayer player, Chest chest) {
        return chest.location().dimension().equals(player.level().dimension()) ? distanceSqr(player, chest) : Double.MAX_VALUE;
    }

    public static void quickStack(ServerPlayer player) {
        if (getPlayerSettings(player).quickStackEnabled()) {
            transfer(player, false);
        }
    }

    public static void depositAll(ServerPlayer player) {
        if (getPlayerSettings(player).depositAllEnabled()) {
            transfer(player, true);
        }
    }

    /**
     * Moves each main inventory stack (slots 9 to 35) into the linked chests in range that hold
     * its item, nearest first; with intoAny, what is left then goes into any of them with room.
     */
    private static void transfer(ServerPlayer player, boolean intoAny) {
        int range = getPlayerSettings(player).transferRange();
        List<Chest> near = new ArrayList<>();
        for (Chest chest : linkedChests(player)) {
            if (chest.location().dimension().equals(player.level().dimension()) && distanceSqr(player, chest) <= range * range) {
                near.add(chest);
            }
        }
        near.sort(Comparator.comparingDouble(chest -> distanceSqr(player, chest)));
        List<Container> targets = new ArrayList<>();
        for (Chest chest : near) {
            Container container = container(player, chest);
            if (container != null) {
                targets.add(container);
            }
        }
        Inventory inventory = player.getInventory();
        for (int slot = 9; slot < 36; slot++) {
            ItemStack stack = inventory.getItem(slot);
            for (Container target : targets) {
                if (holds(target, stack)) {
                    IronChestMenu.insert(target, 0, target.getContainerSize(), stack);
                }
            }
            if (intoAny) {
                for (Container target : targets) {
                    IronChestMenu.insert(target, 0, target.getContainerSize(), stack);
                }
            }
        }
        inventory.setChanged();
        for (Container target : targets) {
            CompactionGuard.afterPlayerInsert(player, target);
        }
    }

    /** Slots 9 to 35 merged and sorted as a chest's organize does; the hotbar stays. */
    public static void organizePlayerInventory(ServerPlayer player) {
        IronChestMenu.organize(player.getInventory(), 9, 36);
    }

    /**
     * The stored settings; a player with none gets the defaults, with compaction and particles
     * from the config file.
     */
    public static ModSettingsValues getPlayerSettings(ServerPlayer player) {
        ModSettingsValues defaults = ModSettingsValues.DEFAULT;
        Optional<CompoundTag> stored = data(player).getCompound(SETTINGS_KEY);
        if (stored.isEmpty()) {
            return new ModSettingsValues(defaults.quickStackEnabled(), defaults.depositAllEnabled(),
                    In2bubble.enableAutoCompaction, In2bubble.showChestParticles, defaults.transferRange());
        }
        CompoundTag tag = stored.get();
        return new ModSettingsValues(
                tag.getBooleanOr("quickStackEnabled", defaults.quickStackEnabled()),
                tag.getBooleanOr("depositAllEnabled", defaults.depositAllEnabled()),
                tag.getBooleanOr("autoCompactionEnabled", defaults.autoCompactionEnabled()),
                tag.getBooleanOr("particlesEnabled", defaults.particlesEnabled()),
                tag.getIntOr("transferRange", defaults.transferRange())).normalized();
    }

    public static void setAutoCompaction(ServerPlayer player, boolean enabled) {
        ModSettingsValues settings = getPlayerSettings(player);
        storeSettings(player, new ModSettingsValues(settings.quickStackEnabled(), settings.depositAllEnabled(), enabled,
                settings.particlesEnabled(), settings.transferRange()));
    }

    /** Stored only when the player may edit; the reply always carries the values in force. */
    public static void updatePlayerSettings(ServerPlayer player, boolean quickStackEnabled, boolean depositAllEnabled,
            boolean autoCompactionEnabled, boolean particlesEnabled, int transferRange) {
        if (canEdit(player)) {
            storeSettings(player, new ModSettingsValues(quickStackEnabled, depositAllEnabled, autoCompactionEnabled,
                    particlesEnabled, transferRange).normalized());
        }
        sendPlayerSettings(player);
    }

    public static void sendPlayerSettings(ServerPlayer player) {
        ModSettingsValues settings = getPlayerSettings(player);
        ModNetworking.sendToPlayer(player, new ModSettingsPayload(canEdit(player), settings.quickStackEnabled(),
                settings.depositAllEnabled(), settings.autoCompactionEnabled(), settings.particlesEnabled(), settings.transferRange()));
    }

    /** Operators (permission level 2 or more) and the owner of a singleplayer game. */
    private static boolean canEdit(ServerPlayer player) {
        return player.hasPermissions(2) || player.level().getServer().isSingleplayerOwner(player.getGameProfile());
    }

    private static void storeSettings(ServerPlayer player, ModSettingsValues settings) {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("quickStackEnabled", settings.quickStackEnabled());
        tag.putBoolean("depositAllEnabled", settings.depositAllEnabled());
        tag.putBoolean("autoCompactionEnabled", settings.autoCompactionEnabled());
        tag.putBoolean("particlesEnabled", settings.particlesEnabled());
        tag.putInt("transferRange", settings.transferRange());
        store(player, SETTINGS_KEY, tag);
    }

    public static void copyPersistentDataOnClone(Player original, Player replacement) {
        original.getPersistentData().getCompound(DATA_KEY)
                .ifPresent(data -> replacement.getPersistentData().put(DATA_KEY, data.copy()));
    }

    private static CompoundTag data(Player player) {
        return player.getPersistentData().getCompoundOrEmpty(DATA_KEY);
    }

    private static void store(Player player, String key, Tag value) {
        CompoundTag data = data(player);
        data.put(key, value);
        player.getPersistentData().put(DATA_KEY, data);
    }

    private static List<Chest> linkedChests(ServerPlayer player) {
        ListTag list = data(player).getListOrEmpty(CHESTS_KEY);
        List<Chest> chests = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompoundOrEmpty(i);
            ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, Identifier.parse(tag.getStringOr("dimension", "")));
            chests.add(new Chest(GlobalPos.of(dimension, BlockPos.of(tag.getLongOr("pos", 0L))), tag.getStringOr("identity", ""),
                    tag.getBooleanOr("searchable", true), tag.getStringOr("name", ""), tag.getStringOr("category", "")));
        }
        return chests;
    }

    private static void saveLinkedChests(ServerPlayer player, List<Chest> chests) {
        ListTag list = new ListTag();
        for (Chest chest : chests) {
            CompoundTag tag = new CompoundTag();
            tag.putString("dimension", chest.location().dimension().location().toString());
            tag.putLong("pos", chest.location().pos().asLong());
            tag.putString("identity", chest.identity());
            tag.putBoolean("searchable", chest.searchable());
            tag.putString("name", chest.name());
            tag.putString("category", chest.category());
            list.add(tag);
        }
        store(player, CHESTS_KEY, list);
    }

    private static int indexOf(List<Chest> chests, GlobalPos location) {
        for (int i = 0; i < chests.size(); i++) {
            if (chests.get(i).location().equals(location)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isChest(BlockState state) {
        return state.getBlock() instanceof ChestBlock || state.getBlock() instanceof EnderChestBlock;
    }

    private static String identity(BlockState state) {
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
    }

    /** A double chest is linked once, at its first (right) half, whichever half was opened. */
    private static GlobalPos location(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        boolean leftHalf = state.getBlock() instanceof ChestBlock && state.getValue(ChestBlock.TYPE) == ChestType.LEFT;
        return leftHalf ? partner(level, pos).orElseThrow() : GlobalPos.of(level.dimension(), pos);
    }

    /** The other half of a double chest. */
    private static Optional<GlobalPos> partner(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof ChestBlock) || state.getValue(ChestBlock.TYPE) == ChestType.SINGLE) {
            return Optional.empty();
        }
        return Optional.of(GlobalPos.of(level.dimension(), pos.relative(ChestBlock.getConnectedDirection(state))));
    }

    /** The chest's level while the chest's chunk is loaded, else null. */
    private static ServerLevel loadedLevel(ServerPlayer player, Chest chest) {
        ServerLevel level = player.level().getServer().getLevel(chest.location().dimension());
        return level != null && level.isLoaded(chest.location().pos()) ? level : null;
    }

    /**
     * The linked chest's items (both halves of a double chest, the player's own ender chest
     * inventory for an ender chest), or null while unloaded or when another block stands there.
     */
    private static Container container(ServerPlayer player, Chest chest) {
        ServerLevel level = loadedLevel(player, chest);
        BlockPos pos = chest.location().pos();
        BlockState state = level == null ? null : level.getBlockState(pos);
        if (state == null || !identity(state).equals(chest.identity())) {
            return null;
        }
        if (state.getBlock() instanceof EnderChestBlock) {
            return player.getEnderChestInventory();
        }
        return state.getBlock() instanceof ChestBlock block ? ChestBlock.getContainer(block, state, level, pos, true) : null;
    }

    private static boolean holds(Container container, ItemStack stack) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack present = container.getItem(slot);
            if (!present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack)) {
                return true;
            }
        }
        return false;
    }

    /** To the chest's centre. */
    private static double distanceSqr(ServerPlayer player, Chest chest) {
        BlockPos pos = chest.location().pos();
        return player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D);
    }
}
