// Stand-in for Minecraft's Gui (host): the screen shown over the world and the HUD layers.
// Changing the screen posts ScreenEvent.Closing for the old one and lays out the new one at the
// window's GUI-scaled size (which posts ScreenEvent.Init.Post).
package net.minecraft.client.gui;

import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.common.NeoForge;

public class Gui {
    private final Minecraft minecraft;
    private final Map<Identifier, GuiLayer> layers;
    private Screen screen;

    public Gui(Minecraft minecraft, Map<Identifier, GuiLayer> layers) {
        this.minecraft = minecraft;
        this.layers = layers;
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        Screen old = this.screen;
        if (old != null && screen != old) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        }
    }

    /** Draws the HUD layers in their registration order. */
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (GuiLayer layer : layers.values()) {
            layer.render(graphics, deltaTracker);
        }
    }
}
