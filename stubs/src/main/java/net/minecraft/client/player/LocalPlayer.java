// Stand-in for Minecraft's LocalPlayer (host): the client's player. In the one-process game it is
// the twin of its server player: it holds the same Inventory, stands where it stands, and closing
// its container closes the server player's menu and the screen.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
        this.inventory = serverPlayer.getInventory();
    }

    @Override
    public ClientLevel level() {
        return (ClientLevel) this.level;
    }

    @Override
    public double getX() {
        return serverPlayer.getX();
    }

    @Override
    public double getY() {
        return serverPlayer.getY();
    }

    @Override
    public double getZ() {
        return serverPlayer.getZ();
    }

    @Override
    public void closeContainer() {
        serverPlayer.closeContainer();
        super.closeContainer();
        Minecraft.getInstance().gui.setScreen(null);
    }
}
