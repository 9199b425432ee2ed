// Stand-in for Minecraft's MultiPlayerGameMode (host): what the client sends to the server about
// menus. With one process, it acts at once on the server player's open menu when the ids match.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu.containerId == containerId && menu.clickMenuButton(serverPlayer, buttonId)) {
            menu.broadcastChanges();
        }
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu.containerId == containerId) {
            menu.clicked(slotId, button, clickType, serverPlayer);
            menu.broadcastChanges();
        }
    }
}
