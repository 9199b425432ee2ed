/*
 * Clicks, types and scrolls through the mod's client screens at fixed coordinates, then checks
 * both the world state and the payloads recorded in Network.LOG. Positions inside container
 * screens are offsets from corner()[0] and corner()[1]. Fixed window coordinates are used for the
 * dialer, linked storage and settings screens. open() places or reuses a chest at (x, 64, 2),
 * confirms any safe dialer and returns the block entity as a Container, so tests can seed and
 * inspect its slots directly with put() and has(). The client handle c is fetched before each
 * test, and again in the settings test after joinAs switches the player.
 */
package in2bubble.upgradedchests;

import static in2bubble.upgradedchests.In2bubble.*;
import static org.junit.jupiter.api.Assertions.*;

import in2bubble.upgradedchests.block.entity.SafeChestBlockEntity;
import in2bubble.upgradedchests.client.LinkedStorageScreen;
import in2bubble.upgradedchests.client.ModSettingsScreen;
import in2bubble.upgradedchests.client.SafePasswordScreen;
import in2bubble.upgradedchests.inventory.IronChestMenu;
import in2bubble.upgradedchests.network.*;
import in2bubble.upgradedchests.storage.LinkedChestManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Blit;
import net.minecraft.client.gui.GuiGraphicsExtractor.Fill;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.ClientHost;
import standin.Network;

class ClientScreensTest extends TestGame {
    private static ClientHost c;

    @BeforeEach
    void client() {
        c = game.client();
    }

    /** Places the block unless it stands there and right-clicks it; a safe's dialer is confirmed with 0000 (setup or unlock). */
    private static Container open(Block block, int x) {
        // Reusing a block already in place lets a test reopen the same chest, keeping its contents
        // and a safe's code.
        BlockPos pos = new BlockPos(x, 64, 2);
        if (!game.overworld().getBlockState(pos).is(block)) game.place(game.overworld(), pos, block, Direction.NORTH);
        game.rightClick(game.player(), pos);
        if (c.screen() instanceof SafePasswordScreen) c.click(150, 200);
        game.tick();
        return (Container) game.overworld().getBlockEntity(pos);
    }

    private static List<String> tips(int x, int y) {
        // Tooltips drawn with the mouse at (x, y), flattened to the strings of their lines; an
        // empty list means no tooltip is showing there yet.
        return c.drawFrame(x, y).tooltips().stream().flatMap(List::stream).map(Component::getString).toList();
    }

    private static Fill dim(int x, int y) {
        // The dark overlay drawn over one 16 x 16 slot; tests look for it to see which slot a
        // search dims.
        return new Fill(x, y, x + 16, y + 16, 0xAA000000);
    }

    private static void put(Container container, int slot, Item item, int count) {
        container.setItem(slot, new ItemStack(item, count));
    }

    /**
     * True only when the slot holds that item with exactly that count, so a partial move fails the
     * check.
     */
    private static boolean has(Container container, int slot, Item item, int count) {
        return container.getItem(slot).is(item) && container.getItem(slot).getCount() == count;
    }

