// Stand-in for Minecraft's MouseButtonEvent (host): a mouse button at GUI coordinates; modifiers are
// GLFW's bits (1 = shift).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, int modifiers) {
    public boolean hasShiftDown() {
        return (modifiers & 1) != 0;
    }
}
