/*
 * Shows a client panel over one snapshot of linked storage: a searchable grid of item stacks with
 * counts, and a side list of linked chests that can be renamed inline or toggled searchable. init
 * builds a search box, a rename box and invisible hit-box buttons, then restores saved search
 * text, scroll offsets and selection. Searching refilters the entries. Picking an item sends a
 * SelectLinkedItemPayload with a one-count copy of its stack and closes the screen. Chest edits
 * send a ConfigureLinkedChestPayload and patch the local chest list. A dirty flag tracks an unsent
 * rename, which is committed before other actions, on Enter and on close.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.network.ConfigureLinkedChestPayload;
import in2bubble.upgradedchests.network.LinkedStorageSnapshotPayload;
import in2bubble.upgradedchests.network.SelectLinkedItemPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * Holds all state of one open panel. The item grid scrolls in rows of 12 entries and the side list
 * scrolls by single chests, each with its own offset.
 */
public class LinkedStorageScreen extends Screen {
    /**
     * Panel size in pixels. Every coordinate below is an offset from the panel's top-left corner,
     * and that corner is centred on the screen.
     */
    private static final int PANEL_WIDTH = 384;
    private static final int PANEL_HEIGHT = 232;
    private static final int ITEM_AREA_WIDTH = 234;
    private static final int SIDE_LEFT = 252;
    private static final int SIDE_WIDTH = 122;
    /**
     * The item grid is 12 columns by 7 rows of 18-pixel slots, 216 by 126 pixels, showing 84
     * entries at a time.
     */
    private static final int COLUMNS = 12;
    private static final int VISIBLE_ROWS = 7;
    private static final int SLOT_SIZE = 18;
    private static final int GRID_LEFT = 14;
    private static final int GRID_TOP = 58;
    /**
     * Chest rows start 56 pixels below the panel top and are 20 pixels apart, so the 8 visible
     * rows span 160 pixels.
     */
    private static final int CHEST_TOP = 56;
    private static final int CHEST_ROW_HEIGHT = 20;
    private static final int VISIBLE_CHEST_ROWS = 8;
    private final Screen parent;
    private final int linkedChestCount;
    private final List<LinkedStorageSnapshotPayload.Entry> allEntries;
    /**
     * Kept mutable because sendChestUpdate replaces entries in place after each edit.
     */
    private final List<LinkedStorageSnapshotPayload.Chest> chests;
    /**
     * Either allEntries itself or an immutable filtered copy; grid positions and scroll limits are
     * computed from this list.
     */
    private List<LinkedStorageSnapshotPayload.Entry> filteredEntries;
    private EditBox searchBox;
    private EditBox renameBox;
    /**
     * Scroll offset counted in grid rows, not entries: scrollRow 2 makes entry 24 the first
     * visible slot.
     */
    private int scrollRow;
    /**
     * Index into chests, not into the visible rows; -1 means no chest is selected.
     */
    private int selectedChestIndex = -1;
    private int chestScroll;
    /**
     * Set while code writes into renameBox, so the responder that this write fires does not count
     * it as a user edit.
     */
    private boolean suppressChestFieldUpdates;
    /**
     * True once the user has typed in the rename box since it was last filled.
     * commitSelectedChestIfDirty sends a dirty rename before any other item or chest action and on
     * close.
     */
    private boolean selectedChestDirty;
    /**
     * Tooltip chosen during the current frame. It is reset at the start of each frame and shown
     * after the widgets are drawn.
     */
    private String pendingTooltipKey;
    private List<Component> pendingTooltip;
    /**
     * Values restored by init, carried over from the screen that refreshed() replaced.
     */
    private final String initialSearch;
    private final int initialScrollRow;
    private final int initialChestScroll;
    private final int initialSelectedChestIndex;

    public LinkedStorageScreen(Screen parent, LinkedStorageSnapshotPayload linkedStorageSnapshotPayload) {
        // Starts with an empty search, both lists at the top and no saved selection; init then
        // selects the first chest if there is one.
        this(parent, linkedStorageSnapshotPayload, "", 0, 0, -1);
    }

    private LinkedStorageScreen(Screen parent, LinkedStorageSnapshotPayload linkedStorageSnapshotPayload, String initialSearch, int initialScrollRow, int initialChestScroll, int initialSelectedChestIndex) {
        super(Component.translatable("screen.upgraded_chests.linked_storage"));
        this.parent = parent;
        this.linkedChestCount = linkedStorageSnapshotPayload.linkedChestCount();
        this.allEntries = linkedStorageSnapshotPayload.entries();
        // Every linked chest is kept, searchable or not, so a hidden chest can be switched back on
        // or renamed here.
        this.chests = new ArrayList<>(linkedStorageSnapshotPayload.chests());
        // Starts unfiltered; init reapplies any saved search.
        this.filteredEntries = linkedStorageSnapshotPayload.entries();
        this.initialSearch = initialSearch;
        this.initialScrollRow = initialScrollRow;
        this.initialChestScroll = initialChestScroll;
        this.initialSelectedChestIndex = initialSelectedChestIndex;
    }