    @Test
    void chestScreensSearchScrollMoveItemsAndShowDelayedTooltips() {
        Block[] blocks = {IRON_CHEST_BLOCK, GOLD_CHEST_BLOCK, DIAMOND_CHEST_BLOCK, NETHERITE_CHEST_BLOCK, SAFE_CHEST_BLOCK, DIAMOND_SAFE_CHEST_BLOCK};
        Inventory inv = game.player().getInventory();
        for (int i = 0; i < blocks.length; i++) {
            // Chests sit at x -8, -5, -2, 1, 4 and 7, three apart, so no two are adjacent.
            Container chest = open(blocks[i], 3 * i - 8);
            IronChestMenu menu = (IronChestMenu) game.player().containerMenu;
            put(chest, 0, Items.STICK, 1);
            put(chest, 1, Items.DIAMOND, 5);
            // Left and top of the open chest screen; every click below is an offset from them.
            int l = corner()[0], t = corner()[1];
            // Only tiers whose rows overflow can scroll. One wheel step down moves one row, and
            // dragging the bar at +180 from y +20 to +200 pins it at the maximum, pushing slot 0
            // off screen to x -2000.
            boolean scrolls = menu.isScrollable();
            if (scrolls) {
                c.mouseScroll(l + 80, t + 50, -1);
                assertEquals(1, menu.getScrollOffset());
                c.mousePress(l + 180, t + 20, 0, 0);
                c.mouseMove(l + 180, t + 200);
                c.mouseRelease(l + 180, t + 200, 0);
                assertEquals(List.of(menu.getMaxScrollOffset(), -2000), List.of(menu.getScrollOffset(), menu.getSlot(0).x));
                // The scrollbar tooltip appears only after 500 ms of hovering: the first draw
                // shows none, and the same spot after advancing the clock shows it.
                assertEquals(List.of(), tips(l + 180, t + 30));
                game.advanceMillis(500);
                assertEquals(List.of("Drag or scroll to see more rows"), tips(l + 180, t + 30));
            }
            // After searching "DIA" and scrolling up, the diamonds in slot 1 are laid out first at
            // x 8 and the stick in slot 0 next at x 26, with the offset at the filtered layout's
            // maximum.
            c.click(l + 100, t + 8);
            c.type("DIA");
            c.mouseScroll(l + 80, t + 50, 1);
            assertEquals(List.of(8, 26, menu.getMaxScrollOffset()), List.of(menu.getSlot(1).x, menu.getSlot(0).x, menu.getScrollOffset()));
            // The stick, now drawn at (26, 18), is dimmed because it does not match.
            assertTrue(c.drawFrame(0, 0).gui().contains(dim(l + 26, t + 18)));
            // 259 is GLFW's backspace. Three presses clear "DIA" and restore the earlier layout:
            // slot 0 returns to -2000 where the chest was scrolled to the end, and to 8 otherwise.
            for (int k = 0; k < 3; k++) c.keyPress(259);
            assertEquals(scrolls ? -2000 : 8, menu.getSlot(0).x);
            // The button at +73 shows "Take everything" only after the delay; the one at +85 shows
            // no tooltip when hovered straight afterwards.
            assertEquals(List.of(), tips(l + 73, t + 10));
            game.advanceMillis(500);
            assertEquals(List.of("Take everything"), tips(l + 73, t + 10));
            assertEquals(List.of(), tips(l + 85, t + 10));
            // With the inventory emptied, taking everything puts the stick in slot 0 and the five
            // diamonds in slot 1 and leaves the chest empty.
            inv.clearContent();
            c.click(l + 73, t + 10);
            assertTrue(chest.isEmpty() && has(inv, 0, Items.STICK, 1) && has(inv, 1, Items.DIAMOND, 5));
            // The +85 button moves the cobblestone from main inventory slot 9 into the chest's
            // first slot.
            put(inv, 9, Items.COBBLESTONE, 7);
            c.click(l + 85, t + 10);
            assertTrue(has(chest, 0, Items.COBBLESTONE, 7) && inv.getItem(9).isEmpty());
            // 256 is GLFW's escape, which closes this screen before the next chest.
            c.keyPress(256);
        }
    }

