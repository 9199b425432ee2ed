/*
 * Checks the upgraded chest tiers as storage by placing blocks in the overworld at y 64, opening
 * them through the client and acting on the returned menu. Clicks and button presses go through
 * the client game mode, so each assertion reflects what the server did with a real menu action.
 * Results are read back from the block entities as Containers and rendered as slot strings or item
 * totals. The tests cover single and double menus, scrolling and slot layout, the deposit,
 * withdraw and sort buttons, compaction, menu type factories, hopper access across both halves,
 * creative tab listings and config reading.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.upgradedchests.inventory.IronChestMenu;
import in2bubble.upgradedchests.network.UpdateModSettingsPayload;
import in2bubble.upgradedchests.storage.CompactionGuard;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.Test;

/** Upgraded chests as storage (issue 3): open, scroll, buttons, compaction, menus, hoppers, tabs, config. */
class UpgradedChestTest extends TestGame {
    /**
     * Indexed like TIERS: the slot count of one chest of that tier, doubled when two join.
     */
    private static final String[] TIERS = {"iron", "gold", "diamond", "netherite"};
    private static final int[] SIZES = {54, 81, 108, 135};

    /**
     * Identifiers in the mod's namespace, used for blocks, menu types and the creative tab alike.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(In2bubble.MOD_ID, path);
    }

    private static Block chest(String tier) {
        return BuiltInRegistries.BLOCK.getValue(id(tier + "_chest"));
    }

    /** Places `count` of the block eastwards from (x, 64, z), facing north, and right-clicks the first. */
    private static AbstractContainerMenu open(Block block, int x, int z, int count) {
        // The row runs east along x from the first block and only that first block is clicked; the
        // cast below requires the click to have opened a container screen on the client.
        BlockPos pos = new BlockPos(x, 64, z);
        for (int i = 0; i < count; i++) {
            game.place(game.overworld(), pos.offset(i, 0, 0), block, Direction.NORTH);
        }
        game.rightClick(game.player(), pos);
        return ((AbstractContainerScreen<?>) game.client().screen()).getMenu();
    }

    private static Container at(int x, int z) {
        return (Container) game.overworld().getBlockEntity(new BlockPos(x, 64, z));
    }

    /**
     * The tests below use 100 to deposit, 101 to withdraw, 102 to sort and 1099 to change the
     * scroll offset.
     */
    private static void button(AbstractContainerMenu menu, int id) {
        game.client().minecraft().gameMode.handleInventoryButtonClick(menu.containerId, id);
    }

    /**
     * Mouse button 0 with the given click type, as a left click or shift-click would send.
     */
    private static void click(AbstractContainerMenu menu, int slot, ClickType type) {
        game.client().minecraft().gameMode.handleInventoryMouseClick(menu.containerId, slot, 0, type, game.client().player());
    }

    private static void give(int slot, Item item, int count) {
        game.player().getInventory().setItem(slot, new ItemStack(item, count));
    }

