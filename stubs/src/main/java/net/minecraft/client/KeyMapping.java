// Stand-in for Minecraft's KeyMapping (host): a named action bound to a GLFW key code.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;

public class KeyMapping {
    private final int key;

    /** The name is the action's translation key, as in the game. */
    public KeyMapping(String name, int key) {
        this.key = key;
    }

    public boolean matches(KeyEvent event) {
        return event.key() == key;
    }
}