    @Test
    void inventoryButtonsReachTheirServerJobsAndHideWhenOff() {
        // An iron chest at (3, 64, 2) holds one cobblestone; the inventory buttons reach it after
        // its screen is closed.
        Container chest = open(IRON_CHEST_BLOCK, 3);
        put(chest, 0, Items.COBBLESTONE, 1);
        c.keyPress(256);
        Inventory inv = game.player().getInventory();
        put(inv, 35, Items.STICK, 1);
        c.openInventory();
        // The inventory's button row is 173 below the screen's top, with buttons 12 apart from
        // +113 to +161.
        int l = corner()[0], t = corner()[1] + 173;
        // +113 moves the stick from slot 35 to slot 9, the first main inventory slot.
        c.click(l + 113, t);
        assertTrue(has(inv, 9, Items.STICK, 1) && inv.getItem(35).isEmpty());
        put(inv, 10, Items.COBBLESTONE, 4);
        // +149 adds the four cobblestone to the chest's one (4 + 1 = 5) but leaves the stick,
        // which the chest does not hold.
        c.click(l + 149, t);
        assertTrue(has(chest, 0, Items.COBBLESTONE, 5) && has(inv, 9, Items.STICK, 1));
        // +161 also moves the stick, into the chest's next slot, emptying inventory slot 9.
        c.click(l + 161, t);
        assertTrue(has(chest, 1, Items.STICK, 1) && inv.getItem(9).isEmpty());
        c.click(l + 137, t);
        assertInstanceOf(LinkedStorageScreen.class, c.screen());
        c.keyPress(256);
        c.click(l + 125, t);
        assertInstanceOf(ModSettingsScreen.class, c.screen());
        // In settings, the click at (240, 60) switches Quick Stack off, as the settings test
        // confirms on the server.
        c.click(240, 60);
        c.click(240, 204);
        put(inv, 10, Items.COBBLESTONE, 2);
        // Once Quick Stack is off, the click at +161 sends no QuickStackPayload, yet the two
        // cobblestone still reach the chest: 5 + 2 = 7.
        Network.LOG.clear();
        c.click(l + 161, t);
        assertTrue(sent(QuickStackPayload.class).isEmpty() && has(chest, 0, Items.COBBLESTONE, 7));
    }

    private static float toggleIcon() {
        // The v coordinate of the toggle's sprite changes from 22 to 0 when the vanilla test
        // clicks it; the method throws if no toggle is drawn.
        return c.drawFrame(0, 0).gui().stream().filter(op -> op instanceof Blit b && b.texture().getPath().endsWith("toggle.png"))
                .map(op -> ((Blit) op).v()).findFirst().orElseThrow();
    }

    @Test
    void vanillaChestSearchTransferOrganizeAndSearchableToggle() {
        BlockPos pos = new BlockPos(2, 64, 2);
        // A vanilla chest also gets the search box and buttons; it starts with the stick in slot 3
        // and two diamonds in slot 5.
        game.place(game.overworld(), pos, Blocks.CHEST, Direction.NORTH);
        Container chest = (Container) game.overworld().getBlockEntity(pos);
        put(chest, 3, Items.STICK, 1);
        put(chest, 5, Items.DIAMOND, 2);
        game.rightClick(game.player(), pos);
        int l = corner()[0], t = corner()[1];
        c.click(l + 100, t + 8);
        c.type("stick");
        // 69 is GLFW's E key, which opens and closes the inventory by default. With the search box
        // focused, it is typed instead, so the screen stays a ContainerScreen.
        c.keyPress(69);
        assertInstanceOf(ContainerScreen.class, c.screen());
        List<?> ops = c.drawFrame(0, 0).gui();
        // Slot columns are 18 apart from x 8: the diamonds' slot 5 at 98 is dimmed, and the
        // stick's slot 3 at 62 is not.
        assertTrue(ops.contains(dim(l + 98, t + 18)) && !ops.contains(dim(l + 62, t + 18)));
        // +49 organizes the chest, packing the diamonds into slot 0 and the stick into slot 1.
        c.click(l + 49, t + 10);
        assertTrue(has(chest, 0, Items.DIAMOND, 2) && has(chest, 1, Items.STICK, 1));
        Inventory inv = game.player().getInventory();
        // Taking everything empties the chest, and the stick lands in inventory slot 1.
        c.click(l + 73, t + 10);
        assertTrue(chest.isEmpty() && has(inv, 1, Items.STICK, 1));
        put(inv, 9, Items.COBBLESTONE, 3);
        c.click(l + 85, t + 10);
        assertTrue(has(chest, 0, Items.COBBLESTONE, 3));
        // After a tick, the toggle draws at v 22. Clicking it at +61 redraws it at v 0, and the
        // server's reply reports the chest as no longer searchable.
        game.tick();
        assertEquals(22, toggleIcon());
        c.click(l + 61, t + 10);
        assertEquals(0, toggleIcon());
        assertFalse(reply(CurrentChestSettingsPayload.class).searchable());
    }

