// Stand-in for Minecraft's Inventory: 36 slots (0-8 hotbar, 9-35 main), then 4 armour slots and
// the offhand (40).
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final Player player;
    private int selected;

    public Inventory(Player player) {
        super(SLOT_OFFHAND + 1);
        this.player = player;
    }

    public ItemStack getSelectedItem() {
        return getItem(selected);
    }

    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (getItem(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack destination, ItemStack stack) {
        return !destination.isEmpty() && ItemStack.isSameItemSameComponents(destination, stack)
                && destination.isStackable() && destination.getCount() < getMaxStackSize(destination);
    }

    /** The selected slot, then the offhand, then the first of the 36 with room for the stack. */
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) {
            return selected;
        }
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) {
            return SLOT_OFFHAND;
        }
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (hasRemainingSpaceForItem(getItem(i), stack)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Merges the stack into stacks of the same item, then into free slots, shrinking it by what
     * went in; true when anything went in.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        int before = stack.getCount();
        int count;
        do {
            count = stack.getCount();
            int slot = getSlotWithRemainingSpace(stack);
            if (slot == -1) {
                slot = getFreeSlot();
            }
            if (slot == -1) {
                break;
            }
            ItemStack destination = getItem(slot);
            if (destination.isEmpty()) {
                destination = stack.copyWithCount(0);
                setItem(slot, destination);
            }
            int moved = Math.min(count, getMaxStackSize(stack) - destination.getCount());
            destination.grow(moved);
            stack.shrink(moved);
        } while (!stack.isEmpty() && stack.getCount() < count);
        return stack.getCount() < before;
    }

    /** What does not fit is lost: the stand-in world has no item entities to drop. */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
    }
}
