/*
 * Builds the mod's ten menu types and registers them under the mod's namespace when the menu
 * registry's RegisterEvent arrives. Each chest tier has a single and a double type that share one
 * menu class and differ only in the size of the empty container their client-side factory builds.
 * The two safe types hand construction to their menu class's constructor reference. Blocks pick
 * the single or double constant when they open a menu, so the type a block chooses decides which
 * factory, and which container size, the client uses.
 */
package in2bubble.upgradedchests;

import in2bubble.upgradedchests.block.entity.DiamondChestBlockEntity;
import in2bubble.upgradedchests.block.entity.GoldChestBlockEntity;
import in2bubble.upgradedchests.block.entity.IronChestBlockEntity;
import in2bubble.upgradedchests.block.entity.NetheriteChestBlockEntity;
import in2bubble.upgradedchests.inventory.DiamondChestMenu;
import in2bubble.upgradedchests.inventory.DiamondSafeChestMenu;
import in2bubble.upgradedchests.inventory.GoldChestMenu;
import in2bubble.upgradedchests.inventory.IronChestMenu;
import in2bubble.upgradedchests.inventory.NetheriteChestMenu;
import in2bubble.upgradedchests.inventory.SafeChestMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The mod's menu types. Each supplier is the client-side constructor: it builds the menu over an
 * empty container of the server container's size, which menu sync then fills. A double chest
 * holds both halves, so its size is twice the block entity's.
 */
public final class In2bubbleMenus {
    /**
     * The lambda names IRON_CHEST_SINGLE itself. This is allowed because the field is read only
     * when the factory runs, after class loading has assigned it. A single iron chest gives a
     * 54-slot client container.
     */
    public static final MenuType<IronChestMenu> IRON_CHEST_SINGLE = new MenuType<>((id, inventory) ->
            new IronChestMenu(In2bubbleMenus.IRON_CHEST_SINGLE, id, inventory, new SimpleContainer(IronChestBlockEntity.SIZE)), FeatureFlags.DEFAULT_FLAGS);
    /**
     * A double chest is two halves, so 2 * 54 = 108 slots, matching the CompoundContainer the
     * server menu wraps.
     */
    public static final MenuType<IronChestMenu> IRON_CHEST_DOUBLE = new MenuType<>((id, inventory) ->
            new IronChestMenu(In2bubbleMenus.IRON_CHEST_DOUBLE, id, inventory, new SimpleContainer(2 * IronChestBlockEntity.SIZE)), FeatureFlags.DEFAULT_FLAGS);
    public static final MenuType<GoldChestMenu> GOLD_CHEST_SINGLE = new MenuType<>((id, inventory) ->
            new GoldChestMenu(In2bubbleMenus.GOLD_CHEST_SINGLE, id, inventory, new SimpleContainer(GoldChestBlockEntity.SIZE)), FeatureFlags.DEFAULT_FLAGS);
    public static final MenuType<GoldChestMenu> GOLD_CHEST_DOUBLE = new MenuType<>((id, inventory) ->
            new GoldChestMenu(In2bubbleMenus.GOLD_CHEST_DOUBLE, id, inventory, new SimpleContainer(2 * GoldChestBlockEntity.SIZE)), FeatureFlags.DEFAULT_FLAGS);
    public static final MenuType<DiamondChestMenu> DIAMOND_CHEST_SINGLE = new MenuType<>((id, inventory) ->
            new DiamondChestMenu(In2bubbleMenus.DIAMOND_CHEST_SINGLE, id, inventory, new SimpleContainer(DiamondChestBlockEntity.SIZE)), FeatureFlags.DEFAULT_FLAGS);
    public static final MenuType<DiamondChestMenu> DIAMOND_CHEST_DOUBLE = new MenuType<>((id, inventory) ->
            new DiamondChestMenu(In2bubbleMenus.DIAMOND_CHEST_DOUBLE, id, inventory, new SimpleContainer(2 * DiamondChestBlockEntity.SIZE)), FeatureFlags.DEFAULT_FLAGS);
    public static final MenuType<NetheriteChestMenu> NETHERITE_CHEST_SINGLE = new MenuType<>((id, inventory) ->
            new NetheriteChestMenu(In2bubbleMenus.NETHERITE_CHEST_SINGLE, id, inventory, new SimpleContainer(NetheriteChestBlockEntity.SIZE)), FeatureFlags.DEFAULT_FLAGS);
    public static final MenuType<NetheriteChestMenu> NETHERITE_CHEST_DOUBLE = new MenuType<>((id, inventory) ->
            new NetheriteChestMenu(In2bubbleMenus.NETHERITE_CHEST_DOUBLE, id, inventory, new SimpleContainer(2 * NetheriteChestBlockEntity.SIZE)), FeatureFlags.DEFAULT_FLAGS);
    /**
     * A constructor reference works here because MenuType's supplier takes only the sync id and
     * the player inventory, so SafeChestMenu's matching constructor must build its own client
     * container.
     */
    public static final MenuType<SafeChestMenu> SAFE_CHEST = new MenuType<>(SafeChestMenu::new, FeatureFlags.DEFAULT_FLAGS);
    public static final MenuType<DiamondSafeChestMenu> DIAMOND_SAFE_CHEST = new MenuType<>(DiamondSafeChestMenu::new, FeatureFlags.DEFAULT_FLAGS);

    /**
     * Holds only constants and static methods, so it is never instantiated.
     */
    private In2bubbleMenus() {
    }

    /**
     * Called from In2bubble.onRegister for every registry; only the menu registry registers here.
     */
    public static void onRegister(RegisterEvent event) {
        // RegisterEvent fires once per registry. Returning early keeps these objects out of every
        // registry but the menu one.
        if (!event.getRegistryKey().equals(Registries.MENU)) {
            return;
        }
        // Each path becomes the id MOD_ID:path, so renaming a path changes the registered id of
        // that menu type.
        register(event, "iron_chest_single", IRON_CHEST_SINGLE);
        register(event, "iron_chest_double", IRON_CHEST_DOUBLE);
        register(event, "gold_chest_single", GOLD_CHEST_SINGLE);
        register(event, "gold_chest_double", GOLD_CHEST_DOUBLE);
        register(event, "diamond_chest_single", DIAMOND_CHEST_SINGLE);
        register(event, "diamond_chest_double", DIAMOND_CHEST_DOUBLE);
        register(event, "netherite_chest_single", NETHERITE_CHEST_SINGLE);
        register(event, "netherite_chest_double", NETHERITE_CHEST_DOUBLE);
        register(event, "safe_chest", SAFE_CHEST);
        register(event, "diamond_safe_chest", DIAMOND_SAFE_CHEST);
    }

    private static void register(RegisterEvent event, String path, MenuType<?> type) {
        // The supplier returns the instance already built, so the registered object is the same
        // one the static fields and the blocks use.
        event.register(Registries.MENU, Identifier.fromNamespaceAndPath(In2bubble.MOD_ID, path), () -> type);
    }
}
