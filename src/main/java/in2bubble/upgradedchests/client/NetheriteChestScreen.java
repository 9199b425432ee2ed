/*
 * Draws and drives the client view of a scrollable chest menu, with a search box and two
 * bulk-transfer buttons above the grid. Scrolling by the thumb or the wheel updates the menu's row
 * offset locally and sends it to the server as an inventory button click of 1000 plus the offset.
 * Typing in the search box lowercases the text and rebuilds a match-first order of the non-empty
 * container slots. It also moves those slots onto the visible grid and parks the rest off-screen.
 * The render pass then darkens the non-matching slots that got a visible cell. While a search is
 * active, scrolling is disabled so the search layout is not disturbed.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.inventory.NetheriteChestMenu;
import in2bubble.upgradedchests.mixin.SlotMixin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Client GUI for {@link NetheriteChestMenu}: scrollable grid, search box, mass transfer buttons.
 */
public class NetheriteChestScreen extends AbstractContainerScreen<NetheriteChestMenu> {
    /**
     * Width of the chest panel and inventory art; the extra 10px scroll strip is drawn to its
     * right, which is why the image width passed to super is 186.
     */
    private static final int BASE_WIDTH = 176;
    private static final int EXTRA_SCROLL_PANEL_WIDTH = 10;
    private static final int SCROLLER_WIDTH = 6;
    private static final int SCROLLER_HEIGHT = 15;
    // Horizontal gap between the main panel and the scroller thumb.
    private static final int SCROLLER_LEFT_PADDING = 2;
    // Scroll track starts 18px below the GUI top.
    private static final int SCROLLER_TRACK_TOP_PADDING = 18;
    /**
     * Together with the top padding and thumb height, this is subtracted from the panel height to
     * get how far the thumb can travel.
     */
    private static final int SCROLLER_TRACK_BOTTOM_PADDING = 18;
    private static final int TITLE_TEXT_COLOR = 0xFF8C42;

    // Search bar: 75px wide box with two 11px transfer buttons to its left.
    private static final int SEARCH_BOX_W = 75;
    private static final int SEARCH_BOX_H = 11;
    // ARGB: 0xFFE8C090
    private static final int SEARCH_TEXT_COL = 0xFFE8C090;

    // Button size; the button textures hold the normal frame above the hovered frame.
    private static final int BTN_SIZE = 11;

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/netherite_chest_double.png");
    private static final Identifier SEARCH_BAR_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/search_bar_netherite.png");
    private static final Identifier BTN_WITHDRAW_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_deposit_netherite.png");
    private static final Identifier BTN_DEPOSIT_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_withdraw_netherite.png");

    // Full atlas is 256×256.
    private static final int TEX_SIZE = 256;

    /**
     * Thumb position as a fraction from 0 to 1 of the track; the menu's integer row offset is kept
     * separately and derived from this when dragging.
     */
    private float scrollOffs;
    /**
     * Set only by a left click inside the scroller track and cleared on left release; mouseDragged
     * moves the thumb only while it is true.
     */
    private boolean scrolling;
    private final Identifier texture;
    // Search state
    private EditBox searchBox;
    /**
     * Holds the lowercased search text; an empty string means no search, which re-enables
     * scrolling and turns off the darkening.
     */
    private String searchText = "";
    // Sorted list of non-empty container-slot indices: [0..matchCount) = matched, [matchCount..) = non-matched
    private List<Integer> searchSortedIndices = null;
    /**
     * Number of entries at the front of searchSortedIndices that matched; render darkens only the
     * entries from this index onward.
     */
    private int searchMatchCount = 0;

    public NetheriteChestScreen(NetheriteChestMenu menu, Inventory inventory, Component title) {
        // The height grows by 18px per visible row; with 6 rows it is 114 + 108 = 222.
        super(menu, inventory, title, 186, 114 + menu.getVisibleRows() * 18);
        this.texture = TEXTURE;
        // Player inventory label position
        this.inventoryLabelY = this.imageHeight - 94;
    }

