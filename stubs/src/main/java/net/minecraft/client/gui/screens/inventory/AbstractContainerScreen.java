// Stand-in for Minecraft's AbstractContainerScreen (host): centres the image, draws the menu's slots,
// their items, the hovered slot, the labels and the carried stack, and turns a click on a slot into
// a slot click through minecraft.gameMode (PICKUP, or QUICK_MOVE with shift; -999 outside the
// image). The inventory key and Escape close the container through the player.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    private static final int LABEL_COLOR = 0xFF404040;

    protected int imageWidth;
    protected int imageHeight;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY;
    protected final T menu;
    protected final Component playerInventoryTitle = Component.translatable("container.inventory");
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        this(menu, playerInventory, title, 176, 166);
    }

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
    }

    @Override
    public T getMenu() {
        return menu;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.pose().pushMatrix();
        graphics.pose().translate(this.leftPos, this.topPos);
        Slot hovered = getHoveredSlot(mouseX, mouseY);
        for (Slot slot : this.menu.slots) {
            graphics.item(slot.getItem(), slot.x, slot.y);
            graphics.itemDecorations(this.font, slot.getItem(), slot.x, slot.y);
        }
        if (hovered != null) {
            graphics.fill(hovered.x, hovered.y, hovered.x + 16, hovered.y + 16, 0x80FFFFFF);
        }
        extractLabels(graphics, mouseX, mouseY);
        ItemStack carried = this.menu.getCarried();
        graphics.item(carried, mouseX - this.leftPos - 8, mouseY - this.topPos - 8);
        graphics.itemDecorations(this.font, carried, mouseX - this.leftPos - 8, mouseY - this.topPos - 8);
        graphics.pose().popMatrix();
        // This stub shows only the item's hover name. The game's tooltip lists all the item's
        // tooltip lines and can also show its tooltip image.
        if (carried.isEmpty() && hovered != null && hovered.hasItem()) {
            graphics.setTooltipForNextFrame(this.font, hovered.getItem().getHoverName(), mouseX, mouseY);
        }
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, LABEL_COLOR, false);
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, LABEL_COLOR, false);
    }

    /** The 16 px slot plus a 1 px margin, as the game tests it. */
    private Slot getHoveredSlot(double mouseX, double mouseY) {
        double x = mouseX - this.leftPos;
        double y = mouseY - this.topPos;
        // This stub counts every slot. The game's screen skips any slot whose isActive() is false,
        // both when finding the hovered slot and when drawing.
        for (Slot slot : this.menu.slots) {
            if (x >= slot.x - 1 && x < slot.x + 17 && y >= slot.y - 1 && y < slot.y + 17) return slot;
        }
        return null;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) return true;
        if (event.button() != 0 && event.button() != 1) return false;
        Slot slot = getHoveredSlot(event.x(), event.y());
        boolean outside = event.x() < this.leftPos || event.y() < this.topPos
                || event.x() >= this.leftPos + this.imageWidth || event.y() >= this.topPos + this.imageHeight;
        // This stub sends only PICKUP and QUICK_MOVE. The game's screen also spreads a stack by
        // dragging across slots, collects matching items on a double-click, clones with the pick
        // key, and swaps or throws with the hotbar and drop keys.
        if (slot != null) {
            slotClicked(slot, slot.index, event.button(), event.hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        } else if (outside) {
            slotClicked(null, -999, event.button(), ClickType.PICKUP);
        }
        return true;
    }

    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        this.minecraft.gameMode.handleInventoryMouseClick(this.menu.containerId, slotId, button, type, this.minecraft.player);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (super.keyPressed(event)) return true;
        if (this.minecraft.options.keyInventory.matches(event)) {
            onClose();
            return true;
        }
        return false;
    }

    /** Open containers do not pause the game. */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        this.minecraft.player.closeContainer();
        super.onClose();
    }
}
