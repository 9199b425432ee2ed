package in2bubble.upgradedchests.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

/** The gold chest menu; layout, scrolling and buttons come from IronChestMenu. */
public class GoldChestMenu extends IronChestMenu {
    public GoldChestMenu(MenuType<?> type, int syncId, Inventory playerInventory, Container container) {
        super(type, syncId, playerInventory, container);
    }
}
