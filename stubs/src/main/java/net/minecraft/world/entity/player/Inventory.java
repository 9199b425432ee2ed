// Stand-in for Minecraft's Inventory: 36 slots (0-8 hotbar, 9-35 main), then 4 armour slots and
// the offhand (40).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    private final NonNullList<ItemStack> equipment = NonNullList.withSize(5, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    private NonNullList<ItemStack> list(int slot) {
        return slot < INVENTORY_SIZE ? items : equipment;
    }

    private int index(int slot) {
        return slot < INVENTORY_SIZE ? slot : slot - INVENTORY_SIZE;
    }

    @Override
    public int getContainerSize() {
        return INVENTORY_SIZE + equipment.size();
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty) && equipment.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < getContainerSize() ? list(slot).get(index(slot)) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return ContainerHelper.removeItem(list(slot), index(slot), amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(list(slot), index(slot));
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        list(slot).set(index(slot), stack);
    }

    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void clearContent() {
        items.clear();
        equipment.clear();
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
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
        for (int i = 0; i < items.size(); i++) {
            if (hasRemainingSpaceForItem(items.get(i), stack)) {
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
