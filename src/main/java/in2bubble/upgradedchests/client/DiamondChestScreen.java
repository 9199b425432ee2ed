/*
 * Draws a chest container screen whose grid shows the menu's visible rows, with an optional scroll
 * strip on the right, a search bar and two transfer buttons. Dragging the thumb or turning the
 * wheel changes the menu's scroll offset and sends it to the server as button id 1000 plus the
 * offset, while the transfer buttons send ids 100 and 101. Each edit of the search text rearranges
 * slot positions so that non-empty slots whose item name contains the lowercased text come first;
 * the remaining non-empty slots follow and are darkened each frame. While search text is present,
 * the wheel is swallowed and thumb dragging is skipped. The field scrollOffs is a 0–1 fraction
 * shared by dragging, wheel scrolling and thumb drawing.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.inventory.DiamondChestMenu;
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

public class DiamondChestScreen<M extends DiamondChestMenu> extends AbstractContainerScreen<M> {
    protected static final int BASE_WIDTH = 176;
    /**
     * Width of the scroll strip added to the right of the base panel, so the screen is 186 pixels
     * wide.
     */
    private static final int EXTRA_SCROLL_PANEL_WIDTH = 10;
    private static final int SCROLLER_WIDTH = 6;
    private static final int SCROLLER_HEIGHT = 15;
    private static final int SCROLLER_LEFT_PADDING = 2;
    private static final int SCROLLER_TRACK_TOP_PADDING = 18;
    private static final int SCROLLER_TRACK_BOTTOM_PADDING = 18;
    /**
     * RGB colour for the title; the player-inventory label keeps the dark grey used in
     * extractLabels.
     */
    private static final int TITLE_TEXT_COLOR = 0x55D4FF;
    protected static final int SEARCH_BOX_W = 75;
    protected static final int SEARCH_BOX_H = 11;
    /**
     * ARGB colour, fully opaque, for the typed search text.
     */
    private static final int SEARCH_TEXT_COL = 0xFFB0F0FF;
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/diamond_chest_double.png");
    private static final Identifier SEARCH_BAR_TEXTURE =
            Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/search_bar_diamond.png");
    private static final Identifier BTN_WITHDRAW_TEXTURE =
            Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_deposit_diamond.png");
    private static final Identifier BTN_DEPOSIT_TEXTURE =
            Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_withdraw_diamond.png");
    private static final int TEX_SIZE = 256;
    /**
     * Thumb position as a fraction of the track travel, 0 at top and 1 at bottom, kept within that
     * range by the drag and wheel handlers.
     */
    private float scrollOffs;
    /**
     * True between a left click on the thumb track and the left button's release.
     */
    private boolean scrolling;

    private final Identifier texture;
    private final Identifier searchBarTexture;
    private final Identifier withdrawTexture;
    private final Identifier depositTexture;

    private EditBox searchBox;
    private String searchText = "";
    /** Non-empty slot indices, matches first, then the rest; null while no search is active. */
    private List<Integer> searchSortedIndices = null;
    /**
     * How many leading entries of searchSortedIndices match the search; entries from this index on
     * are darkened.
     */
    private int searchMatchCount = 0;

    public DiamondChestScreen(M menu, Inventory inventory, Component title) {
        this(menu, inventory, title, TEXTURE, SEARCH_BAR_TEXTURE, BTN_WITHDRAW_TEXTURE, BTN_DEPOSIT_TEXTURE);
    }

    protected DiamondChestScreen(
            M menu,
            Inventory inventory,
            Component title,
            Identifier texture,
            Identifier searchBarTexture,
            Identifier withdrawTexture,
            Identifier depositTexture) {
        // Height grows 18 pixels per visible row: 6 rows give 114 + 108 = 222.
        super(menu, inventory, title, BASE_WIDTH + EXTRA_SCROLL_PANEL_WIDTH, 114 + menu.getVisibleRows() * 18);
        this.texture = texture;
        this.searchBarTexture = searchBarTexture;
        this.withdrawTexture = withdrawTexture;
        this.depositTexture = depositTexture;
        // Places the inventory label 94 pixels above the bottom, e.g. 222 - 94 = 128 for 6 rows.
        inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // Search bar sits 9 pixels from the base panel's right edge: leftPos + 176 - 75 - 9 =
        // leftPos + 92; the edit box is inset 2 pixels horizontally and 1 vertically inside the
        // drawn bar.
        int sx = leftPos + BASE_WIDTH - SEARCH_BOX_W - 9;
        int sy = topPos + 5;
        searchBox = new EditBox(this.font, sx + 2, sy + 1, SEARCH_BOX_W - 4, SEARCH_BOX_H - 2, Component.literal(""));
        searchBox.setMaxLength(30);
        searchBox.setBordered(false);
        searchBox.setTextColor(SEARCH_TEXT_COL);
        searchBox.setHint(Component.literal("Search..."));
        searchBox.setTooltip(Tooltip.create(Component.translatable("tooltip.upgraded_chests.search_box")));
        // Every text change stores the lowercased text and re-runs the slot layout, so matching is
        // case-insensitive.
        searchBox.setResponder(text -> {
            searchText = text.toLowerCase(Locale.ROOT);
            applySearchDisplay();
        });
        addRenderableWidget(searchBox);
        // Transfer buttons sit 24 and 12 pixels left of the search bar, each 11 pixels wide.
        addRenderableWidget(createTransferButton(sx - 24, sy, withdrawTexture, this::withdrawAll));
        addRenderableWidget(createTransferButton(sx - 12, sy, depositTexture, this::depositAll));
    }

    protected void extractLabels(final GuiGraphicsExtractor guiGraphics, final int mouseX, final int mouseY) {
        guiGraphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, TITLE_TEXT_COLOR, false);
        guiGraphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 4210752, false);
    }

    public void extractBackground(final GuiGraphicsExtractor guiGraphics, final int mouseX, final int mouseY, final float partialTick) {
        int left = (this.width - this.imageWidth) / 2;
        int top = (this.height - this.imageHeight) / 2;
        int rows = this.menu.getVisibleRows();
        // Chest area is rows * 18 + 17 pixels tall; the player-inventory part is taken from
        // texture row 126 and drawn directly beneath it.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, left, top, 0.0f, 0.0f, BASE_WIDTH, rows * 18 + 17,
                TEX_SIZE, TEX_SIZE);
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, left, top + rows * 18 + 17, 0.0f, 126.0f,
                BASE_WIDTH, 96, TEX_SIZE, TEX_SIZE);

        // Strip and thumb come from texture column 176, just right of the base panel; the thumb
        // image starts at texture row 128.
        if (this.menu.isScrollable()) {
            int panelHeight = rows * 18 + 17;
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, left + BASE_WIDTH, top, BASE_WIDTH, 0.0f,
                    EXTRA_SCROLL_PANEL_WIDTH, panelHeight, TEX_SIZE, TEX_SIZE);
            int scrollerLeft = left + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            int scrollerY = getScrollerY(top, rows);
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, scrollerLeft, scrollerY, BASE_WIDTH, 128,
                    SCROLLER_WIDTH, SCROLLER_HEIGHT, TEX_SIZE, TEX_SIZE);
        }

        int sx = left + BASE_WIDTH - SEARCH_BOX_W - 9;
        int sy = top + 5;
        guiGraphics.blit(
                RenderPipelines.GUI_TEXTURED,
                this.searchBarTexture,
                sx,
                sy,
                0.0f,
                0.0f,
                SEARCH_BOX_W,
                SEARCH_BOX_H,
                SEARCH_BOX_W,
                SEARCH_BOX_H);
        /* Buttons drawn by widgets in super.extractRenderState. */
    }

    @Override
    public void extractRenderState(
            final GuiGraphicsExtractor guiGraphics, final int mouseX, final int mouseY, final float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        // Darken visible slots that do not match the search
        if (!searchText.isEmpty() && searchSortedIndices != null) {
            int visibleCount = this.menu.getVisibleRows() * 9;
            for (int d = searchMatchCount; d < searchSortedIndices.size() && d < visibleCount; d++) {
                Slot slot = this.menu.slots.get(searchSortedIndices.get(d));
                if (slot.x >= 0 && slot.x < 10000) {
                    guiGraphics.fill(
                            leftPos + slot.x, topPos + slot.y,
                            leftPos + slot.x + 16, topPos + slot.y + 16,
                            0xAA000000);
                }
            }
        }
        // Hover regions for tooltips; scrollerX stays -1 and the track bounds 0 when the menu
        // cannot scroll.
        int sx = leftPos + BASE_WIDTH - SEARCH_BOX_W - 7;
        int sy = topPos + 3;
        int scrollerX = -1;
        int scrollerTop = 0;
        int scrollerBottom = 0;
        if (this.menu.isScrollable()) {
            scrollerX = leftPos + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            scrollerTop = getScrollerTrackTop(topPos);
            scrollerBottom = scrollerTop + getScrollerTrackTravel(this.menu.getVisibleRows()) + SCROLLER_HEIGHT;
        }
        String tooltipKey = ModUiTooltips.chestControlKey(
                mouseX,
                mouseY,
                sx - 24,
                sx - 12,
                sy,
                scrollerX,
                scrollerTop,
                scrollerBottom);
        ModUiTooltips.showDelayed(
                this,
                guiGraphics,
                this.font,
                tooltipKey,
                tooltipKey == null ? null : Component.translatable(tooltipKey),
                mouseX,
                mouseY);
    }

    @Override
    public boolean keyPressed(final KeyEvent event) {
        // A focused search box gets keys first, and the inventory key is consumed so typing it
        // does not leave the screen.
        if (searchBox != null && searchBox.isFocused()) {
            if (searchBox.keyPressed(event)) {
                return true;
            }
            if (minecraft != null && minecraft.options.keyInventory.matches(event)) {
                return true; // consume E so it does not close the screen while focused in search
            }
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(final CharacterEvent event) {
        if (searchBox != null && searchBox.isFocused() && searchBox.charTyped(event)) {
            return true;
        }
        return super.charTyped(event);
    }

    @Override
    public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClick) {
        // A left click anywhere on the thumb track, from 18 pixels below the top through travel
        // plus thumb height, starts a drag instead of reaching the slots.
        if (this.menu.isScrollable() && event.button() == 0) {
            int left = (this.width - this.imageWidth) / 2;
            int top = (this.height - this.imageHeight) / 2;
            int rows = this.menu.getVisibleRows();
            int scrollerX = left + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            int scrollerTop = getScrollerTrackTop(top);
            int scrollerBottom = scrollerTop + getScrollerTrackTravel(rows) + SCROLLER_HEIGHT;
            if (event.x() >= scrollerX
                    && event.x() < scrollerX + SCROLLER_WIDTH
                    && event.y() >= scrollerTop
                    && event.y() < scrollerBottom) {
                this.scrolling = true;
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /** 11x11 button with a normal/hovered texture that plays a click sound before running the action. */
    private Button createTransferButton(int x, int y, Identifier texture, Runnable action) {
        return new Button(x, y, 11, 11, Component.empty(), pressed -> {
            Minecraft.getInstance()
                    .getSoundManager()
                    .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
            action.run();
        }, messageSupplier -> messageSupplier.get()) {
            protected void extractContents(
                    final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
                graphics.blit(
                        RenderPipelines.GUI_TEXTURED,
                        texture,
                        this.getX(),
                        this.getY(),
                        0.0f,
                        this.isHoveredOrFocused() ? 11.0f : 0.0f,
                        11,
                        11,
                        11,
                        22);
            }
        };
    }

    /**
     * Sends button id 100 to the server; nothing is sent when there is no game mode.
     */
    private void depositAll() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode != null) {
            mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 100);
        }
    }

    /**
     * Sends button id 101 to the server; nothing is sent when there is no game mode.
     */
    private void withdrawAll() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode != null) {
            mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 101);
        }
    }

    @Override
    public boolean mouseReleased(final MouseButtonEvent event) {
        if (this.menu.isScrollable() && event.button() == 0) {
            this.scrolling = false;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(final MouseButtonEvent event, final double dragX, final double dragY) {
        // With search text present the slot layout is search-driven, so dragging is left to the
        // default handling.
        if (!searchText.isEmpty()) {
            return super.mouseDragged(event, dragX, dragY);
        }
        if (this.menu.isScrollable() && this.scrolling) {
            int j = (this.height - this.imageHeight) / 2;
            int rows = this.menu.getVisibleRows();
            int scrollerTop = getScrollerTrackTop(j);
            int trackTravel = getScrollerTrackTravel(rows);
            // Grab point: middle of scroller for smooth drag (no jump on scroll-down)
            float thumbHalfHeight = (float) SCROLLER_HEIGHT / 2.0f;
            // Centring on the thumb: with 6 rows travel is 74, so a mouse 7.5 + 37 pixels below
            // the track top gives 0.5; max(1, …) avoids dividing by zero when travel is 0.
            this.scrollOffs = ((float) event.y() - scrollerTop - thumbHalfHeight) / Math.max(1, trackTravel);
            this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0f, 1.0f);
            int max = this.menu.getMaxScrollOffset();
            // Rounds to the nearest row: 0.5 with max 3 gives (int)(1.5 + 0.5) = 2; the server is
            // only told when the offset changes.
            int offset = (int)(this.scrollOffs * (float)max + 0.5);
            if (offset != this.menu.getScrollOffset()) {
                setScrollOffsetSynced(offset);
            }
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(final double mouseX, final double mouseY, final double scrollX, final double scrollY) {
        if (!searchText.isEmpty()) {
            // Returning false while searching keeps the wheel from moving the grid.
            return false;
        }
        if (this.menu.isScrollable() && scrollY != 0.0) {
            int max = this.menu.getMaxScrollOffset();
            // Moves one row per event regardless of wheel magnitude; scrolling up (positive)
            // lowers the offset, then it is clamped to 0..max.
            int offset = this.menu.getScrollOffset() - (int)Math.signum(scrollY);
            offset = Mth.clamp(offset, 0, max);
            if (offset != this.menu.getScrollOffset()) {
                // Re-derives the thumb fraction from the new offset, e.g. offset 1 of max 3 gives
                // 0.333.
                this.scrollOffs = max == 0 ? 0.0f : (float)offset / (float)max;
                setScrollOffsetSynced(offset);
            }
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /** Update menu scroll offset and sync to server via button click (1000+offset). */
    private void setScrollOffsetSynced(int offset) {
        this.menu.setScrollOffset(offset);
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode != null) {
            mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 1000 + offset);
        }
    }

    /**
     * Treats menu slots 0 to getFullContainerSize() - 1 as the chest slots being rearranged.
     */
    private void applySearchDisplay() {
        int total = this.menu.getFullContainerSize();
        int visibleCount = this.menu.getVisibleRows() * 9;
        if (searchText.isEmpty()) {
            searchSortedIndices = null;
            searchMatchCount = 0;
            // Hands the unchanged current offset back to the menu when the search is cleared.
            this.menu.setScrollOffset(this.menu.getScrollOffset());
            return;
        }
        List<Integer> matching = new ArrayList<>();
        List<Integer> rest = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            ItemStack stack = this.menu.slots.get(i).getItem();
            // Empty stacks go in neither list, so while searching they stay off-screen.
            if (stack.isEmpty()) {
                continue;
            }
            String name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
            if (name.contains(searchText)) {
                matching.add(i);
            } else {
                rest.add(i);
            }
        }
        List<Integer> sorted = new ArrayList<>(matching);
        sorted.addAll(rest);
        searchSortedIndices = sorted;
        searchMatchCount = matching.size();
        // Move all chest slots off-screen
        for (int i = 0; i < total; i++) {
            setSlotPos(this.menu.slots.get(i), -2000, -2000);
        }
        // Place the first visibleCount sorted slots (matches first) in the grid
        for (int d = 0; d < sorted.size() && d < visibleCount; d++) {
            Slot slot = this.menu.slots.get(sorted.get(d));
            // Fills the grid row by row from display index d: d = 10 gives column 1, row 1,
            // position (26, 36).
            int col = d % 9;
            int row = d / 9;
            setSlotPos(slot, 8 + col * 18, 18 + row * 18);
        }
    }

    /**
     * Slot positions are set through the SlotMixin accessor by casting the slot.
     */
    private void setSlotPos(Slot slot, int x, int y) {
        ((SlotMixin) slot).setX(x);
        ((SlotMixin) slot).setY(y);
    }

    private int getScrollerTrackTop(int guiTop) {
        return guiTop + SCROLLER_TRACK_TOP_PADDING;
    }

    /**
     * Room left for the thumb: 6 rows give 125 - 18 - 18 - 15 = 74; 1 row gives -16, clamped to 0.
     */
    private int getScrollerTrackTravel(int rows) {
        int panelHeight = rows * 18 + 17;
        int travel = panelHeight - SCROLLER_TRACK_TOP_PADDING - SCROLLER_TRACK_BOTTOM_PADDING - SCROLLER_HEIGHT;
        return Math.max(0, travel);
    }

    private int getScrollerY(int guiTop, int rows) {
        // Truncates the fractional travel, e.g. 0.5 of 74 puts the thumb 37 pixels below the track
        // top.
        return getScrollerTrackTop(guiTop) + (int)((float) getScrollerTrackTravel(rows) * this.scrollOffs);
    }
}