    Screen parentScreen() { return this.parent; }

    /**
     * Builds a replacement screen from a newer snapshot, passing on the current search text, both
     * scroll offsets and the selected chest index. The new screen's init clamps these to the new
     * list sizes. The dirty flag and the rename box text are not carried over. If this is called
     * before init, searchBox is null and the search starts empty.
     */
    LinkedStorageScreen refreshed(LinkedStorageSnapshotPayload linkedStorageSnapshotPayload) {
        return new LinkedStorageScreen(this.parent, linkedStorageSnapshotPayload, this.searchBox == null ? "" : this.searchBox.getValue(), this.scrollRow, this.chestScroll, this.selectedChestIndex);
    }

    protected void init() {
        // The panel is centred on the screen: a width of 480 gives overlayLeft (480 - 384) / 2 =
        // 48.
        int overlayLeft = (this.width - PANEL_WIDTH) / 2; int overlayTop = (this.height - PANEL_HEIGHT) / 2;
        // The responder refilters on every change. The saved search is set only after the
        // responder is attached, so restoring it runs applyFilters, which resets scrollRow; for
        // that reason the saved scroll is restored further down.
        this.searchBox = new EditBox(this.font, overlayLeft + 35, overlayTop + 33, 202, 12, Component.translatable("screen.upgraded_chests.search")); this.searchBox.setMaxLength(50); this.searchBox.setBordered(false); this.searchBox.setTextColor(-1905163); this.searchBox.setHint(Component.translatable("screen.upgraded_chests.search")); this.searchBox.setTooltip(Tooltip.create(Component.translatable("tooltip.upgraded_chests.linked_search_box"))); this.searchBox.setResponder(v -> applyFilters()); this.addRenderableWidget(this.searchBox); if (!this.initialSearch.isEmpty()) this.searchBox.setValue(this.initialSearch);
        int sideLeft = overlayLeft + SIDE_LEFT;
        // Hidden until a chest row is clicked. Its responder only marks the rename dirty; nothing
        // is sent until a commit.
        this.renameBox = new EditBox(this.font, sideLeft + 17, overlayTop + CHEST_TOP + 4, 70, 12, Component.translatable("screen.upgraded_chests.chest_name")); this.renameBox.setMaxLength(32); this.renameBox.setBordered(true); this.renameBox.setTextColor(-1905163); this.renameBox.setHint(Component.translatable("screen.upgraded_chests.chest_name")); this.renameBox.setTooltip(Tooltip.create(Component.translatable("tooltip.upgraded_chests.rename_chest"))); this.renameBox.setResponder(v -> markSelectedChestDirty()); this.renameBox.visible = false; this.addRenderableWidget(this.renameBox);
        this.addInteractiveControls(overlayLeft, overlayTop);
        // The chest scroll is clamped so the last page stays full: 11 chests with 8 visible rows
        // allow offsets 0 to 3. A saved selection that is out of range falls back to the first
        // chest, and the rename box is filled from that chest without being marked dirty.
        if (!this.chests.isEmpty()) { this.chestScroll = Mth.clamp(this.initialChestScroll, 0, Math.max(0, this.chests.size() - VISIBLE_CHEST_ROWS)); this.selectedChestIndex = this.initialSelectedChestIndex >= 0 && this.initialSelectedChestIndex < this.chests.size() ? this.initialSelectedChestIndex : 0; this.syncSelectedChestFields(false); }
        // This is the largest scroll row: the row count rounded up, minus the 7
        // visible rows. For example, 100 entries make 9 rows, so scrolling stops at 2.
        int maxScroll = Math.max(0, (this.filteredEntries.size() + COLUMNS - 1) / COLUMNS - VISIBLE_ROWS);
        // The clamp uses the filtered count, because the saved search has already been applied
        // above.
        this.scrollRow = Mth.clamp(this.initialScrollRow, 0, maxScroll); this.setInitialFocus(this.searchBox);
    }

