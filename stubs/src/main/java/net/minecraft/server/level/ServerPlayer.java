// Stand-in for Minecraft's ServerPlayer: the server side of a player. Opening and closing menus
// also drive the client's screen when this is the client's own player.
package net.minecraft.server.level;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.entity.player.Player;
import standin.Game;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode;
    private final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) level;
    }

    public void setServerLevel(ServerLevel level) {
        this.level = level;
    }

    @Override
    public boolean isCreative() {
        return gameMode.isCreative();
    }

    public boolean setGameMode(GameType gameType) {
        return gameMode.changeGameModeForPlayer(gameType);
    }

    @Override
    protected int getPermissionLevel() {
        return server.getProfilePermissions(getGameProfile());
    }

    /** Shown above the hotbar; kept in messages like chat. */
    public void sendOverlayMessage(Component message) {
        messages.add(message);
    }

    private boolean isClientPlayer() {
        Game game = Game.current();
        return game != null && game.player() == this && game.client() != null;
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        if (isClientPlayer()) {
            // The game sends an open-screen packet instead; here only the local client's own
            // player gets a screen, opened directly.
            Game.current().client().openMenuScreen(menu, provider.getDisplayName());
        }
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        containerMenu.removed(this);
        super.closeContainer();
        if (isClientPlayer()) {
            Game.current().client().onServerClosedMenu();
        }
    }
}
