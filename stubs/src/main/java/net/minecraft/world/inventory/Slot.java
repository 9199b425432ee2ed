// Stand-in for Minecraft's Slot: one container slot in a menu, at a fixed screen position.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    /** The slot's index in its menu, set by addSlot. */
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public void setByPlayer(ItemStack stack) {
        set(stack);
    }

    public void setChanged() {
        container.setChanged();
    }

    public int getMaxStackSize() {
        return container.getMaxStackSize();
    }

    public int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    public boolean mayPickup(Player player) {
        return true;
    }

    public boolean allowModification(Player player) {
        return mayPickup(player) && mayPlace(getItem());
    }

    public ItemStack remove(int amount) {
        return container.removeItem(slot, amount);
    }

    public void onTake(Player player, ItemStack stack) {
        setChanged();
    }

    /** Takes up to count, no more than decrement, when the player may take from this slot. */
    public Optional<ItemStack> tryRemove(int count, int decrement, Player player) {
        if (!mayPickup(player) || !allowModification(player) && decrement < getItem().getCount()) {
            return Optional.empty();
        }
        ItemStack removed = remove(Math.min(count, decrement));
        if (removed.isEmpty()) {
            return Optional.empty();
        }
        if (getItem().isEmpty()) {
            setByPlayer(ItemStack.EMPTY);
        }
        return Optional.of(removed);
    }

    /** Puts up to count of the stack in; returns what is left of it. */
    public ItemStack safeInsert(ItemStack stack, int count) {
        if (!stack.isEmpty() && mayPlace(stack)) {
            ItemStack current = getItem();
            int moved = Math.min(Math.min(count, stack.getCount()), getMaxStackSize(stack) - current.getCount());
            if (moved > 0) {
                if (current.isEmpty()) {
                    setByPlayer(stack.split(moved));
                } else if (ItemStack.isSameItemSameComponents(current, stack)) {
                    stack.shrink(moved);
                    current.grow(moved);
                    setByPlayer(current);
                }
            }
        }
        return stack;
    }
}
