package in2bubble.upgradedchests.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

/** The netherite chest menu; layout, scrolling and buttons come from IronChestMenu. */
public class NetheriteChestMenu extends IronChestMenu {
    public NetheriteChestMenu(MenuType<?> type, int syncId, Inventory playerInventory, Container container) {
        super(type, syncId, playerInventory, container);
    }
}
