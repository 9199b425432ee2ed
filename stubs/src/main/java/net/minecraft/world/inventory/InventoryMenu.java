// Stand-in for Minecraft's InventoryMenu: the player's own inventory screen (container id 0),
// main slots then hotbar at the game's positions; no crafting grid.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        addStandardInventorySlots(inventory, 8, 84);
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    /** Main slots to the hotbar and back. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return index < 27 ? moveSlotStack(index, 27, 36, false) : moveSlotStack(index, 0, 27, false);
    }
}
