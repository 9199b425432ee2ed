// Stand-in for Minecraft's CompoundContainer: two containers seen as one (a double chest).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * canPlaceItem and getMaxStackSize fall back to the interface defaults here, while the game's
 * double chest asks the half that holds the slot, and the first half, in turn.
 */
public class CompoundContainer implements Container {
    private final Container container1;
    private final Container container2;

    public CompoundContainer(Container container1, Container container2) {
        this.container1 = container1;
        this.container2 = container2;
    }

    private Container part(int slot) {
        return slot >= container1.getContainerSize() ? container2 : container1;
    }

    private int index(int slot) {
        return slot >= container1.getContainerSize() ? slot - container1.getContainerSize() : slot;
    }

    @Override
    public int getContainerSize() {
        return container1.getContainerSize() + container2.getContainerSize();
    }

    @Override
    public boolean isEmpty() {
        return container1.isEmpty() && container2.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return part(slot).getItem(index(slot));
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return part(slot).removeItem(index(slot), amount);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        part(slot).setItem(index(slot), stack);
    }

    @Override
    public void setChanged() {
        container1.setChanged();
        container2.setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        return container1.stillValid(player) && container2.stillValid(player);
    }

    @Override
    public void startOpen(Player player) {
        container1.startOpen(player);
        container2.startOpen(player);
    }

    @Override
    public void stopOpen(Player player) {
        container1.stopOpen(player);
        container2.stopOpen(player);
    }
}