    /**
     * Widgets are built here rather than in the constructor because leftPos and topPos are only
     * set by super.init().
     */
    @Override
    protected void init() {
        super.init();
        // Search bar sits at the top right of the main panel; the transfer buttons sit to its left.
        int sx = leftPos + BASE_WIDTH - SEARCH_BOX_W - 9; // search box left edge
        // With the 176px base width, the search box starts 92px right of leftPos and 5px below
        // topPos; the background and tooltip code repeat this arithmetic and must stay in step
        // with it.
        int sy = topPos + 5;

        // Search input without its own border; the background is drawn from SEARCH_BAR_TEXTURE.
        searchBox = new EditBox(font, sx + 2, sy + 1, SEARCH_BOX_W - 4, SEARCH_BOX_H - 2, Component.literal(""));
        // Caps the query at 30 characters.
        searchBox.setMaxLength(30);
        searchBox.setBordered(false);
        searchBox.setTextColor(SEARCH_TEXT_COL);
        searchBox.setHint(Component.literal("Search..."));
        searchBox.setTooltip(Tooltip.create(Component.translatable("tooltip.upgraded_chests.search_box")));
        // Runs on every edit, so the slot layout is rebuilt on each keystroke, including when the
        // box is cleared.
        searchBox.setResponder(text -> {
            searchText = text.toLowerCase(Locale.ROOT);
            applySearchDisplay();
        });
        addRenderableWidget(searchBox);

        // Transfer buttons: withdraw (leftmost) / deposit (next to the search box).
        addRenderableWidget(createTransferButton(sx - BTN_SIZE - 13, sy, BTN_WITHDRAW_TEXTURE, this::withdrawAll));
        // Both buttons share the search box's y; the deposit button ends 1px before the box and
        // the withdraw button sits 12px further left.
        addRenderableWidget(createTransferButton(sx - BTN_SIZE - 1,  sy, BTN_DEPOSIT_TEXTURE,  this::depositAll));
    }

    protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        // Chest title in its own color, player inventory title in the vanilla gray.
        guiGraphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, TITLE_TEXT_COLOR, /*dropShadow*/ false);
        guiGraphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 4210752, false);
    }

    /**
     * Computes the same top-left corner as leftPos and topPos from the screen and image sizes,
     * then draws the panel in two pieces.
     */
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        int i = (this.width - this.imageWidth) / 2;
        int j = (this.height - this.imageHeight) / 2;
        int rows = this.menu.getVisibleRows();

        // Chest panel and player inventory
        guiGraphics.blit(
            RenderPipelines.GUI_TEXTURED,
            this.texture,
            i,
            j,
            0.0f, 0.0f,
            BASE_WIDTH,
            rows * 18 + 17,
            TEX_SIZE,
            TEX_SIZE
        );
        // The inventory half is read from v=126 in the atlas and drawn directly below the chest
        // rows, so the atlas layout must not change.
        guiGraphics.blit(
            RenderPipelines.GUI_TEXTURED,
            this.texture,
            i,
            j + rows * 18 + 17,
            0.0f, 126.0f,
            BASE_WIDTH,
            96,
            TEX_SIZE,
            TEX_SIZE
        );

        // Sliding panel (Netherite variant)
        if (this.menu.isScrollable()) {
            // The side strip matches the chest panel height, e.g. 125px for 6 rows.
            int panelHeight = rows * 18 + 17;
            guiGraphics.blit(
                RenderPipelines.GUI_TEXTURED,
                this.texture,
                i + BASE_WIDTH,
                j,
                176.0f, 0.0f,
                EXTRA_SCROLL_PANEL_WIDTH,
                panelHeight,
                TEX_SIZE,
                TEX_SIZE
            );

            // The thumb is read from atlas position (176,128), and its top follows scrollOffs
            // along the track computed by getScrollerY.
            int scrollerLeft = i + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            int scrollerTop = this.getScrollerY(j, rows);
            guiGraphics.blit(
                RenderPipelines.GUI_TEXTURED,
                this.texture,
                scrollerLeft,
                scrollerTop,
                176.0f, 128.0f,
                SCROLLER_WIDTH,
                SCROLLER_HEIGHT,
                TEX_SIZE,
                TEX_SIZE
            );
        }

        // --- Search bar and transfer buttons ---
        int sx = i + BASE_WIDTH - SEARCH_BOX_W - 9;
        int sy = j + 5;

        // Search bar background texture, sized to the search box area.
        guiGraphics.blit(
            RenderPipelines.GUI_TEXTURED,
            SEARCH_BAR_TEXTURE,
            sx,
            sy,
            0.0f, 0.0f,
            SEARCH_BOX_W,
            SEARCH_BOX_H,
            SEARCH_BOX_W,
            SEARCH_BOX_H
        );

        // Transfer buttons: drawn by createTransferButton().
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Super draws slots and items first, so the overlay fills below land on top of the item
        // icons.
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);

        // While searching, darken the visible slots whose items don't match.
        if (!searchText.isEmpty() && searchSortedIndices != null) {
            // Only the first visibleCount sorted entries were placed on the grid by
            // applySearchDisplay, so later entries are never drawn over.
            int visibleCount = menu.getVisibleRows() * 9;
            for (int d = searchMatchCount; d < searchSortedIndices.size() && d < visibleCount; d++) {
                Slot slot = menu.slots.get(searchSortedIndices.get(d));
                // Parked slots sit at -2000, so this check skips any entry that is not on screen.
                if (slot.x >= 0 && slot.x < 10000) {
                    guiGraphics.fill(
                        leftPos + slot.x,
                        topPos + slot.y,
                        leftPos + slot.x + 16,
                        topPos + slot.y + 16,
                        0xAA000000
                    );
                }
            }
        }

        // Delayed tooltips for the transfer buttons and the scroller.
        int ix = leftPos + BASE_WIDTH - SEARCH_BOX_W - 7;
        // ix is 2px right of the search box's left edge and iy is 2px above its top, so the
        // offsets passed below place the hit areas at the drawn button positions.
        int iy = topPos + 3;
        // A left edge of -1 with zero top and bottom is what is passed when the menu has no
        // scroller.
        int extraLeft = -1;
        int extraTop = 0;
        int extraBottom = 0;
        // The scroller area spans from the track top down through the full travel plus the thumb
        // height.
        if (this.menu.isScrollable()) {
            extraLeft = leftPos + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            extraTop = getScrollerTrackTop(topPos);
            extraBottom = extraTop + getScrollerTrackTravel(this.menu.getVisibleRows()) + SCROLLER_HEIGHT;
        }
        String tKey = ModUiTooltips.chestControlKey(
            mouseX, mouseY,
            ix - BTN_SIZE - 13, ix - BTN_SIZE - 1, iy,
            extraLeft, extraTop, extraBottom);
        // A null key yields a null component, so nothing is shown when the mouse is over no
        // control.
        ModUiTooltips.showDelayed(this, guiGraphics, this.font,
            tKey,
            tKey == null ? null : Component.translatable(tKey),
            mouseX, mouseY);
    }

    /**
     * While the search box is focused it gets keys first, and the inventory key is swallowed
     * so typing into the box does not close the screen.
     */
    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        if (searchBox != null && searchBox.isFocused()) {
            if (searchBox.keyPressed(keyEvent)) return true;
            if (minecraft != null && minecraft.options.keyInventory.matches(keyEvent)) return true;
        }
        return super.keyPressed(keyEvent);
    }

    @Override
    public boolean charTyped(CharacterEvent characterEvent) {
        // Only forward to searchBox if it's focused.
        if (searchBox != null && searchBox.isFocused()) {
            if (searchBox.charTyped(characterEvent)) return true;
        }
        return super.charTyped(characterEvent);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button starts a thumb drag; any other click, or a click outside the track,
        // falls through to normal slot handling.
        if (this.menu.isScrollable() && event.button() == 0) {
            int i = (this.width - this.imageWidth) / 2;
            int j = (this.height - this.imageHeight) / 2;
            int rows = this.menu.getVisibleRows();
            int scrollerLeft = i + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            int scrollerTop = this.getScrollerTrackTop(j);
            int trackTravel = this.getScrollerTrackTravel(rows);
            // The hit area is the whole track including the thumb's own height, so clicking
            // anywhere on the track starts a drag.
            if (event.x() >= (double)scrollerLeft && event.x() < (double)(scrollerLeft + SCROLLER_WIDTH)
                && event.y() >= (double)scrollerTop && event.y() < (double)(scrollerTop + trackTravel + SCROLLER_HEIGHT)) {
                this.scrolling = true;
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * 11×11 sprite button; the texture holds the normal frame above the hovered frame.
     */
    private Button createTransferButton(int x, int y, Identifier texture, Runnable action) {
        // The click sound is played here because the button draws its own sprite instead of using
        // the standard button.
        return new Button(x, y, BTN_SIZE, BTN_SIZE, Component.empty(), b -> {
            Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
            action.run();
        }, contents -> contents.get()) {
            protected void extractContents(
                GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
                graphics.blit(
                    RenderPipelines.GUI_TEXTURED,
                    texture,
                    this.getX(), this.getY(),
                    0.0f,
                    this.isHoveredOrFocused() ? (float) BTN_SIZE : 0.0f,
                    BTN_SIZE,
                    BTN_SIZE,
                    BTN_SIZE,
                    BTN_SIZE * 2
                );
            }
        };
    }

    /**
     * Sends button id 100 for the open container through the game mode; nothing happens if there
     * is no game mode.
     */
    private void depositAll() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode != null)
            mc.gameMode.handleInventoryButtonClick(menu.containerId, 100);
    }

    /**
     * Same route as depositAll, but with button id 101.
     */
    private void withdrawAll() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode != null)
            mc.gameMode.handleInventoryButtonClick(menu.containerId, 101);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (this.menu.isScrollable() && event.button() == 0) {
            this.scrolling = false;
        }
        // The release is still passed to super so normal slot handling sees it.
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        // During a search the thumb is frozen, even if a drag started before the search.
        if (!searchText.isEmpty()) return super.mouseDragged(event, dx, dy);
        if (this.menu.isScrollable() && this.scrolling) {
            int j = (this.height - this.imageHeight) / 2;
            int rows = this.menu.getVisibleRows();
            int scrollerTop = this.getScrollerTrackTop(j);
            int trackTravel = this.getScrollerTrackTravel(rows);
            float thumbHalfHeight = SCROLLER_HEIGHT / 2.0f;
            // Centers the thumb on the cursor; with 6 rows the track travel is 74, so a cursor
            // 44.5px below the track top gives (44.5 - 7.5) / 74 = 0.5.
            this.scrollOffs = ((float)event.y() - (float)scrollerTop - thumbHalfHeight) / (float)Math.max(1, trackTravel);
            this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0f, 1.0f);

            int max = this.menu.getMaxScrollOffset();
            // Rounds to the nearest row; 0.5 of a max offset of 10 gives row 5. A packet is sent
            // only when the row actually changes.
            int newOffs = (int)(this.scrollOffs * max + 0.5);
            if (newOffs != this.menu.getScrollOffset()) {
                this.setScrollOffsetSynced(newOffs);
            }
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Returning false leaves the wheel unconsumed while searching, so the row offset stays
        // put.
        if (!searchText.isEmpty()) return false;
        if (this.menu.isScrollable() && scrollY != 0.0) {
            // Each wheel notch moves one row.
            int max = this.menu.getMaxScrollOffset();
            // Positive scrollY (wheel up) lowers the offset by one row; signum ignores the
            // magnitude, so one row moves per event.
            int newOffset = this.menu.getScrollOffset() - (int)Math.signum(scrollY);
            newOffset = Mth.clamp(newOffset, 0, max);
            if (newOffset != this.menu.getScrollOffset()) {
                // Keeps the thumb fraction in step with the new row so the next drag or draw
                // starts from the right place; a zero max avoids division by zero.
                this.scrollOffs = max == 0 ? 0.0f : (float)newOffset / (float)max;
                this.setScrollOffsetSynced(newOffset);
            }
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Update scroll offset on client immediately and send via button click 1000+n.
     */
    private void setScrollOffsetSynced(int newOffset) {
        // The local menu is updated first so the grid moves without waiting for the server.
        this.menu.setScrollOffset(newOffset);
        // Piggyback on the existing inventory-button-click packet; ids from 1000 carry the scroll offset.
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode != null)
            mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 1000 + newOffset);
    }

    /**
     * Recalculate the display order of slots on search change.
     * Non-empty slots are laid out on the visible grid with matches first; empty slots are parked off-screen.
     * Non-matching visible slots are darkened in extractRenderState.
     */
    private void applySearchDisplay() {
        // Only the container's own slots are scanned; player inventory slots are never moved.
        int total = menu.getFullContainerSize();
        int visibleCount = menu.getVisibleRows() * 9;
        // Clearing the search drops the sorted list and reapplies the current offset, which lays
        // the slots out normally again.
        if (searchText.isEmpty()) {
            searchSortedIndices = null;
            searchMatchCount = 0;
            menu.setScrollOffset(menu.getScrollOffset()); // restore the normal layout
            return;
        }

        List<Integer> matching = new ArrayList<>();
        List<Integer> rest = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            ItemStack stack = menu.slots.get(i).getItem();
            // Empty slots go into neither list, so they stay parked and never take a grid cell
            // during a search.
            if (!stack.isEmpty()) {
                // Both sides are lowercased with Locale.ROOT, so the substring test ignores case
                // the same way in every locale.
                String name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
                if (name.contains(searchText)) matching.add(i);
                else rest.add(i);
            }
        }
        // Matched slots fill the visible rows first, followed by the non-matching ones
        List<Integer> sorted = new ArrayList<>(matching);
        // Each group keeps ascending slot order, so the matches appear in container order.
        sorted.addAll(rest);
        searchSortedIndices = sorted;
        searchMatchCount = matching.size();

        // Park all slots off-screen, then place the first visible ones in sorted order onto the grid
        for (int i = 0; i < total; i++) setSlotPos(menu.slots.get(i), -2000, -2000);
        // Cells fill left to right in rows of 9; entry 10 goes to row 1, column 1, at (26, 36).
        for (int d = 0; d < sorted.size() && d < visibleCount; d++) {
            int row = d / 9;
            int col = d % 9;
            setSlotPos(menu.slots.get(sorted.get(d)), 8 + col * 18, 18 + row * 18);
        }
    }

    /**
     * Slot positions are set through the SlotMixin accessor, because the menu's slots are
     * repositioned after construction.
     */
    private void setSlotPos(Slot slot, int x, int y) {
        ((SlotMixin) slot).setX(x);
        ((SlotMixin) slot).setY(y);
    }

    private int getScrollerTrackTop(int guiTop) {
        return guiTop + SCROLLER_TRACK_TOP_PADDING;
    }

    private int getScrollerTrackTravel(int rows) {
        int panelHeight = rows * 18 + 17;
        int travel = panelHeight - SCROLLER_TRACK_TOP_PADDING - SCROLLER_TRACK_BOTTOM_PADDING - SCROLLER_HEIGHT;
        // Clamped to zero so a panel too short for the paddings gets no negative travel.
        return Math.max(0, travel);
    }

    private int getScrollerY(int guiTop, int rows) {
        // The fraction is truncated to whole pixels; 0.5 of a travel of 74 puts the thumb 37px
        // below the track top.
        return this.getScrollerTrackTop(guiTop) + (int)(this.getScrollerTrackTravel(rows) * this.scrollOffs);
    }
}
