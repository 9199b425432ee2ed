/*
 * Exercises safe chests end to end through the shared test game, driving the code prompt the way a
 * user would by clicking the client screen. setUp places a safe at POS, checks that the first
 * right-click shows the setup prompt without opening a container, and dials the first code through
 * submit. submit turns each code digit into repeated clicks at dial positions computed from the
 * centered prompt's size. The tests then read drawn texts, the open screen and menu, chat
 * messages, saved data and played sounds to check setup, unlock, code changes, breaking, saving
 * and sounds.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.*;

import in2bubble.upgradedchests.block.entity.SafeChestBlockEntity;
import in2bubble.upgradedchests.client.DiamondSafeChestScreen;
import in2bubble.upgradedchests.client.SafeChestScreen;
import in2bubble.upgradedchests.network.SafePasswordSubmitPayload;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

class SafeTest extends TestGame {
    /**
     * Every test uses this single spot, so the tests that loop over both safe blocks restart the
     * game between passes; teleporting to x 11.5 puts the player 9 blocks from its center at x
     * 2.5.
     */
    private static final BlockPos POS = new BlockPos(2, 64, 0);

    private static void assertNoMenu() {
        // A player with no container open has the inventory menu as the current menu, so sameness
        // means the prompt or refusal opened nothing.
        assertSame(game.player().inventoryMenu, game.player().containerMenu);
    }

    /** Dials each shown row's code by clicking its dials' up thirds, then clicks confirm (SafePasswordScreen's layout). */
    private static void submit(String... codes) {
        Screen screen = game.client().screen();
        // One code row uses a 172-high panel and the two-row change prompt a 260-high one, both
        // 232 wide and centered: on a 320 by 240 screen a single row gives left 44 and top 34.
        int height = codes.length == 2 ? 260 : 172, left = screen.width / 2 - 116, top = screen.height / 2 - height / 2;
        for (int row = 0; row < codes.length; row++) {
            for (int digit = 0; digit < 4; digit++) {
                // The digit's value is the click count, which relies on each dial reading 0 first:
                // for "0907" the second dial at left + 93 gets nine clicks, the last at left + 183
                // gets seven, and the zeros get none.
                for (int n = codes[row].charAt(digit) - '0'; n > 0; n--) {
                    game.client().click(left + 48 + 45 * digit, top + (row == 0 ? 82 : 159));
                }
            }
        }
        // The confirm button sits 18 above the panel's bottom edge and 63 in from its left.
        game.client().click(left + 63, top + height - 18);
    }

    /** Places a fresh safe, right-clicks it (a setup prompt, no menu) and sets its first code. */
    private static SafeChestBlockEntity setUp(Block block, String code) {
        game.place(game.overworld(), POS, block, Direction.NORTH);
        game.rightClick(game.player(), POS);
        assertTrue(texts().contains("Set Safe Code"));
        assertNoMenu();
        submit(code);
        return (SafeChestBlockEntity) game.overworld().getBlockEntity(POS);
    }

    @Test
    void rightClickPromptsForSetupThenUnlock() {
        for (Block block : List.of(In2bubble.SAFE_CHEST_BLOCK, In2bubble.DIAMOND_SAFE_CHEST_BLOCK)) {
            // The per-test reset runs only once per test, so each pass restarts the game itself to
            // put a fresh, unowned safe at the same spot.
            game.reset();
            setUp(block, "1234");
            // Closes the opened safe screen so the next right-click starts from the locked state
            // and shows the unlock prompt.
            game.client().keyPress(256);
            game.rightClick(game.player(), POS);
            assertTrue(texts().contains("Unlock Safe"));
            assertNoMenu();
        }
    }

    @Test
    void firstCodeClaimsLinksAndOpensTheSafe() {
        for (Block block : List.of(In2bubble.SAFE_CHEST_BLOCK, In2bubble.DIAMOND_SAFE_CHEST_BLOCK)) {
            game.reset();
            SafeChestBlockEntity safe = setUp(block, "0907");
            boolean plain = block == In2bubble.SAFE_CHEST_BLOCK;
            // The menu's last 36 slots belong to the player's inventory, so the rest is the safe:
            // 54 for the plain safe, 135 for the diamond one.
            assertEquals(plain ? 54 : 135, game.player().containerMenu.slots.size() - 36);
            assertEquals(plain ? SafeChestScreen.class : DiamondSafeChestScreen.class, game.client().screen().getClass());
            assertTrue(safe.matchesPassword("0907"));
            // A newly added player does not own the safe, so the player who set the code claimed
            // it.
            assertFalse(safe.isOwnedBy(game.addPlayer("Alex").getUUID()));
            // The setter's saved mod data gains one linked chest entry for the safe.
            assertEquals(1, game.player().getPersistentData().getCompoundOrEmpty("upgraded_chests").getListOrEmpty("chests").size());
        }
    }

    @Test
    void unlockNeedsTheRightCodeWithinEightBlocks() {
        ServerPlayer player = game.player();
        setUp(In2bubble.SAFE_CHEST_BLOCK, "1234");
        game.client().keyPress(256);
        game.rightClick(player, POS);
        submit("4321");
        assertTrue(texts().containsAll(List.of("Unlock Safe", "Wrong code.")));
        assertNoMenu();
        submit("1234");
        assertInstanceOf(SafeChestScreen.class, game.client().screen());
        game.client().keyPress(256);
        game.rightClick(player, POS);
        // The prompt is already open when the player moves 9 blocks away, so the distance is
        // checked when the code is submitted, not when the prompt opens.
        game.teleport(player, game.overworld(), 11.5, 64, 0.5);
        submit("1234");
        assertTrue(texts().contains("You are too far from the safe."));
        assertNoMenu();
    }

    @Test
    void lockButtonChangesTheCode() {
        ServerPlayer player = game.player();
        setUp(In2bubble.SAFE_CHEST_BLOCK, "1234");
        game.client().click(corner()[0] + 37, corner()[1] + 10);
        assertTrue(texts().contains("Change Safe Code"));
        assertNoMenu();
        // The current-code row is wrong here, so the change fails even though the new code is
        // valid.
        submit("1111", "5678");
        assertTrue(texts().contains("Wrong code."));
        // Sent straight from the player because the dials can only enter four digits; the server
        // refuses the five-digit new code without opening a menu.
        game.sendFrom(player, new SafePasswordSubmitPayload(POS, (byte) 2, "1234", "12345"));
        assertTrue(texts().contains("The code must be four digits."));
        assertNoMenu();
        submit("1234", "0000"); // a failure resets the current code only: the new row still reads 5678
        // A successful change closes the prompt and reports in chat instead of opening the safe.
        assertNull(game.client().screen());
        assertEquals("The safe code was changed.", last(game.client().player().messages).getString());
        assertNoMenu();
        game.rightClick(player, POS);
        submit("5678");
        assertInstanceOf(SafeChestScreen.class, game.client().screen());
    }

    @Test
    void onlyTheOwnerBreaksTheSafeWithAPickaxeOrInCreative() {
        ServerPlayer owner = game.player(), other = game.addPlayer("Alex");
        setUp(In2bubble.SAFE_CHEST_BLOCK, "1234");
        game.setCreative(other, true);
        // Creative mode does not let a non-owner break the safe, and the block entity is still
        // there after both refusals.
        assertFalse(game.breakBlock(other, POS));
        assertEquals("This safe belongs to another player.", last(other.messages).getString());
        assertFalse(game.breakBlock(owner, POS));
        assertEquals("A pickaxe is needed to break this safe.", last(owner.messages).getString());
        assertInstanceOf(SafeChestBlockEntity.class, game.overworld().getBlockEntity(POS));
        owner.getInventory().setItem(0, new ItemStack(Items.IRON_PICKAXE));
        // With a pickaxe in hotbar slot 0 the owner breaks it; the second setUp then places a new
        // safe, which the owner in creative breaks with an empty hand.
        assertTrue(game.breakBlock(owner, POS));
        game.client().keyPress(256);
        owner.getInventory().setItem(0, ItemStack.EMPTY);
        setUp(In2bubble.SAFE_CHEST_BLOCK, "1234");
        game.setCreative(owner, true);
        assertTrue(game.breakBlock(owner, POS));
        assertTrue(game.overworld().getBlockState(POS).isAir());
    }

    @Test
    void ownerCodeAndItemsAreSavedAndHoppersGetNothing() {
        setUp(In2bubble.SAFE_CHEST_BLOCK, "1234").setItem(0, new ItemStack(Items.DIAMOND, 5));
        // Reloading builds the block entity again from its saved data, so items, code and owner
        // all came through saving.
        SafeChestBlockEntity loaded = (SafeChestBlockEntity) game.reload(game.overworld(), POS);
        assertEquals(5, loaded.getItem(0).getCount());
        assertTrue(loaded.matchesPassword("1234"));
        assertFalse(loaded.isOwnedBy(game.addPlayer("Alex").getUUID()));
        // No item handler is exposed to hoppers, so they can neither insert into nor take from the
        // safe.
        assertNull(game.hopper(game.overworld(), POS));
    }

    @Test
    void promptOpenAndClosePlayTheSafeSounds() {
        List<SoundEvent> sounds = game.overworld().sounds;
        game.place(game.overworld(), POS, In2bubble.SAFE_CHEST_BLOCK, Direction.NORTH);
        game.rightClick(game.player(), POS);
        // The prompt alone plays exactly the interface sound; opening and closing then append
        // their own sounds.
        assertEquals(List.of(In2bubble.SAFE_INTERFACE_SOUND), sounds);
        submit("1234");
        assertEquals(In2bubble.SAFE_OPEN_SOUND, last(sounds));
        game.client().keyPress(256);
        assertEquals(In2bubble.SAFE_CLOSE_SOUND, last(sounds));
    }
}
