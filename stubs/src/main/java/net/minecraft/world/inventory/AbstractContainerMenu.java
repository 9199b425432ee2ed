// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots, the carried stack and the game's
// slot click rules (pick up, place, split, shift-click).
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected static void checkContainerSize(Container container, int minSize) {
        if (container.getContainerSize() < minSize) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
        }
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** The player's 27 main slots at (x, y), then the hotbar 58 pixels lower. */
    protected void addStandardInventorySlots(Container inventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, x + col * 18, y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, x + col * 18, y + 58));
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /** The game sends changed slots to the client; the stand-in's client holds this same menu. */
    public void broadcastChanges() {
    }

    /** A carried stack goes back into the player's inventory. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only pickup and shift-click reach here, as this ClickType has no others; Minecraft's
        // menu also handles swap, clone, throw, drag and pick-all clicks.
        switch (clickType) {
            case PICKUP -> pickup(slotId, button, player);
            case QUICK_MOVE -> quickMove(slotId, player);
        }
    }

    private void pickup(int slotId, int button, Player player) {
        // Any button other than 0 acts as the secondary click here, whereas Minecraft ignores
        // pickup and shift-click clicks whose button is neither 0 nor 1.
        boolean primary = button == 0;
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            // Thrown out of the window: the stand-in world has no item entities, so it is gone.
            if (!carried.isEmpty()) {
                carried.shrink(primary ? carried.getCount() : 1);
            }
            return;
        }
        if (slotId < 0) {
            return;
        }
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty()) {
                setCarried(slot.safeInsert(carried, primary ? carried.getCount() : 1));
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                Optional<ItemStack> taken = slot.tryRemove(primary ? inSlot.getCount() : (inSlot.getCount() + 1) / 2, Integer.MAX_VALUE, player);
                taken.ifPresent(stack -> {
                    setCarried(stack);
                    slot.onTake(player, stack);
                });
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    setCarried(slot.safeInsert(carried, primary ? carried.getCount() : 1));
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    ItemStack held = carried;
                    setCarried(inSlot);
                    slot.setByPlayer(held);
                }
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                slot.tryRemove(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount(), player).ifPresent(stack -> {
                    carried.grow(stack.getCount());
                    slot.onTake(player, stack);
                });
            }
        }
        slot.setChanged();
    }

    /** Shift-click: repeats while the slot still holds the same item and something moved. */
    private void quickMove(int slotId, Player player) {
        if (slotId < 0) {
            return;
        }
        Slot slot = slots.get(slotId);
        if (!slot.mayPickup(player)) {
            return;
        }
        ItemStack moved = quickMoveStack(player, slotId);
        while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
            moved = quickMoveStack(player, slotId);
        }
    }

    /** A shift-click's move of the slot's stack into slots [start, end): what the slot held, or EMPTY when nothing moved. */
    protected ItemStack moveSlotStack(int index, int start, int end, boolean reverse) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack result = stack.copy();
        if (!moveItemStackTo(stack, start, end, reverse)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return result;
    }

    /**
     * Moves the stack into slots [start, end): first onto stacks of the same item, then into the
     * first empty slot; true when anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int total = target.getCount() + stack.getCount();
                    int max = slot.getMaxStackSize(target);
                    if (total <= max) {
                        stack.setCount(0);
                        target.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (target.getCount() < max) {
                        stack.shrink(max - target.getCount());
                        target.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        if (!stack.isEmpty()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    slot.setChanged();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
