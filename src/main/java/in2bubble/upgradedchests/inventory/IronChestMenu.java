package in2bubble.upgradedchests.inventory;

import in2bubble.upgradedchests.mixin.SlotMixin;
import in2bubble.upgradedchests.storage.CompactionGuard;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The common chest menu of every tier: the container's slots come first, nine to a row, and at
 * most six rows are shown at a time; the rest scroll into view. The player's inventory follows.
 */
public class IronChestMenu extends AbstractContainerMenu {
    private static final int MAX_VISIBLE_ROWS = 6;
    /** Slots out of view sit here; the screens treat a negative x as hidden. */
    private static final int HIDDEN = -2000;

    private final Container container;
    private final int rows;
    private int scrollOffset;

    public IronChestMenu(MenuType<?> type, int syncId, Inventory playerInventory, Container container) {
        super(type, syncId);
        this.container = container;
        this.rows = (container.getContainerSize() + 8) / 9;
        container.startOpen(playerInventory.player);
        for (int i = 0; i < container.getContainerSize(); i++) {
            addSlot(new Slot(container, i, HIDDEN, HIDDEN));
        }
        // As in a vanilla six-row chest: 13 px below the last visible row, the hotbar 4 px lower.
        int inventoryTop = 31 + getVisibleRows() * 18;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, 9 + row * 9 + col, 8 + col * 18, inventoryTop + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, inventoryTop + 58));
        }
        setScrollOffset(0);
    }

    public int getVisibleRows() {
        return Math.min(rows, MAX_VISIBLE_ROWS);
    }

    public boolean isScrollable() {
        return rows > MAX_VISIBLE_ROWS;
    }

    public int getMaxScrollOffset() {
        return Math.max(0, rows - MAX_VISIBLE_ROWS);
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /** The container's slot count; these are the first entries of slots. */
    public int getFullContainerSize() {
        return container.getContainerSize();
    }

    /**
     * Sets the first shown row, clamped, and lays every container slot out again: rows in view on
     * the grid, the others hidden.
     */
    public void setScrollOffset(int offset) {
        scrollOffset = Mth.clamp(offset, 0, getMaxScrollOffset());
        for (int i = 0; i < getFullContainerSize(); i++) {
            int row = i / 9 - scrollOffset;
            boolean shown = row >= 0 && row < getVisibleRows();
            SlotMixin slot = (SlotMixin) slots.get(i);
            slot.setX(shown ? 8 + (i % 9) * 18 : HIDDEN);
            slot.setY(shown ? 18 + row * 18 : HIDDEN);
        }
    }

    /** 1000 + n scrolls to row n; the chest buttons are shared with vanilla chests. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id >= 1000) {
            setScrollOffset(id - 1000);
            return true;
        }
        return clickChestButton(player, container, id);
    }

    /** A slot click is the player's own action, so the server compacts the chest afterwards. */
    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        super.clicked(slotId, button, clickType, player);
        if (!player.level().isClientSide()) {
            CompactionGuard.afterPlayerInsert(player, container);
        }
    }

    /** Shift-click moves a chest stack to the inventory, from its end, and an inventory stack into the chest. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack moved = stack.copy();
        int size = getFullContainerSize();
        boolean done = index < size
                ? moveItemStackTo(stack, size, slots.size(), true)
                : moveItemStackTo(stack, 0, size, false);
        if (!done) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return moved;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }

    /**
     * The chest buttons of upgraded and vanilla chest menus: 100 deposits the player's main
     * inventory, 101 withdraws every chest stack, 102 organizes the chest. Other ids give false.
     */
    public static boolean clickChestButton(Player player, Container chest, int id) {
        Inventory inventory = player.getInventory();
        if (id == 100) {
            // Main inventory only: the hotbar, armour and offhand stay.
            for (int slot = 9; slot < 36; slot++) {
                insert(chest, 0, chest.getContainerSize(), inventory.getItem(slot));
            }
            inventory.setChanged();
            CompactionGuard.afterPlayerInsert(player, chest);
        } else if (id == 101) {
            for (int slot = 0; slot < chest.getContainerSize(); slot++) {
                insert(inventory, 0, 36, chest.getItem(slot));
            }
            chest.setChanged();
        } else if (id == 102) {
            organize(chest, 0, chest.getContainerSize());
        } else {
            return false;
        }
        return true;
    }

    /**
     * Moves as much of stack as fits into slots [from, to) of target: onto stacks of the same item
     * and components first, then into empty slots. The stack shrinks by what moved.
     */
    public static void insert(Container target, int from, int to, ItemStack stack) {
        for (int i = from; i < to && !stack.isEmpty(); i++) {
            ItemStack present = target.getItem(i);
            if (!present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack)) {
                int moved = Math.min(stack.getCount(), present.getMaxStackSize() - present.getCount());
                if (moved > 0) {
                    present.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = from; i < to && !stack.isEmpty(); i++) {
            if (target.getItem(i).isEmpty()) {
                target.setItem(i, stack.split(stack.getMaxStackSize()));
            }
        }
        target.setChanged();
    }

    /**
     * Merges identical stacks in [from, to), then lays them out from the first slot sorted by item
     * id and then by name. Compaction is suspended while the layout is rebuilt.
     */
    public static void organize(Container container, int from, int to) {
        CompactionGuard.SUSPEND.set(true);
        try {
            CompactionGuard.merge(container, from, to);
            List<ItemStack> stacks = new ArrayList<>();
            for (int i = from; i < to; i++) {
                if (!container.getItem(i).isEmpty()) {
                    stacks.add(container.getItem(i));
                }
            }
            stacks.sort(Comparator.comparing((ItemStack stack) -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())
                    .thenComparing(stack -> stack.getHoverName().getString()));
            for (int i = from; i < to; i++) {
                container.setItem(i, i - from < stacks.size() ? stacks.get(i - from) : ItemStack.EMPTY);
            }
            container.setChanged();
        } finally {
            CompactionGuard.SUSPEND.set(false);
        }
    }
}
