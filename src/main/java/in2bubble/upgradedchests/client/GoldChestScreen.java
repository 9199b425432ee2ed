/*
 * Client screen for a scrollable gold chest, with a search box, two transfer buttons and a drag or
 * wheel scroll thumb. The menu's visible row count sets the image height, the background layout
 * and the scroll track size. Each scroll change is applied locally with menu.setScrollOffset and
 * sent to the server as inventory button id 1000 plus the offset; the deposit and withdraw buttons
 * send ids 100 and 101. Typing in the search box rearranges the chest slots: matching stacks come
 * first, then other non-empty stacks, and everything else is moved off-screen. Non-matching slots
 * are then dimmed at render time, and scrolling is ignored while search text is non-empty.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.inventory.GoldChestMenu;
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

public class GoldChestScreen extends AbstractContainerScreen<GoldChestMenu> {
    /**
     * The chest texture is 176 wide and the scroll panel adds 10, so the image is 186 wide.
     */
    private static final int BASE_WIDTH = 176;
    private static final int EXTRA_SCROLL_PANEL_WIDTH = 10;
    private static final int SCROLLER_WIDTH = 6;
    private static final int SCROLLER_HEIGHT = 15;
    private static final int SCROLLER_LEFT_PADDING = 2;
    private static final int SCROLLER_TRACK_TOP_PADDING = 18;
    private static final int SCROLLER_TRACK_BOTTOM_PADDING = 18;
    private static final int TITLE_TEXT_COLOR = 0xF2CF4A;
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/gold_chest_double.png");
    private static final Identifier SEARCH_BAR_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/search_bar_gold.png");
    private static final Identifier BTN_WITHDRAW_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_deposit_gold.png");
    private static final Identifier BTN_DEPOSIT_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_withdraw_gold.png");
    private static final int TEX_SIZE = 256;

    /**
     * scrollOffs is the thumb position as a fraction from 0 to 1 of the track travel; scrolling
     * stays true from a left press on the track until the left button is released.
     */
    private float scrollOffs;
    private boolean scrolling;
    private final Identifier texture;

    // Search bar
    private EditBox searchBox;
    private String searchText = "";
    /**
     * Holds slot indices, matches first and then non-empty non-matches, and is null whenever the
     * search text is empty; the entries from searchMatchCount onward are the ones dimmed.
     */
    private List<Integer> searchSortedIndices = null;
    private int searchMatchCount = 0;
    private static final int SEARCH_BOX_W = 75;
    private static final int SEARCH_BOX_H = 11;
    private static final int SEARCH_TEXT_COL = 0xFFF6E07A;

    public GoldChestScreen(GoldChestMenu menu, Inventory playerInventory, Component title) {
        // Height grows by 18 per visible row, so 6 rows give 114 + 108 = 222, and the inventory
        // label then sits at y 128.
        super(menu, playerInventory, title, BASE_WIDTH + EXTRA_SCROLL_PANEL_WIDTH, 114 + menu.getVisibleRows() * 18);
        this.texture = TEXTURE;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();

        // Right-aligns the search bar: 176 - 75 - 9 puts it at leftPos + 92, and the same formula
        // is repeated in extractBackground and extractRenderState, so all three must change
        // together.
        int sx = leftPos + BASE_WIDTH - SEARCH_BOX_W - 9;
        int sy = topPos + 5;

        // The box is borderless and inset 2 px horizontally and 1 px vertically inside the drawn
        // bar texture, which is why it is 4 px narrower and 2 px shorter.
        searchBox = new EditBox(this.font, sx + 2, sy + 1, SEARCH_BOX_W - 4, SEARCH_BOX_H - 2, Component.literal(""));
        searchBox.setMaxLength(30);
        searchBox.setBordered(false);
        searchBox.setTextColor(SEARCH_TEXT_COL);
        searchBox.setHint(Component.literal("Search..."));
        searchBox.setTooltip(Tooltip.create(Component.translatable("tooltip.upgraded_chests.search_box")));
        // The text is lowercased with Locale.ROOT to match the Locale.ROOT-lowercased hover names
        // in applySearchDisplay, so search ignores case whatever the default locale.
        searchBox.setResponder(text -> {
            this.searchText = text.toLowerCase(Locale.ROOT);
            this.applySearchDisplay();
        });
        this.addRenderableWidget(searchBox);

        // The two 11 px buttons sit 24 and 12 px left of the search bar, leaving a 1 px gap
        // between them.
        int btnW = sx - 24;
        int btnD = sx - 12;
        this.addRenderableWidget(createTransferButton(btnW, sy, BTN_WITHDRAW_TEXTURE, this::withdrawAll));
        this.addRenderableWidget(createTransferButton(btnD, sy, BTN_DEPOSIT_TEXTURE, this::depositAll));
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        guiGraphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, TITLE_TEXT_COLOR, false);
        guiGraphics.text(this.font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        int left = (this.width - this.imageWidth) / 2;
        int top = (this.height - this.imageHeight) / 2;
        int rows = menu.getVisibleRows();
        // The chest part is cut from the texture top at rows * 18 + 17 px, and the 96 px player
        // inventory part from v 126 is placed right below it; with 6 rows the seam is at top +
        // 125.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, texture, left, top, 0.0F, 0.0F, BASE_WIDTH, rows * 18 + 17, TEX_SIZE, TEX_SIZE);
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, texture, left, top + rows * 18 + 17, 0.0F, 126.0F, BASE_WIDTH, 96, TEX_SIZE, TEX_SIZE);

        if (menu.isScrollable()) {
            int panelHeight = rows * 18 + 17;
            // The scroll panel strip comes from u 176 at the texture top, and the thumb from u
            // 176, v 128.
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, texture, left + BASE_WIDTH, top, 176.0F, 0.0F, EXTRA_SCROLL_PANEL_WIDTH, panelHeight, TEX_SIZE, TEX_SIZE);
            int scrollerX = left + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            int scrollerY = getScrollerY(top, rows);
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, texture, scrollerX, scrollerY, 176.0F, 128.0F, SCROLLER_WIDTH, SCROLLER_HEIGHT, TEX_SIZE, TEX_SIZE);
        }

        int sx = left + BASE_WIDTH - SEARCH_BOX_W - 9;
        int sy = top + 5;
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, SEARCH_BAR_TEXTURE, sx, sy, 0.0F, 0.0F, SEARCH_BOX_W, SEARCH_BOX_H, SEARCH_BOX_W, SEARCH_BOX_H);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);

        // Dim the visible slots that do not match the search text
        if (!searchText.isEmpty() && searchSortedIndices != null) {
            int visibleCount = menu.getVisibleRows() * 9;
            for (int d = searchMatchCount; d < searchSortedIndices.size() && d < visibleCount; d++) {
                Slot slot = menu.slots.get(searchSortedIndices.get(d));
                if (slot.x >= 0 && slot.x < 10000) {
                    guiGraphics.fill(
                        leftPos + slot.x, topPos + slot.y,
                        leftPos + slot.x + 16, topPos + slot.y + 16,
                        0xAA000000
                    );
                }
            }
        }

        int sx = leftPos + BASE_WIDTH - SEARCH_BOX_W - 9;
        int sy = topPos + 5;
        int btnW = sx - 24;
        int btnD = sx - 12;

        // A scrollerX of -1 with a zero-height range is what gets passed to
        // ModUiTooltips.chestControlKey when the chest cannot scroll.
        int scrollerX = -1;
        int scrollerTop = 0;
        int scrollerBottom = 0;
        if (menu.isScrollable()) {
            scrollerX = leftPos + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            scrollerTop = getScrollerTrackTop(topPos);
            scrollerBottom = scrollerTop + getScrollerTrackTravel(menu.getVisibleRows()) + SCROLLER_HEIGHT;
        }

        String tooltipKey = ModUiTooltips.chestControlKey(mouseX, mouseY, btnW, btnD, sy, scrollerX, scrollerTop, scrollerBottom);
        // A Component is built only when a key was returned.
        ModUiTooltips.showDelayed(this, guiGraphics, this.font, tooltipKey, tooltipKey == null ? null : Component.translatable(tooltipKey), mouseX, mouseY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While the search box has focus, keys it handles stop here, and the inventory key is
        // swallowed so typing that letter does not close the screen.
        if (searchBox != null && searchBox.isFocused()) {
            if (searchBox.keyPressed(event)) return true;
            if (minecraft != null && minecraft.options.keyInventory.matches(event)) return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (searchBox != null && searchBox.isFocused() && searchBox.charTyped(event)) return true;
        return super.charTyped(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A left click anywhere in the thumb column between the track top and the track end plus
        // thumb height starts a drag, and returning true keeps the click from reaching slot
        // handling.
        if (menu.isScrollable() && event.button() == 0) {
            int left = (this.width - this.imageWidth) / 2;
            int top = (this.height - this.imageHeight) / 2;
            int rows = menu.getVisibleRows();
            int scrollerX = left + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            int scrollerTop = getScrollerTrackTop(top);
            int scrollerBottom = scrollerTop + getScrollerTrackTravel(rows) + SCROLLER_HEIGHT;

            if (event.x() >= scrollerX && event.x() < scrollerX + SCROLLER_WIDTH && event.y() >= scrollerTop && event.y() < scrollerBottom) {
                scrolling = true;
                return true;
            }
        }

        return super.mouseClicked(event, doubleClick);
    }

    private Button createTransferButton(int x, int y, Identifier texture, Runnable action) {
        // Each button texture is 11 by 22: v 0 is the normal state and v 11 is the hovered or
        // focused state.
        return new Button(x, y, 11, 11, Component.empty(), pressed -> {
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
            action.run();
        }, messageSupplier -> messageSupplier.get()) {
            @Override
            protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
                graphics.blit(RenderPipelines.GUI_TEXTURED, texture, this.getX(), this.getY(), 0.0F, this.isHoveredOrFocused() ? 11.0F : 0.0F, 11, 11, 11, 22);
            }
        };
    }

    private void depositAll() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode != null) {
            // The server gets id 100 for this action and 101 for withdrawAll.
            mc.gameMode.handleInventoryButtonClick(menu.containerId, 100);
        }
    }

    private void withdrawAll() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode != null) {
            mc.gameMode.handleInventoryButtonClick(menu.containerId, 101);
        }
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any left release ends a thumb drag, even one released outside the track.
        if (menu.isScrollable() && event.button() == 0) {
            scrolling = false;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // Drag scrolling is skipped during a search because the slot layout then comes from
        // applySearchDisplay, not from the scroll offset.
        if (!searchText.isEmpty()) return super.mouseDragged(event, dragX, dragY);
        if (menu.isScrollable() && scrolling) {
            int top = (this.height - this.imageHeight) / 2;
            int rows = menu.getVisibleRows();
            int scrollerTop = getScrollerTrackTop(top);
            int trackTravel = getScrollerTrackTravel(rows);
            float thumbHalfHeight = SCROLLER_HEIGHT * 0.5F;
            // The thumb centre follows the cursor: with 6 rows the travel is 74, so a cursor at
            // track top + 44.5 gives (44.5 - 7.5) / 74 = 0.5, and the max(1) avoids dividing by
            // zero when travel is 0.
            scrollOffs = ((float) event.y() - scrollerTop - thumbHalfHeight) / (float) Math.max(1, trackTravel);
            scrollOffs = Mth.clamp(scrollOffs, 0.0F, 1.0F);

            int max = menu.getMaxScrollOffset();
            // Rounds to the nearest row offset, so 0.5 with a max of 4 gives 2; the server is
            // contacted only when the row actually changes.
            int offset = (int) (scrollOffs * max + 0.5D);
            if (offset != menu.getScrollOffset()) {
                setScrollOffsetSynced(offset);
            }
            return true;
        }

        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Returning false during a search means the wheel neither scrolls nor reaches the
        // superclass.
        if (!searchText.isEmpty()) return false;
        if (menu.isScrollable() && scrollY != 0.0D) {
            int max = menu.getMaxScrollOffset();
            // Each wheel event moves one row, whatever its size; scrolling up (positive) lowers
            // the offset, and the clamp keeps it within 0 to max.
            int offset = menu.getScrollOffset() - (int) Math.signum(scrollY);
            offset = Mth.clamp(offset, 0, max);
            if (offset != menu.getScrollOffset()) {
                // Keeps the thumb fraction in step with the new row, with max 0 giving 0 so it
                // never divides by zero.
                scrollOffs = max == 0 ? 0.0F : (float) offset / max;
                setScrollOffsetSynced(offset);
            }
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private void setScrollOffsetSynced(int offset) {
        // Applies the offset locally first so the view updates before the server answers.
        menu.setScrollOffset(offset);
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode != null) {
            // Scroll offsets are sent to the server as button ids starting at 1000
            mc.gameMode.handleInventoryButtonClick(menu.containerId, 1000 + offset);
        }
    }

    private void applySearchDisplay() {
        int total = menu.getFullContainerSize();
        int visibleCount = menu.getVisibleRows() * 9;

        if (searchText.isEmpty()) {
            searchSortedIndices = null;
            searchMatchCount = 0;
            // Clearing the search restores no positions here; it re-applies the current offset
            // through menu.setScrollOffset, so the layout afterwards comes from the menu.
            menu.setScrollOffset(menu.getScrollOffset());
            return;
        }

        List<Integer> matching = new ArrayList<>();
        List<Integer> rest = new ArrayList<>();
        // Only the chest slots from 0 to total - 1 are scanned, so player inventory slots are
        // never moved; empty stacks join neither list and so stay off-screen.
        for (int i = 0; i < total; i++) {
            ItemStack stack = menu.slots.get(i).getItem();
            if (!stack.isEmpty()) {
                String name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
                if (name.contains(searchText)) {
                    matching.add(i);
                } else {
                    rest.add(i);
                }
            }
        }
        List<Integer> sorted = new ArrayList<>(matching);
        sorted.addAll(rest);
        searchSortedIndices = sorted;
        searchMatchCount = matching.size();

        // Every chest slot is parked at -2000 first, then the first visibleCount sorted slots fill
        // the grid row by row, so display index 10 lands at column 1, row 1, which is (26, 36).
        for (int i = 0; i < total; i++) {
            setSlotPos(menu.slots.get(i), -2000, -2000);
        }
        for (int d = 0; d < sorted.size() && d < visibleCount; d++) {
            setSlotPos(menu.slots.get(sorted.get(d)), 8 + (d % 9) * 18, 18 + (d / 9) * 18);
        }
    }

    /**
     * The slot coordinates are written through the SlotMixin interface, reached by casting the
     * slot through Object.
     */
    private void setSlotPos(Slot slot, int x, int y) {
        ((SlotMixin) (Object) slot).setX(x);
        ((SlotMixin) (Object) slot).setY(y);
    }

    private int getScrollerTrackTop(int guiTop) {
        return guiTop + SCROLLER_TRACK_TOP_PADDING;
    }

    private int getScrollerTrackTravel(int rows) {
        int panelHeight = rows * 18 + 17;
        // The travel is the panel height minus both paddings and the thumb height: 6 rows give 125
        // - 18 - 18 - 15 = 74, and with too few rows it is clamped to 0.
        int travel = panelHeight - SCROLLER_TRACK_TOP_PADDING - SCROLLER_TRACK_BOTTOM_PADDING - SCROLLER_HEIGHT;
        return Math.max(0, travel);
    }

    private int getScrollerY(int guiTop, int rows) {
        // The thumb y is the track top plus the travel scaled by scrollOffs, truncated, so 0.5 of
        // 74 gives guiTop + 18 + 37.
        return getScrollerTrackTop(guiTop) + (int) (getScrollerTrackTravel(rows) * scrollOffs);
    }
}
