// Stand-in for Minecraft's MenuScreens (host): the screen factory of each menu type; opening a menu
// on the client builds its screen from the factory and shows it.
package net.minecraft.client.gui.screens;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    static {
        register(MenuType.GENERIC_9x3, ContainerScreen::new);
        register(MenuType.GENERIC_9x6, ContainerScreen::new);
    }

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    public static Map<MenuType<?>, ScreenConstructor<?, ?>> screens() {
        return SCREENS;
    }

    /** No factory for the menu's type: nothing opens, as in the game (which logs a warning). */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void create(T menu, Minecraft minecraft, Component title) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(menu.getType());
        if (constructor == null) {
            System.err.println("Failed to create screen for menu type: " + menu.getType());
            return;
        }
        minecraft.gui.setScreen(constructor.create(menu, minecraft.player.getInventory(), title));
    }

    /** U is bound to Screen alone: with MenuAccess<T> in the bound too, javac 17 cannot type the callers' lambdas. */
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory playerInventory, Component title);
    }
}