    /** The inventory's linked storage button; the screen lays out at (48, 19). */
    private static List<String> openLinkedStorage() {
        c.openInventory();
        c.click(corner()[0] + 137, corner()[1] + 173);
        return texts();
    }

    private static List<String> shownItems() {
        // Hover names of every item stack drawn, in drawing order, so the lists also check the
        // screen's order.
        return c.drawFrame(0, 0).gui().stream().filter(GuiGraphicsExtractor.Item.class::isInstance)
                .map(op -> ((GuiGraphicsExtractor.Item) op).stack().getHoverName().getString()).toList();
    }

    @Test
    void linkedStorageFindsFiltersRenamesAndHidesChests() {
        // Two linked chests: an iron chest holding an iron chest item at x -2, and a gold chest
        // holding three diamonds at x 4.
        put(open(IRON_CHEST_BLOCK, -2), 0, IRON_CHEST_ITEM, 1);
        c.keyPress(256);
        put(open(GOLD_CHEST_BLOCK, 4), 0, Items.DIAMOND, 3);
        c.keyPress(256);
        assertTrue(openLinkedStorage().contains("2 linked chests"));
        // Diamond is listed before Iron Chest, and typing "iron" filters the list down to the iron
        // chest item.
        assertEquals(List.of("Diamond", "Iron Chest"), shownItems());
        c.type("iron");
        assertEquals(List.of("Iron Chest"), shownItems());
        // Clicking the listed item closes the screen and sends both the selection and a highlight
        // of the iron chest at (-2, 64, 2).
        c.click(70, 85);
        assertNull(c.screen());
        assertTrue(sent(SelectLinkedItemPayload.class).get(0).stack().is(IRON_CHEST_ITEM));
        assertEquals(new BlockPos(-2, 64, 2), sent(HighlightChestPayload.class).get(0).target().orElseThrow().pos());
        openLinkedStorage();
        // The click at (320, 84) starts a rename; 257 is GLFW's enter, which sends the new name.
        c.click(320, 84);
        c.type("Box");
        c.keyPress(257);
        assertEquals("Box", sent(ConfigureLinkedChestPayload.class).get(0).name());
        // The click at (404, 103) sends a second configure payload: the rename carried searchable
        // true, and this toggle sends false.
        c.click(404, 103);
        List<ConfigureLinkedChestPayload> edits = sent(ConfigureLinkedChestPayload.class);
        assertEquals(List.of(true, false), edits.stream().map(ConfigureLinkedChestPayload::searchable).toList());
        c.keyPress(256);
        // When reopened, one chest reads "Box" and the other "Chest 2", and only the iron chest
        // item is listed.
        List<String> texts = openLinkedStorage();
        assertTrue(texts.contains("Box") && texts.contains("Chest 2"));
        assertEquals(List.of("Iron Chest"), shownItems());
        // Toggling the same row again sends searchable true.
        c.click(404, 103);
        assertTrue(last(sent(ConfigureLinkedChestPayload.class)).searchable());
    }

    /** The settings screen as the mod list opens it, through the mod container's config screen factory. */
    private static List<String> openSettingsFromModList() {
        // Opens settings as the mod list does, with a null parent screen, which also works while
        // logged out.
        var mod = ModList.get().getModContainerById(MOD_ID).orElseThrow();
        c.minecraft().gui.setScreen(mod.getExtensionPoint(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null));
        return texts();
    }

    private static List<String> openSettingsFromInventory() {
        c.openInventory();
        c.click(corner()[0] + 125, corner()[1] + 173);
        assertInstanceOf(ModSettingsScreen.class, c.screen());
        return texts();
    }

    /**
     * The client-side settings file, where offline edits and the pending-apply flag are kept.
     */
    private static final Path STORE = FMLPaths.CONFIGDIR.get().resolve("upgraded_chests-client.properties");

    private static boolean pendingInStore() throws Exception {
        return Files.readString(STORE).contains("pendingServerApply=true");
    }

