/*
 * Client screen for an iron chest menu. It draws a background whose height follows the menu's
 * visible rows, adds a scroll panel when the menu can scroll, and places a search box and two
 * transfer buttons in the title bar. Dragging the scrollbar or turning the wheel changes the
 * menu's scroll offset and sends it to the server as button code 1000 + offset, while the two
 * buttons send codes 100 and 101. Typing a search moves the matching slots to the front of the
 * grid and hides the rest of the layout, and rendering then darkens the visible slots that do not
 * match. The float scrollOffs (0 to 1) ties the thumb position to the menu's integer offset, and
 * scrolling is ignored while a search is active.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.inventory.IronChestMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Subclasses use the protected constructor to pass their own textures for the same layout.
 */
public class IronChestScreen<M extends IronChestMenu> extends AbstractContainerScreen<M> {

    /**
     * Width of the chest and inventory area; the scroll panel is added to the right of it, and the
     * search bar and buttons are placed from its right edge.
     */
    protected static final int BASE_WIDTH = 176;
    private static final int EXTRA_SCROLL_PANEL_WIDTH = 10;
    private static final int SCROLLER_WIDTH = 6;
    private static final int SCROLLER_HEIGHT = 15;
    private static final int SCROLLER_LEFT_PADDING = 2;
    /**
     * The thumb moves between these paddings; getScrollerTrackTravel subtracts both paddings and
     * the thumb height from the panel height.
     */
    private static final int SCROLLER_TRACK_TOP_PADDING = 18;
    private static final int SCROLLER_TRACK_BOTTOM_PADDING = 18;
    private static final int TITLE_TEXT_COLOR = 0xFFFFFF;

    protected static final int SEARCH_BOX_W = 75;
    protected static final int SEARCH_BOX_H = 11;
    private static final int SEARCH_TEXT_COL = 0xFFE8F4FF;

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/iron_chest_double.png");

    // Texturas para la barra de búsqueda y botones
    private static final Identifier SEARCH_BAR_TEXTURE =
            Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/search_bar_iron.png");
    private static final Identifier BTN_WITHDRAW_TEXTURE =
            Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_deposit_iron.png");
    private static final Identifier BTN_DEPOSIT_TEXTURE =
            Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_withdraw_iron.png");
    private static final int TEX_SIZE = 256;

    /**
     * Thumb position as a fraction from 0 to 1 of the track travel, kept in step with the menu
     * offset by mouseDragged and mouseScrolled.
     */
    private float scrollOffs;
    private boolean scrolling;
    private final Identifier texture;
    private final Identifier searchBarTexture;
    private final Identifier withdrawTexture;
    private final Identifier depositTexture;

    private EditBox searchBox;
    private String searchText = "";
    /**
     * Slot indices with the matches first and then the non-empty non-matches; null while no search
     * is active.
     */
    private List<Integer> searchSortedIndices = null;
    private int searchMatchCount = 0;

    public IronChestScreen(M menu, Inventory inventory, Component title) {
        this(menu, inventory, title, TEXTURE, SEARCH_BAR_TEXTURE, BTN_WITHDRAW_TEXTURE, BTN_DEPOSIT_TEXTURE);
    }

    protected IronChestScreen(
            M menu,
            Inventory inventory,
            Component title,
            Identifier texture,
            Identifier searchBarTexture,
            Identifier withdrawTexture,
            Identifier depositTexture
    ) {
        // The width grows by 10 only when scrollable. The height is 114 plus 18 per row, so 6 rows
        // give 222 and the inventory label sits at 222 - 94 = 128.
        super(menu, inventory, title, BASE_WIDTH + (menu.isScrollable() ? EXTRA_SCROLL_PANEL_WIDTH : 0), 114 + menu.getVisibleRows() * 18);
        this.texture = texture;
        this.searchBarTexture = searchBarTexture;
        this.withdrawTexture = withdrawTexture;
        this.depositTexture = depositTexture;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();

        // sx = leftPos + 92, so the 75-wide bar ends 9 px before the 176 edge. extractBackground
        // and extractRenderState recompute the same position, and the tooltip areas depend on it
        // matching.
        int sx = this.leftPos + BASE_WIDTH - SEARCH_BOX_W - 9;
        int sy = this.topPos + 5;

        // Barra de búsqueda, dentro del fondo de la textura
        this.searchBox = new EditBox(this.font, sx + 2, sy + 1, SEARCH_BOX_W - 4, SEARCH_BOX_H - 2, Component.literal(""));
        // The box is inset 2 px horizontally and 1 px vertically inside the bar drawn in
        // extractBackground, and it has no border of its own.
        this.searchBox.setMaxLength(30);
        this.searchBox.setBordered(false);
        this.searchBox.setTextColor(SEARCH_TEXT_COL);
        this.searchBox.setHint(Component.literal("Search..."));
        this.searchBox.setTooltip(Tooltip.create(Component.translatable("tooltip.upgraded_chests.search_box")));
        // Each edit lowercases the text with the ROOT locale to match the lowercased item names,
        // then redoes the layout; empty text clears the search.
        this.searchBox.setResponder(text -> {
            this.searchText = text.toLowerCase(java.util.Locale.ROOT);
            applySearchDisplay();
        });
        this.addRenderableWidget(this.searchBox);

        // Botones a la izquierda de la barra de búsqueda
        this.addRenderableWidget(this.createTransferButton(sx - 24, sy, withdrawTexture, this::withdrawAll));
        // The buttons sit 24 and 12 px left of the bar, each 11 px wide, which leaves a 1 px gap.
        this.addRenderableWidget(this.createTransferButton(sx - 12, sy, depositTexture, this::depositAll));
    }

    protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        guiGraphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, TITLE_TEXT_COLOR, false);
        // The title is drawn white and the inventory label dark gray, both without shadow.
        guiGraphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 4210752, false);
    }

    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        int i = (this.width - this.imageWidth) / 2;
        int j = (this.height - this.imageHeight) / 2;
        int rows = this.menu.getVisibleRows();
        // The chest part is rows*18+17 tall from the top of the texture, and the player inventory
        // part (96 tall) comes from v=126 and is drawn straight below it. With 6 rows that is 125
        // + 96.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, i, j, 0.0F, 0.0F, BASE_WIDTH, rows * 18 + 17, TEX_SIZE, TEX_SIZE);
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, i, j + rows * 18 + 17, 0.0F, 126.0F, BASE_WIDTH, 96, TEX_SIZE, TEX_SIZE);

        if (this.menu.isScrollable()) {
            int panelHeight = rows * 18 + 17;
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, i + BASE_WIDTH, j, 176.0F, 0.0F, EXTRA_SCROLL_PANEL_WIDTH, panelHeight, TEX_SIZE, TEX_SIZE);
            int scrollerX = i + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            int scrollerY = getScrollerY(j, rows);
            // The 6x15 thumb comes from u=176, v=128; getScrollerY places it from scrollOffs.
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, scrollerX, scrollerY, 176.0F, 128.0F, SCROLLER_WIDTH, SCROLLER_HEIGHT, TEX_SIZE, TEX_SIZE);
        }

        int sx = i + BASE_WIDTH - SEARCH_BOX_W - 9;
        int sy = j + 5;
        // Fondo de la barra
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.searchBarTexture, sx, sy, 0f, 0f, SEARCH_BOX_W, SEARCH_BOX_H, SEARCH_BOX_W, SEARCH_BOX_H);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The default rendering comes first so the dark overlay is drawn over the slot items.
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);

        // ── Oscurece las ranuras visibles que no coinciden con la búsqueda ──
        if (!searchText.isEmpty() && searchSortedIndices != null) {
            int visibleCount = this.menu.getVisibleRows() * 9;
            // Entries from searchMatchCount onward are non-matches. Only the first visibleCount
            // entries got on-screen positions, so the loop stops there.
            for (int d = searchMatchCount; d < searchSortedIndices.size() && d < visibleCount; d++) {
                Slot slot = this.menu.slots.get(searchSortedIndices.get(d));
                // Slots moved to -2000 by applySearchDisplay fail this check and are not darkened.
                if (slot.x >= 0 && slot.x < 10000) {
                    guiGraphics.fill(
                            this.leftPos + slot.x,     this.topPos + slot.y,
                            this.leftPos + slot.x + 16, this.topPos + slot.y + 16,
                            0xAA000000
                    );
                }
            }
        }

        int sx = this.leftPos + BASE_WIDTH - SEARCH_BOX_W - 9;
        int sy = this.topPos + 5;

        // When the menu is not scrollable, scrollerX stays -1 and the track bounds stay 0.
        int scrollerX = -1;
        int scrollerTop = 0;
        int scrollerBottom = 0;
        if (this.menu.isScrollable()) {
            scrollerX = this.leftPos + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            scrollerTop = getScrollerTrackTop(this.topPos);
            scrollerBottom = scrollerTop + getScrollerTrackTravel(this.menu.getVisibleRows()) + SCROLLER_HEIGHT;
        }

        String tooltipKey = ModUiTooltips.chestControlKey(
                mouseX, mouseY,
                sx - 24, sx - 12, sy,
                scrollerX, scrollerTop, scrollerBottom
        );

        // With no key, a null component is passed.
        ModUiTooltips.showDelayed(this, guiGraphics, this.font, tooltipKey, tooltipKey == null ? null : Component.translatable(tooltipKey), mouseX, mouseY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (this.searchBox != null && this.searchBox.isFocused()) {
            // While the box has focus it gets keys first. The inventory key is then also consumed,
            // so typing its letter never reaches the default handling.
            if (this.searchBox.keyPressed(event)) return true;
            if (this.minecraft != null && this.minecraft.options.keyInventory.matches(event)) return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (this.searchBox != null && this.searchBox.isFocused()) {
            if (this.searchBox.charTyped(event)) return true;
        }
        return super.charTyped(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Any left click inside the whole track, not only on the thumb, starts a drag. The thumb
        // is first moved in mouseDragged.
        if (this.menu.isScrollable() && event.button() == 0) {
            int i = (this.width - this.imageWidth) / 2;
            int j = (this.height - this.imageHeight) / 2;
            int rows = this.menu.getVisibleRows();
            int scrollerX = i + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            int scrollerTop = getScrollerTrackTop(j);
            int scrollerBottom = scrollerTop + getScrollerTrackTravel(rows) + SCROLLER_HEIGHT;
            if (event.x() >= scrollerX && event.x() < scrollerX + SCROLLER_WIDTH
                    && event.y() >= scrollerTop && event.y() < scrollerBottom) {
                this.scrolling = true;
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    // Botón de 11x11 con textura propia; la mitad inferior de la textura se usa al pasar el ratón
    private net.minecraft.client.gui.components.Button createTransferButton(int x, int y, Identifier texture, Runnable action) {
        // The button plays the UI click sound before it runs the action.
        return new net.minecraft.client.gui.components.Button(x, y, 11, 11, net.minecraft.network.chat.Component.empty(), btn -> {
            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(
                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F)
            );
            action.run();
        }, messageSupplier -> messageSupplier.get()) {
            protected void extractContents(net.minecraft.client.gui.GuiGraphicsExtractor g, int mx, int my, float pt) {
                // The texture is 11x22; the lower half (v=11) is used when hovered or focused.
                g.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, texture,
                        getX(), getY(), 0f, isHoveredOrFocused() ? 11f : 0f, 11, 11, 11, 22);
            }
        };
    }

    // Envían al servidor el código de botón de cada acción (100 depositar, 101 retirar)
    private void depositAll() {
        var mc = net.minecraft.client.Minecraft.getInstance();
        // Nothing is sent when there is no game mode.
        if (mc.gameMode != null) {
            mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 100);
        }
    }

    private void withdrawAll() {
        var mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.gameMode != null) {
            mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 101);
        }
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Releasing the left button ends any thumb drag.
        if (this.menu.isScrollable() && event.button() == 0) scrolling = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // While searching, the slot layout is set by the search, so dragging never scrolls.
        if (!this.searchText.isEmpty()) return super.mouseDragged(event, dragX, dragY);
        if (this.menu.isScrollable() && this.scrolling) {
            int j = (this.height - this.imageHeight) / 2;
            int rows = this.menu.getVisibleRows();

            int scrollerTop = getScrollerTrackTop(j);
            int trackTravel = getScrollerTrackTravel(rows);
            float thumbHalfHeight = SCROLLER_HEIGHT / 2.0F;
            // The thumb centre is mapped onto the track. With 6 rows the travel is 74, and y = top
            // + 7.5 + 37 gives 0.5. The max(1, …) avoids dividing by zero when travel is 0.
            this.scrollOffs = ((float)event.y() - scrollerTop - thumbHalfHeight) / Math.max(1, trackTravel);
            this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0F, 1.0F);
            int max = this.menu.getMaxScrollOffset();
            // The offset is rounded to the nearest row: 0.5 of a max of 10 gives (int)(5.5) = 5.
            int offset = (int)(this.scrollOffs * max + 0.5);
            // A packet is only sent when the offset actually changes, not on every drag event.
            if (offset != this.menu.getScrollOffset()) setScrollOffsetSynced(offset);
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Returning false here means the wheel is not passed to the default handling either.
        if (!this.searchText.isEmpty()) return false;
        if (this.menu.isScrollable() && scrollY != 0.0) {
            int max = this.menu.getMaxScrollOffset();
            // Each event moves exactly one row, whatever its size; a positive scrollY lowers the
            // offset, so offset 3 with scrollY 2.0 becomes 2.
            int offset = this.menu.getScrollOffset() - (int) Math.signum(scrollY);
            offset = Mth.clamp(offset, 0, max);
            if (offset != this.menu.getScrollOffset()) {
                // The thumb fraction is updated so a later drag or draw starts from the same
                // place.
                this.scrollOffs = max == 0 ? 0.0F : (float) offset / max;
                setScrollOffsetSynced(offset);
            }
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    // El desplazamiento se envía al servidor como código de botón 1000 + offset
    private void setScrollOffsetSynced(int offset) {
        // The menu is updated locally first, then the server gets 1000 + offset. The offset is
        // never negative, so these codes stay clear of 100 and 101.
        this.menu.setScrollOffset(offset);
        var mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.gameMode != null) {
            mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 1000 + offset);
        }
    }

    private void applySearchDisplay() {
        // Only the first total entries of menu.slots are searched and moved.
        int total = this.menu.getFullContainerSize();
        int visibleCount = this.menu.getVisibleRows() * 9;
        if (this.searchText.isEmpty()) {
            this.searchSortedIndices = null;
            this.searchMatchCount = 0;
            // Clearing the search hands the layout back to the menu by setting its current offset
            // again; this screen keeps no old positions of its own.
            this.menu.setScrollOffset(this.menu.getScrollOffset());
            return;
        }
        List<Integer> matching = new ArrayList<>();
        List<Integer> rest = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            ItemStack stack = this.menu.slots.get(i).getItem();
            // Empty stacks go into neither list, so they stay hidden and are never darkened. For
            // 30 slots with 4 matches, 10 non-matches and 16 empty, 14 slots are shown and the
            // first 4 are bright.
            if (stack.isEmpty()) continue;
            String name = stack.getHoverName().getString().toLowerCase(java.util.Locale.ROOT);
            if (name.contains(this.searchText)) {
                matching.add(i);
            } else {
                rest.add(i);
            }
        }
        List<Integer> sorted = new ArrayList<>(matching);
        sorted.addAll(rest);
        this.searchSortedIndices = sorted;
        this.searchMatchCount = matching.size();

        // Oculta todas las ranuras y coloca primero las coincidencias y luego el resto
        for (int i = 0; i < total; i++) {
            // Every slot is hidden first so that empty slots and slots past visibleCount stay
            // off-screen.
            setSlotPos(this.menu.slots.get(i), -2000, -2000);
        }
        // The grid is filled row by row, 9 per row. For d = 10 that is column 1, row 1, at (26,
        // 36) relative to the screen's top-left corner.
        for (int d = 0; d < sorted.size() && d < visibleCount; d++) {
            setSlotPos(this.menu.slots.get(sorted.get(d)),
                    8 + (d % 9) * 18,
                    18 + (d / 9) * 18);
        }
    }

    /**
     * Writes go through SlotMixin casts, so every slot in the menu must implement it or the cast
     * throws ClassCastException.
     */
    private void setSlotPos(net.minecraft.world.inventory.Slot slot, int x, int y) {
        ((in2bubble.upgradedchests.mixin.SlotMixin) slot).setX(x);
        ((in2bubble.upgradedchests.mixin.SlotMixin) slot).setY(y);
    }

    private int getScrollerTrackTop(int guiTop) {
        return guiTop + SCROLLER_TRACK_TOP_PADDING;
    }

    /**
     * With 6 rows the panel is 125 tall and travel is 125 - 18 - 18 - 15 = 74. A single row gives
     * 35 - 51 < 0, which is clamped to 0 so the thumb never moves.
     */
    private int getScrollerTrackTravel(int rows) {
        int panelHeight = rows * 18 + 17;
        int travel = panelHeight - SCROLLER_TRACK_TOP_PADDING - SCROLLER_TRACK_BOTTOM_PADDING - SCROLLER_HEIGHT;
        return Math.max(0, travel);
    }

    private int getScrollerY(int guiTop, int rows) {
        // With 6 rows and scrollOffs 0.5, the thumb sits 37 px below the track top.
        return getScrollerTrackTop(guiTop) + (int)(getScrollerTrackTravel(rows) * this.scrollOffs);
    }
}