    /**
     * Adds one invisible button for each of the 84 item slots and two for each of the 8 chest
     * rows, all at fixed positions. The buttons don't know what each slot shows, so their
     * callbacks map the row to an index and check the range themselves.
     */
    private void addInteractiveControls(int overlayLeft, int overlayTop) {
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                final int rowF = row;
                final int colF = column;
                this.addRenderableWidget(hitBox(
                        overlayLeft + GRID_LEFT + column * SLOT_SIZE,
                        overlayTop + GRID_TOP + row * SLOT_SIZE,
                        16,
                        16,
                        () -> this.selectVisibleItem(rowF, colF)));
            }
        }
        int sideLeft = overlayLeft + SIDE_LEFT;
        int sideRight = sideLeft + SIDE_WIDTH - 8;
        int searchableX = sideLeft + SIDE_WIDTH - 24;
        for (int row = 0; row < VISIBLE_CHEST_ROWS; row++) {
            final int rowF = row;
            int rowTop = overlayTop + CHEST_TOP + row * CHEST_ROW_HEIGHT;
            // The rename area runs from the row's left edge to the toggle, 98 pixels wide and 18
            // tall. The toggle area covers the next 16 pixels up to sideRight; it is 13 tall and
            // starts 2 pixels down.
            this.addRenderableWidget(hitBox(sideLeft, rowTop, searchableX - sideLeft, 18, () -> this.selectChestForRename(rowF)));
            this.addRenderableWidget(hitBox(searchableX, rowTop + 2, sideRight - searchableX, 13, () -> this.toggleChestSearch(rowF)));
        }
    }

    /**
     * Wraps an action in a Button with an empty label and an empty extractContents override, so it
     * draws nothing and only reacts to presses. The narration supplier is passed through
     * unchanged.
     */
    private Button hitBox(int x, int y, int width, int height, Runnable action) {
        return new Button(x, y, width, height, Component.empty(), button -> action.run(), supplier -> supplier.get()) {
            @Override
            protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            }
        };
    }

    /**
     * Maps a visible slot to its filtered entry: with scrollRow 2, row 1 and column 3 the index is
     * 24 + 12 + 3 = 39. A pending rename is committed first, even when the slot is empty. The call
     * then sends a one-count copy of the stack and passes null, not the parent, to
     * ModClientCompat.setScreen.
     */
    private void selectVisibleItem(int row, int column) {
        this.commitSelectedChestIfDirty();
        int filteredIndex = this.scrollRow * COLUMNS + row * COLUMNS + column;
        if (filteredIndex < 0 || filteredIndex >= this.filteredEntries.size()) return;
        In2bubbleClient.sendToServer(new SelectLinkedItemPayload(this.filteredEntries.get(filteredIndex).stack().copyWithCount(1)));
        if (this.minecraft != null) ModClientCompat.setScreen(this.minecraft, null);
    }

    /**
     * Commits the previous chest's rename before moving the selection, because the commit works on
     * selectedChestIndex. The row's top is recomputed from the screen height in the same way init
     * places the panel.
     */
    private void selectChestForRename(int row) {
        int index = this.chestScroll + row;
        if (index < 0 || index >= this.chests.size()) return;
        this.commitSelectedChestIfDirty(); this.selectedChestIndex = index; this.beginInlineRename(((this.height - PANEL_HEIGHT) / 2) + CHEST_TOP + row * CHEST_ROW_HEIGHT); playClick();
    }

    /**
     * Flips searchable for the chest in this row and keeps its name. selectedChestIndex is set
     * before sendChestUpdate because that method patches the list at the selected index.
     */
    private void toggleChestSearch(int row) {
        int index = this.chestScroll + row;
        if (index < 0 || index >= this.chests.size()) return;
        this.commitSelectedChestIfDirty(); this.selectedChestIndex = index; LinkedStorageSnapshotPayload.Chest chest = this.chests.get(index); this.sendChestUpdate(chest, !chest.searchable(), chest.name()); if (this.renameBox != null) this.renameBox.visible = false; playClick();
    }

    /**
     * Case-insensitive substring match on the item's hover name, ignoring whitespace around the
     * query: "  iron " matches "Raw Iron". An empty query reuses allEntries. scrollRow returns to
     * the top because the old offset may exceed the new row count.
     */
    private void applyFilters() {
        String filter = this.searchBox == null ? "" : this.searchBox.getValue().strip().toLowerCase(Locale.ROOT);
        if (filter.isEmpty()) { this.filteredEntries = this.allEntries; } else {
            ArrayList<LinkedStorageSnapshotPayload.Entry> filtered = new ArrayList<>();
            for (LinkedStorageSnapshotPayload.Entry entry : this.allEntries) {
                String itemName = entry.stack().getHoverName().getString().toLowerCase(Locale.ROOT);
                if (itemName.contains(filter)) filtered.add(entry);
            }
            this.filteredEntries = List.copyOf(filtered);
        }
        this.scrollRow = 0;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.extractTransparentBackground(graphics);
        int overlayLeft = (this.width - PANEL_WIDTH) / 2; int overlayTop = (this.height - PANEL_HEIGHT) / 2;
        graphics.fill(overlayLeft - 4, overlayTop - 4, overlayLeft + PANEL_WIDTH + 5, overlayTop + PANEL_HEIGHT + 6, 0x70000000);
        graphics.fill(overlayLeft, overlayTop, overlayLeft + PANEL_WIDTH, overlayTop + PANEL_HEIGHT, -13352366);
        graphics.fill(overlayLeft + 1, overlayTop + 1, overlayLeft + PANEL_WIDTH - 1, overlayTop + 2, -8875866);
        graphics.fill(overlayLeft + 1, overlayTop + 2, overlayLeft + 2, overlayTop + PANEL_HEIGHT - 1, -10126448);
        graphics.fill(overlayLeft + PANEL_WIDTH - 2, overlayTop + 2, overlayLeft + PANEL_WIDTH - 1, overlayTop + PANEL_HEIGHT - 1, -15393498);
        graphics.fill(overlayLeft + 2, overlayTop + PANEL_HEIGHT - 2, overlayLeft + PANEL_WIDTH - 1, overlayTop + PANEL_HEIGHT - 1, -15393498);
        graphics.fill(overlayLeft + 3, overlayTop + 3, overlayLeft + PANEL_WIDTH - 3, overlayTop + PANEL_HEIGHT - 3, -14866638);
        graphics.fill(overlayLeft + 5, overlayTop + 5, overlayLeft + PANEL_WIDTH - 5, overlayTop + 29, -14076090);
        graphics.fill(overlayLeft + 5, overlayTop + 28, overlayLeft + PANEL_WIDTH - 5, overlayTop + 30, -12097661);
        graphics.fill(overlayLeft + 5, overlayTop + 28, overlayLeft + 104, overlayTop + 30, -8411707);
        graphics.fill(overlayLeft + 12, overlayTop + 33, overlayLeft + 244, overlayTop + 50, -11310467);
        graphics.fill(overlayLeft + 13, overlayTop + 34, overlayLeft + 243, overlayTop + 49, -15261139);
        graphics.fill(overlayLeft + 10, overlayTop + 54, overlayLeft + 244, overlayTop + 205, -12693406);
        graphics.fill(overlayLeft + 11, overlayTop + 55, overlayLeft + 243, overlayTop + 204, -15195346);
        graphics.fill(overlayLeft + SIDE_LEFT - 2, overlayTop + 33, overlayLeft + SIDE_LEFT + SIDE_WIDTH, overlayTop + 222, -12693406);
        graphics.fill(overlayLeft + SIDE_LEFT - 1, overlayTop + 34, overlayLeft + SIDE_LEFT + SIDE_WIDTH - 1, overlayTop + 221, -14471108);
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                int slotX = overlayLeft + GRID_LEFT + column * SLOT_SIZE; int slotY = overlayTop + GRID_TOP + row * SLOT_SIZE;
                graphics.fill(slotX - 1, slotY - 1, slotX + 17, slotY + 17, -13812920);
                graphics.fill(slotX, slotY, slotX + 16, slotY + 16, -14931917);
            }
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.pendingTooltipKey = null;
        this.pendingTooltip = null;
        int overlayLeft = (this.width - PANEL_WIDTH) / 2; int overlayTop = (this.height - PANEL_HEIGHT) / 2;
        drawFinderIcon(graphics, overlayLeft + 13, overlayTop + 8);
        graphics.text(this.font, this.title, overlayLeft + 35, overlayTop + 10, -985607, false);
        // Right-aligned 14 pixels from the panel edge and measured with the font, so the badge
        // fits any count.
        Component linkedText = Component.translatable("screen.upgraded_chests.linked_count", this.linkedChestCount); int textX = overlayLeft + PANEL_WIDTH - 14 - this.font.width(linkedText);
        graphics.fill(textX - 6, overlayTop + 8, overlayLeft + PANEL_WIDTH - 9, overlayTop + 23, -13350306); graphics.text(this.font, linkedText, textX, overlayTop + 11, -3678997, false);
        drawMagnifier(graphics, overlayLeft + 18, overlayTop + 37, -7948074);
        // Draws at most 84 entries, starting at the first visible row: with 30 entries and
        // scrollRow 1, entries 12 to 29 are drawn.
        int startIndex = this.scrollRow * COLUMNS; int endIndex = Math.min(this.filteredEntries.size(), startIndex + 84);
        for (int filteredIndex = startIndex; filteredIndex < endIndex; filteredIndex++) {
            // The slot position comes from the index within the page: visible index 13 lands in
            // column 1, row 1.
            int visibleIndex = filteredIndex - startIndex; int slotX = overlayLeft + GRID_LEFT + visibleIndex % COLUMNS * SLOT_SIZE; int slotY = overlayTop + GRID_TOP + visibleIndex / COLUMNS * SLOT_SIZE;
            boolean hovered = mouseX >= slotX && mouseX < slotX + 16 && mouseY >= slotY && mouseY < slotY + 16;
            if (hovered) {
                graphics.fill(slotX - 1, slotY - 1, slotX + 17, slotY + 17, -8213817); graphics.fill(slotX, slotY, slotX + 16, slotY + 16, -13810344);
            }
            LinkedStorageSnapshotPayload.Entry entry = this.filteredEntries.get(filteredIndex);
            // The count overlay is the entry's grouped count text rather than the stack's own
            // size.
            graphics.item(entry.stack(), slotX, slotY); graphics.itemDecorations(this.font, entry.stack(), slotX, slotY, formatCount(entry.count()));
            if (hovered) {
                this.pendingTooltipKey = "item:" + entry.stack().getHoverName().getString();
                this.pendingTooltip = List.of(entry.stack().getHoverName(), Component.translatable("tooltip.upgraded_chests.locate_item"));
            }
        }
        graphics.text(this.font, Component.translatable("screen.upgraded_chests.results", this.filteredEntries.size()), overlayLeft + 13, overlayTop + PANEL_HEIGHT - 18, -5258029, false);
        this.extractChestManager(graphics, mouseX, mouseY, overlayLeft, overlayTop);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        ModUiTooltips.showDelayed(this, graphics, this.font, this.pendingTooltipKey, this.pendingTooltip, mouseX, mouseY);
    }

    /**
     * Draws up to 8 chest rows from chestScroll and stops early at the end of the list. Row
     * colours follow selection first, then hover. When both are hovered, the toggle's tooltip wins
     * over the row's because the toggle lies inside the row.
     */
    private void extractChestManager(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int overlayLeft, int overlayTop) {
        int sideLeft = overlayLeft + SIDE_LEFT;
        graphics.text(this.font, Component.translatable("screen.upgraded_chests.chests"), sideLeft + 5, overlayTop + 39, -2233614, false);
        int visibleRows = VISIBLE_CHEST_ROWS;
        int sideRight = sideLeft + SIDE_WIDTH - 8;
        for (int row = 0; row < visibleRows; row++) {
            int index = this.chestScroll + row; if (index >= this.chests.size()) break;
            LinkedStorageSnapshotPayload.Chest chest = this.chests.get(index);
            int rowY = overlayTop + CHEST_TOP + row * CHEST_ROW_HEIGHT; boolean selected = index == this.selectedChestIndex;
            boolean hovered = mouseX >= sideLeft && mouseX < sideRight && mouseY >= rowY && mouseY < rowY + 18;
            int border = selected ? -8411707 : hovered ? -10978666 : -13285544;
            int fill = selected ? -13546399 : hovered ? -13943476 : -14865867;
            graphics.fill(sideLeft, rowY, sideRight, rowY + 18, border);
            graphics.fill(sideLeft + 1, rowY + 1, sideRight - 1, rowY + 17, fill);
            int statusColor = chest.searchable() ? -7354141 : -9732983;
            graphics.fill(sideLeft + 3, rowY + 4, sideLeft + 7, rowY + 14, statusColor);
            // The label is hidden for the selected row while the rename box is shown, so the box
            // takes its place.
            if (!selected || this.renameBox == null || !this.renameBox.visible) {
                // Names wider than 74 pixels are cut with an ellipsis; blank names show a
                // one-based number.
                Component label = Component.literal(trimToWidth(displayChestName(chest, index), 74));
                graphics.text(this.font, label, sideLeft + 11, rowY + 5, -1839629, false);
            }
            int searchableX = sideLeft + SIDE_WIDTH - 24;
            boolean toggleHovered = mouseX >= searchableX && mouseX < searchableX + 13 && mouseY >= rowY + 2 && mouseY < rowY + 15;
            drawChestSearchToggle(graphics, searchableX, rowY + 2, chest.searchable(), toggleHovered);
            if (toggleHovered) {
                this.pendingTooltipKey = "linked_chest_toggle"; this.pendingTooltip = List.of(Component.translatable("tooltip.upgraded_chests.linked_chest_toggle"));
            } else if (hovered) {
                this.pendingTooltipKey = "rename_chest:" + index; this.pendingTooltip = List.of(Component.translatable("tooltip.upgraded_chests.rename_chest"));
            }
        }
        // The scrollbar appears only when there are more than 8 chests.
        int maxScroll = Math.max(0, this.chests.size() - visibleRows);
        if (maxScroll > 0) {
            int scrollbarX = sideLeft + SIDE_WIDTH - 5;
            int scrollbarY = overlayTop + CHEST_TOP;
            int scrollbarHeight = 158;
            // The thumb height is proportional to the visible share, with a minimum of 18. With 16
            // chests it is 158 * 8 / 16 = 79, leaving 79 pixels of travel over 8 scroll steps, so
            // chestScroll 4 puts the thumb 39 pixels down.
            int thumbHeight = Math.max(18, scrollbarHeight * visibleRows / this.chests.size());
            int thumbTravel = Math.max(1, scrollbarHeight - thumbHeight);
            int thumbY = scrollbarY + (int)((float)thumbTravel * (float)this.chestScroll / (float)maxScroll);
            graphics.fill(scrollbarX, scrollbarY, scrollbarX + 3, scrollbarY + scrollbarHeight, -15195347);
            graphics.fill(scrollbarX, thumbY, scrollbarX + 3, thumbY + thumbHeight, -9267019);
        }
    }

    /**
     * Builds the icon from filled rectangles and draws a smaller magnifier into it.
     */
    private static void drawFinderIcon(GuiGraphicsExtractor graphics, int x, int y) {
        graphics.fill(x, y + 2, x + 17, y + 14, -15458261); graphics.fill(x + 1, y + 3, x + 16, y + 13, -11835265); graphics.fill(x + 2, y + 4, x + 15, y + 7, -8873808); graphics.fill(x + 7, y, x + 10, y + 3, -6637364); drawMagnifier(graphics, x + 9, y + 7, -3809040);
    }

    /**
     * Four one-pixel edges form a 6 by 6 ring, with a 2 by 2 handle at the lower right.
     */
    private static void drawMagnifier(GuiGraphicsExtractor graphics, int x, int y, int color) {
        graphics.fill(x + 1, y, x + 5, y + 1, color); graphics.fill(x, y + 1, x + 1, y + 5, color); graphics.fill(x + 5, y + 1, x + 6, y + 5, color); graphics.fill(x + 1, y + 5, x + 5, y + 6, color); graphics.fill(x + 5, y + 5, x + 7, y + 7, color);
    }

    /**
     * Hovering changes the border. Unsearchable chests get a dimmer magnifier and a horizontal
     * strike line.
     */
    private static void drawChestSearchToggle(GuiGraphicsExtractor graphics, int x, int y, boolean searchable, boolean hovered) {
        int border = hovered ? -5780767 : searchable ? -9463112 : -11311498;
        int fill = searchable ? (hovered ? -13017997 : -13875107) : -14273473;
        graphics.fill(x, y, x + 13, y + 13, border);
        graphics.fill(x + 1, y + 1, x + 12, y + 12, fill);
        drawMagnifier(graphics, x + 3, y + 3, searchable ? -1904136 : -7890779);
        if (!searchable) graphics.fill(x + 3, y + 8, x + 10, y + 9, -6181450);
    }

    /**
     * Uses root-locale grouping: 1234567 becomes "1,234,567".
     */
    private static String formatCount(long count) { return String.format(Locale.ROOT, "%,d", count); }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() != 0) return super.mouseClicked(event, doubleClick);
        int overlayLeft = (this.width - PANEL_WIDTH) / 2; int overlayTop = (this.height - PANEL_HEIGHT) / 2;
        int localX = (int)event.x() - (overlayLeft + GRID_LEFT); int localY = (int)event.y() - (overlayTop + GRID_TOP);
        // 216 and 126 are the grid's pixel size (12 × 18 and 7 × 18). A click in the 2-pixel gap
        // between slots maps to the slot to its left or above it.
        if (localX >= 0 && localY >= 0 && localX < 216 && localY < 126) {
            this.commitSelectedChestIfDirty();
            // Uses the same index mapping as selectVisibleItem.
            int column = localX / SLOT_SIZE; int row = localY / SLOT_SIZE; int filteredIndex = this.scrollRow * COLUMNS + row * COLUMNS + column;
            if (filteredIndex >= 0 && filteredIndex < this.filteredEntries.size()) {
                In2bubbleClient.sendToServer(new SelectLinkedItemPayload(this.filteredEntries.get(filteredIndex).stack().copyWithCount(1)));
                if (this.minecraft != null) ModClientCompat.setScreen(this.minecraft, null);
                return true;
            }
        }
        int sideLeft = overlayLeft + SIDE_LEFT;
        int visibleRows = VISIBLE_CHEST_ROWS;
        for (int row = 0; row < visibleRows; row++) {
            int index = this.chestScroll + row; if (index >= this.chests.size()) break;
            int rowY = overlayTop + CHEST_TOP + row * CHEST_ROW_HEIGHT;
            // The row area is 114 pixels wide and contains the toggle square, so the toggle is
            // tested first; a click on the rest of the row starts a rename.
            if (event.x() >= sideLeft && event.x() < sideLeft + SIDE_WIDTH - 8 && event.y() >= rowY && event.y() < rowY + 18) {
                int searchableX = sideLeft + SIDE_WIDTH - 24;
                if (event.x() >= searchableX && event.x() < searchableX + 13 && event.y() >= rowY + 2 && event.y() < rowY + 15) {
                    this.commitSelectedChestIfDirty(); this.selectedChestIndex = index;
                    LinkedStorageSnapshotPayload.Chest chest = this.chests.get(index); this.sendChestUpdate(chest, !chest.searchable(), chest.name());
                    playClick();
                    if (this.renameBox != null) this.renameBox.visible = false;
                    return true;
                }
                // Unlike selectChestForRename, this path plays no click sound.
                this.commitSelectedChestIfDirty(); this.selectedChestIndex = index; this.beginInlineRename(rowY);
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Moves the rename box over the selected row's label, fills it with the stored name and
     * focuses it. Suppression keeps that setValue from marking the rename dirty, and the dirty
     * flag is cleared afterwards, so only real typing leads to a commit. init must have run first,
     * because renameBox is used here without a null check.
     */
    private void beginInlineRename(int rowY) {
        if (this.selectedChestIndex < 0 || this.selectedChestIndex >= this.chests.size()) return;
        int overlayLeft = (this.width - PANEL_WIDTH) / 2;
        int sideLeft = overlayLeft + SIDE_LEFT;
        LinkedStorageSnapshotPayload.Chest chest = this.chests.get(this.selectedChestIndex);
        this.suppressChestFieldUpdates = true;
        this.renameBox.setX(sideLeft + 11); this.renameBox.setY(rowY + 4); this.renameBox.setValue(chest.name()); this.renameBox.visible = true; this.renameBox.setFocused(true); this.setFocused(this.renameBox); this.suppressChestFieldUpdates = false; this.selectedChestDirty = false;
    }

    private void markSelectedChestDirty() { if (this.suppressChestFieldUpdates) return; this.selectedChestDirty = true; }

    /**
     * Sends the rename box text as the selected chest's new name, keeps its searchable state, then
     * clears the flag and hides the box. It does nothing unless the user has typed since the box
     * was filled, or when the selection is out of range.
     */
    private void commitSelectedChestIfDirty() {
        if (!this.selectedChestDirty) return;
        if (this.selectedChestIndex < 0 || this.selectedChestIndex >= this.chests.size()) return;
        LinkedStorageSnapshotPayload.Chest chest = this.chests.get(this.selectedChestIndex); this.sendChestUpdate(chest, chest.searchable(), this.renameBox.getValue()); this.selectedChestDirty = false; if (this.renameBox != null) this.renameBox.visible = false;
    }

    /**
     * On Enter, a real edit is committed with a click sound; otherwise the box is just hidden and
     * nothing is sent.
     */
    private void finishInlineRename() {
        if (this.selectedChestDirty) { this.commitSelectedChestIfDirty(); playClick(); }
        else if (this.renameBox != null) this.renameBox.visible = false;
    }

    /**
     * Cleans the name, sends the configuration with an empty final field, and writes the same
     * values into the local list so the row redraws before any new snapshot arrives. The local
     * write goes to selectedChestIndex, not to the chest's own position, so callers set the
     * selection first.
     */
    private void sendChestUpdate(LinkedStorageSnapshotPayload.Chest chest, boolean searchable, String name) {
        String safeName = sanitizeText(name);
        In2bubbleClient.sendToServer(new ConfigureLinkedChestPayload(chest.location(), chest.identity(), searchable, safeName, ""));
        if (this.selectedChestIndex >= 0 && this.selectedChestIndex < this.chests.size()) this.chests.set(this.selectedChestIndex, new LinkedStorageSnapshotPayload.Chest(chest.location(), chest.identity(), searchable, safeName, ""));
    }

    /**
     * Refills the rename box from the stored name without marking it dirty.
     */
    private void syncSelectedChestFields(boolean sendUpdate) {
        if (this.selectedChestIndex < 0 || this.selectedChestIndex >= this.chests.size()) return;
        LinkedStorageSnapshotPayload.Chest chest = this.chests.get(this.selectedChestIndex); this.suppressChestFieldUpdates = true;
        if (this.renameBox != null) this.renameBox.setValue(chest.name());
        this.suppressChestFieldUpdates = false; this.selectedChestDirty = false;
        if (sendUpdate) this.commitSelectedChestIfDirty();
    }

    /**
     * Drops control characters, keeps at most 32 of the others, then strips surrounding
     * whitespace: "  Ore\tBox " becomes "OreBox". The result can be shorter than 32 characters
     * after stripping, and null gives an empty result.
     */
    private static String sanitizeText(String input) {
        if (input == null) return "";
        StringBuilder cleaned = new StringBuilder(Math.min(input.length(), 32));
        for (int i = 0; i < input.length() && cleaned.length() < 32; i++) { char c = input.charAt(i); if (!Character.isISOControl(c)) cleaned.append(c); }
        return cleaned.toString().strip();
    }

    /**
     * Blank or whitespace-only names show as "Chest" plus the one-based list position, so index 0
     * shows "Chest 1".
     */
    private static String displayChestName(LinkedStorageSnapshotPayload.Chest chest, int index) {
        if (!chest.name().isBlank()) return chest.name();
        return "Chest " + (index + 1);
    }

    /**
     * Text that fits is returned unchanged; otherwise the longest prefix whose width plus the
     * ellipsis fits is kept. If not even one character fits, only "..." is returned.
     */
    private String trimToWidth(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) return text;
        String ellipsis = "...";
        int ellipsisWidth = this.font.width(ellipsis);
        StringBuilder trimmed = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String next = trimmed.toString() + text.charAt(i);
            if (this.font.width(next) + ellipsisWidth > maxWidth) break;
            trimmed.append(text.charAt(i));
        }
        return trimmed + ellipsis;
    }

    /**
     * Plays the UI button click at pitch 1.0.
     */
    private static void playClick() {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double amountX, double amountY) {
        int overlayLeft = (this.width - PANEL_WIDTH) / 2; int overlayTop = (this.height - PANEL_HEIGHT) / 2;
        int sideLeft = overlayLeft + SIDE_LEFT;
        int visibleRows = VISIBLE_CHEST_ROWS;
        if (mouseX >= sideLeft && mouseX < sideLeft + SIDE_WIDTH && mouseY >= overlayTop + CHEST_TOP && mouseY < overlayTop + CHEST_TOP + visibleRows * CHEST_ROW_HEIGHT) {
            int maxChestScroll = Math.max(0, this.chests.size() - visibleRows);
            if (amountY != 0.0 && maxChestScroll > 0) {
                this.chestScroll = Mth.clamp(this.chestScroll - (int)Math.signum(amountY), 0, maxChestScroll);
                if (this.renameBox != null) this.renameBox.visible = false;
                return true;
            }
        }
        int maxScroll = Math.max(0, (this.filteredEntries.size() + COLUMNS - 1) / COLUMNS - VISIBLE_ROWS);
        if (amountY != 0.0 && maxScroll > 0) { this.scrollRow = Mth.clamp(this.scrollRow - (int)Math.signum(amountY), 0, maxScroll); return true; }
        return super.mouseScrolled(mouseX, mouseY, amountX, amountY);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // The search box gets keys first; a key it consumes goes nowhere else.
        if (this.searchBox != null && this.searchBox.isFocused() && this.searchBox.keyPressed(input)) return true;
        if (this.renameBox != null && this.renameBox.isFocused()) {
            // Enter and keypad Enter (GLFW 257 and 335) finish the inline rename
            if (input.key() == 257 || input.key() == 335) { this.finishInlineRename(); return true; }
            if (this.renameBox.keyPressed(input)) return true;
        }
        return super.keyPressed(input);
    }

    @Override
    public boolean charTyped(CharacterEvent input) {
        // Typed characters are routed in the same order as keys: search box, then rename box, then
        // super.
        if (this.searchBox != null && this.searchBox.isFocused() && this.searchBox.charTyped(input)) return true;
        if (this.renameBox != null && this.renameBox.isFocused() && this.renameBox.charTyped(input)) return true;
        return super.charTyped(input);
    }

    @Override
    public void onClose() {
        this.commitSelectedChestIfDirty();
        if (this.minecraft != null) ModClientCompat.setScreen(this.minecraft, this.parent);
    }

}