    @Test
    void settingsScreenSavesOnlinePushesOfflineEditsAndShowsDeniedValues() throws Exception {
        // While online, the click at (240, 60) switches Quick Stack off on the server at once.
        assertTrue(openSettingsFromInventory().containsAll(List.of("Quick Stack: ON", "You can change these settings")));
        c.click(240, 60);
        assertFalse(LinkedChestManager.getPlayerSettings(game.player()).quickStackEnabled());
        game.logout();
        // Logged out, the screen opened from the mod list still shows OFF and says edits stay on
        // this computer.
        assertTrue(openSettingsFromModList().containsAll(List.of("Quick Stack: OFF", "Offline: changes are saved on this computer")));
        Network.LOG.clear();
        // The click at (330, 160) raises the transfer range to 17; offline, nothing is sent and
        // the store marks the change pending.
        c.click(330, 160);
        assertTrue(texts().contains("Transfer Range: 17"));
        assertTrue(sent(UpdateModSettingsPayload.class).isEmpty() && pendingInStore());
        // Logging back in applies 17 on the server and clears the pending flag from the store.
        game.login();
        assertEquals(17, LinkedChestManager.getPlayerSettings(game.player()).transferRange());
        assertFalse(pendingInStore());
        // The guest is another player, so c is fetched again. The guest sees Quick Stack ON and
        // range 16 and is told only operators may change them.
        game.joinAs("Guest");
        c = game.client();
        assertTrue(openSettingsFromInventory().containsAll(List.of("Quick Stack: ON", "Transfer Range: 16", "Only operators can change these settings")));
        // As the guest, the same two clicks send nothing, and Quick Stack still reads ON.
        Network.LOG.clear();
        c.click(240, 60);
        c.click(330, 160);
        assertTrue(sent(UpdateModSettingsPayload.class).isEmpty() && texts().contains("Quick Stack: ON"));
        // Offline again, the mod list screen shows the stored OFF and 17, unchanged by the guest's
        // clicks.
        game.logout();
        assertTrue(openSettingsFromModList().containsAll(List.of("Quick Stack: OFF", "Transfer Range: 17")));
        // A store holding an unreadable range and a pending flag must not send an update after
        // reset.
        Files.writeString(STORE, "transferRange=x\npendingServerApply=true");
        game.reset();
        assertTrue(sent(UpdateModSettingsPayload.class).isEmpty());
    }

    @Test
    void safeLockButtonOpensTheDialerThatChangesTheCode() {
        // The plain safe sits at x -2 and the diamond safe at 3.
        for (Block safe : new Block[]{SAFE_CHEST_BLOCK, DIAMOND_SAFE_CHEST_BLOCK}) {
            int x = safe == SAFE_CHEST_BLOCK ? -2 : 3;
            open(safe, x);
            // The lock button at +37, +10 closes the safe's menu, leaving the inventory menu, and
            // opens the dialer.
            c.click(corner()[0] + 37, corner()[1] + 10);
            assertSame(game.player().inventoryMenu, game.player().containerMenu);
            assertInstanceOf(SafePasswordScreen.class, c.screen());
            // The click at (280, 245) leaves the dialer without a change.
            c.click(280, 245);
            assertNull(c.screen());
            // The safe is already in place, so open() reuses it and unlocks it with 0000.
            open(safe, x);
            c.click(corner()[0] + 37, corner()[1] + 10);
            // These clicks and scrolls set a new code on the dialer; the first click at (150, 245)
            // is answered with "Wrong code.".
            c.click(172, 161);
            c.mouseScroll(217, 182, 1);
            c.mouseScroll(217, 182, 1);
            c.click(262, 196);
            c.click(307, 84);
            c.click(150, 245);
            assertTrue(texts().contains("Wrong code."));
            // A second click at (150, 245) closes the dialer; the player is told the code changed,
            // and the safe now matches 1290.
            c.click(150, 245);
            assertNull(c.screen());
            assertEquals("The safe code was changed.", last(c.player().messages).getString());
            assertTrue(((SafeChestBlockEntity) game.overworld().getBlockEntity(new BlockPos(x, 64, 2))).matchesPassword("1290"));
        }
    }
}