    /** The non-empty slots as "slot:count item". */
    private static String slots(Container container) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (!stack.isEmpty()) {
                out.append(' ').append(i).append(':').append(stack.getCount()).append(' ').append(BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath());
            }
        }
        return out.toString().trim();
    }

    private static int count(Container container, Item item) {
        int total = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            // Sums that item over every slot, however it is split into stacks.
            total += container.getItem(i).is(item) ? container.getItem(i).getCount() : 0;
        }
        return total;
    }

    @Test
    void eachTierOpensItsSingleOrDoubleMenuAndKeepsItsItems() {
        IronChestMenu menu = null;
        for (int t = 0; t < 4; t++) {
            // In a row of different tiers nothing joins; two of a tier side by side do.
            menu = (IronChestMenu) open(chest(TIERS[t]), t, 0, 1);
            assertEquals(SIZES[t], menu.getFullContainerSize());
            assertEquals(id(TIERS[t] + "_chest_single"), BuiltInRegistries.MENU.getKey(menu.getType()));
            String name = Character.toUpperCase(TIERS[t].charAt(0)) + TIERS[t].substring(1) + " Chest";
            assertTrue(texts().contains(name), name);
            // Each pair goes to x 3t and 3t + 1 at z 4, leaving one empty block between pairs of
            // different tiers.
            menu = (IronChestMenu) open(chest(TIERS[t]), 3 * t, 4, 2);
            assertEquals(2 * SIZES[t], menu.getFullContainerSize());
            assertEquals(id(TIERS[t] + "_chest_double"), BuiltInRegistries.MENU.getKey(menu.getType()));
        }
        // Netherite double at x 9 and 10: the east (right) half comes first.
        give(9, Items.DIAMOND, 5);
        give(10, Items.DIRT, 3);
        // After the 270 chest slots of the netherite double, menu slot 270 holds inventory slot 9,
        // so the diamonds quick-move into chest slot 0, the east half's first.
        click(menu, 270, ClickType.QUICK_MOVE);
        click(menu, 271, ClickType.PICKUP);
        // Slot 271 is inventory slot 10; dropping its dirt on menu slot 200 puts it in the west
        // half at 200 - 135 = 65.
        click(menu, 200, ClickType.PICKUP);
        game.player().closeContainer();
        // Reloading each half from its saved data shows each kept its own items after the menu
        // closed.
        assertEquals("0:5 diamond", slots((Container) game.reload(game.overworld(), new BlockPos(10, 64, 4))));
        assertEquals("65:3 dirt", slots((Container) game.reload(game.overworld(), new BlockPos(9, 64, 4))));
    }

    @Test
    void menuScrollsShiftClicksAndAnswersTheChestButtons() {
        IronChestMenu menu = (IronChestMenu) open(chest("gold"), 0, 0, 1);
        assertTrue(menu.isScrollable());
        // Gold has 81 slots, nine rows of nine, of which six show, so the scroll can move three
        // rows.
        assertEquals(List.of(6, 3), List.of(menu.getVisibleRows(), menu.getMaxScrollOffset()));
        game.client().mouseScroll(100, 100, -1.0D);
        assertEquals(1, menu.getScrollOffset());
        // Button 1099 leaves the offset at the maximum, 3.
        button(menu, 1099);
        assertEquals(3, menu.getScrollOffset());
        Slot first = menu.getSlot(27);
        Slot last = menu.getSlot(80);
        // With three rows scrolled, slot 27 is the top-left visible slot at (8, 18) and slot 80
        // the bottom-right at 8 + 8 * 18 = 152 and 18 + 5 * 18 = 108, while slot 26, out of view,
        // is moved to x -2000.
        assertEquals(List.of(8, 18, 152, 108, -2000), List.of(first.x, first.y, last.x, last.y, menu.getSlot(26).x));

        // Shift-click: inventory slot 9 into the chest, and back to the inventory from its end.
        Container chest = at(0, 0);
        give(9, Items.DIAMOND, 5);
        // Menu slot 81, right after the 81 chest slots, holds inventory slot 9.
        click(menu, 81, ClickType.QUICK_MOVE);
        assertEquals("0:5 diamond", slots(chest));
        click(menu, 0, ClickType.QUICK_MOVE);
        // The stack lands in inventory slot 8, not in the emptied slot 9.
        assertEquals("8:5 diamond", slots(game.player().getInventory()));

        // 100 into a nearly full chest: what fits goes in, the rest and the hotbar stay.
        for (int i = 0; i < 79; i++) {
            chest.setItem(i, new ItemStack(Items.STONE, 64));
        }
        chest.setItem(79, new ItemStack(Items.DIRT, 40));
        game.player().getInventory().setItem(8, ItemStack.EMPTY);
        give(0, Items.DIRT, 10);
        give(9, Items.COBBLESTONE, 64);
        give(10, Items.DIRT, 30);
        // Only slot 80 is free and slot 79 has room for 24, so the 64 cobblestone fill slot 80 and
        // 24 dirt from inventory slot 10 top up slot 79, leaving 6 there and hotbar slot 0
        // untouched.
        button(menu, 100);
        assertEquals("0:10 dirt 10:6 dirt", slots(game.player().getInventory()));
        assertEquals(List.of(64, 64), List.of(count(chest, Items.COBBLESTONE), count(chest, Items.DIRT)));
        button(menu, 102);
        // Sorting puts the cobblestone and dirt stacks before the stone.
        assertTrue(slots(chest).startsWith("0:64 cobblestone 1:64 dirt 2:64 stone 3:64 stone"));
        // 101 until the inventory is full: 33 stone stacks fit beside the dirt and cobblestone.
        button(menu, 101);
        // Dirt merges into inventory slots 0 and 10 (10 + 6 + 64 = 80) and cobblestone takes one
        // slot, leaving 33 of 36 slots for stone, so 79 - 33 = 46 stone stacks stay in the chest.
        assertEquals(List.of(80, 64, 33 * 64), List.of(count(game.player().getInventory(), Items.DIRT),
                count(game.player().getInventory(), Items.COBBLESTONE), count(game.player().getInventory(), Items.STONE)));
        assertEquals(List.of(0, 46 * 64), List.of(count(chest, Items.DIRT), count(chest, Items.STONE)));
    }

    @Test
    void vanillaChestMenuAnswersTheSameButtons() {
        AbstractContainerMenu menu = open(Blocks.CHEST, 0, 0, 1);
        // A vanilla chest keeps its plain ChestMenu, yet the same button ids still work on it.
        assertEquals(ChestMenu.class, menu.getClass());
        Container chest = at(0, 0);
        chest.setItem(0, new ItemStack(Items.STONE, 3));
        give(9, Items.DIRT, 5);
        give(10, Items.COBBLESTONE, 7);
        button(menu, 100);
        // Deposit fills the first empty chest slots in inventory order: dirt from slot 9 goes to
        // chest slot 1, cobblestone from slot 10 to chest slot 2.
        assertEquals("0:3 stone 1:5 dirt 2:7 cobblestone", slots(chest));
        button(menu, 102);
        assertEquals("0:7 cobblestone 1:5 dirt 2:3 stone", slots(chest));
        button(menu, 101);
        assertEquals("", slots(chest));
        // Withdrawing empties the chest into inventory slots 0 to 2 in chest order.
        assertEquals("0:7 cobblestone 1:5 dirt 2:3 stone", slots(game.player().getInventory()));
    }

    @Test
    void compactionFollowsSuspendAndThePlayersSetting() {
        IronChestMenu menu = (IronChestMenu) open(chest("iron"), 0, 0, 1);
        Container chest = at(0, 0);
        // Each round the player drops 20 dirt into slot 5 beside partial stacks in 0 and 3.
        for (int round = 0; round < 3; round++) {
            // Slots 0 and 3 are refilled each round because compaction in round 0 merges them
            // away.
            chest.setItem(0, new ItemStack(Items.DIRT, 10));
            chest.setItem(3, new ItemStack(Items.DIRT, 5));
            give(9, Items.DIRT, 20);
            if (round == 2) {
                // Round 2 leaves the guard off and sends a settings update whose third flag is
                // false, which turns compaction off for this player.
                game.sendFrom(game.player(), new UpdateModSettingsPayload(true, true, false, true, 16));
            }
            // The guard covers only the two clicks and is cleared right after, so later rounds and
            // tests start unsuspended.
            CompactionGuard.SUSPEND.set(round == 1);
            // Menu slot 54 is inventory slot 9, after the iron chest's 54 slots; picking it up and
            // dropping it on chest slot 5 adds the 20 dirt.
            click(menu, 54, ClickType.PICKUP);
            click(menu, 5, ClickType.PICKUP);
            CompactionGuard.SUSPEND.set(false);
            // Only round 0 compacts: 10 + 5 + 20 = 35 dirt end up in slot 0.
            assertEquals(round == 0 ? "0:35 dirt" : "0:10 dirt 3:5 dirt 5:20 dirt", slots(chest), "round " + round);
            // Emptying slot 5 lets the next round start from the same layout.
            chest.setItem(5, ItemStack.EMPTY);
        }
    }

    @Test
    void menuTypesBuildTheClientMenuAtTheServerSize() {
        for (int i = 0; i < 10; i++) {
            // Below 8, even i picks a tier's single type and odd i its double, with the tier at i
            // / 2; 8 and 9 are the two safes. For i = 5 that is gold_chest_double with 2 * 81 =
            // 162 slots.
            String path = i < 8 ? TIERS[i / 2] + "_chest_" + (i % 2 == 0 ? "single" : "double") : i == 8 ? "safe_chest" : "diamond_safe_chest";
            int size = i < 8 ? SIZES[i / 2] * (1 + i % 2) : i == 8 ? 54 : 135;
            // The factory gets only a window id and the player's inventory, so each menu type must
            // fix the size by itself.
            IronChestMenu menu = (IronChestMenu) BuiltInRegistries.MENU.getValue(id(path)).create(1, game.player().getInventory());
            assertEquals(size, menu.getFullContainerSize(), path);
        }
    }

    @Test
    void hopperSeesOneHandlerOverBothHalves() {
        open(chest("diamond"), 0, 0, 2);
        ResourceHandler<ItemResource> handler = game.hopper(game.overworld(), new BlockPos(0, 64, 0));
        // Two diamond halves of 108 slots each give 216.
        assertEquals(216, handler.size());
        ItemResource dirt = ItemResource.of(new ItemStack(Items.DIRT));
        try (Transaction transaction = Transaction.open(null)) {
            // Indices 0 to 107 are the east half at x 1, so the 100 dirt fill its slot 0 to 64 and
            // slot 1 to 36; index 108 is the west half's slot 0, and extracting 30 takes from the
            // east slot 0, leaving 34.
            assertEquals(100, handler.insert(dirt, 100, transaction));
            assertEquals(10, handler.insert(108, dirt, 10, transaction));
            assertEquals(30, handler.extract(dirt, 30, transaction));
            // Committing applies the changes that the slot strings then read.
            transaction.commit();
        }
        assertEquals("0:34 dirt 1:36 dirt", slots(at(1, 0)));
        assertEquals("0:10 dirt", slots(at(0, 0)));
        // A full single chest takes nothing more.
        open(chest("iron"), 5, 0, 1);
        for (int i = 0; i < 54; i++) {
            at(5, 0).setItem(i, new ItemStack(Items.STONE, 64));
        }
        try (Transaction transaction = Transaction.open(null)) {
            handler = game.hopper(game.overworld(), new BlockPos(5, 64, 0));
            // With all 54 slots full of stone the handler accepts 0 of 1 dirt; this transaction is
            // never committed.
            assertEquals(List.of(54, 0), List.of(handler.size(), handler.insert(dirt, 1, transaction)));
        }
    }

    @Test
    void functionalBlocksTabListsTheSixAfterTheGamesOwn() {
        List<String> items = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CreativeModeTabs.FUNCTIONAL_BLOCKS.location()).getDisplayItems()
                .stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList();
        // The functional blocks tab lists exactly the vanilla chest, trapped chest and ender
        // chest, then the four tiers in order and then the two safes.
        assertEquals(List.of("chest", "trapped_chest", "ender_chest", "iron_chest", "gold_chest", "diamond_chest",
                "netherite_chest", "safe_chest", "diamond_safe_chest"), items);
        assertEquals("Upgraded Chests", BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id("storage")).getDisplayName().getString());
    }

    @Test
    void configKeepsAbsentKeysAndReadsAnythingButTrueAsFalse() throws Exception {
        // Boot wrote the file (BootTest); the mod reads it only at construction, so that call is made here.
        Path file = FMLPaths.CONFIGDIR.get().resolve("upgraded_chests.properties");
        // Set true first so the file below, which lacks this key, shows that an absent key keeps
        // the current value.
        In2bubble.enableAutoCompaction = true;
        Files.writeString(file, "showChestParticles=yes\n");
        In2bubble.loadConfig();
        // "yes" reads as false, and the missing key left enableAutoCompaction true.
        assertEquals(List.of(false, true), List.of(In2bubble.showChestParticles, In2bubble.enableAutoCompaction));
        Files.writeString(file, "showChestParticles=TRUE\nenableAutoCompaction=false\n");
        // "TRUE" reads as true, so case is ignored, and an explicit false overrides the earlier
        // true.
        In2bubble.loadConfig();
        assertEquals(List.of(true, false), List.of(In2bubble.showChestParticles, In2bubble.enableAutoCompaction));
    }
}
