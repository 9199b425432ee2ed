// Stand-in for Minecraft's Options (host): the key bindings code reads, at their default keys.
package net.minecraft.client;

public class Options {
    /** GLFW_KEY_E. */
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69);
}
