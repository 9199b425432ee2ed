/*
 * Menu for the iron-tier safe chest: it reuses the iron chest menu under its own menu type, backed
 * by a container of SIZE slots.
 */
package in2bubble.upgradedchests.inventory;

import in2bubble.upgradedchests.In2bubbleMenus;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public final class SafeChestMenu extends IronChestMenu {
    public static final int SIZE = 54;

    /**
     * With no backing container given, it creates an empty SimpleContainer of SIZE slots and
     * passes it to the full constructor.
     */
    public SafeChestMenu(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, new SimpleContainer(SIZE));
    }

    public SafeChestMenu(int syncId, Inventory playerInventory, Container container) {
        super(In2bubbleMenus.SAFE_CHEST, syncId, playerInventory, container);
    }
}
