// Stand-in for Minecraft's Screen (host): holds its widgets, dispatches input to them as the game
// does (a click focuses the widget that took it, keys and characters go to the focused one, Escape
// closes), and draws them. init(width, height) rebuilds the widgets, then posts ScreenEvent.Init.Post.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class Screen {
    private static final int KEY_ESCAPE = 256;

    protected final Component title;
    protected final Minecraft minecraft;
    protected final Font font;
    public int width;
    public int height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.title = title;
        this.minecraft = Minecraft.getInstance();
        this.font = this.minecraft.font;
    }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        this.children.clear();
        this.renderables.clear();
        this.focused = null;
        init();
        // Only ScreenEvent.Init.Post is posted here, after init(); NeoForge's Screen also posts
        // ScreenEvent.Init.Pre before init() runs.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    protected void init() {
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        this.renderables.add(widget);
        this.children.add(widget);
        return widget;
    }

    public void setFocused(GuiEventListener listener) {
        if (this.focused == listener) return;
        if (this.focused != null) this.focused.setFocused(false);
        if (listener != null) listener.setFocused(true);
        this.focused = listener;
    }

    protected void setInitialFocus(GuiEventListener listener) {
        setFocused(listener);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
    }

    public void extractTransparentBackground(GuiGraphicsExtractor graphics) {
        // This stub makes one flat fill, where the game's Screen draws a vertical gradient between
        // two translucent dark colours.
        graphics.fill(0, 0, this.width, this.height, 0xC0101010);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(this.renderables)) {
            renderable.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (GuiEventListener child : List.copyOf(this.children)) {
            if (child.mouseClicked(event, doubleClick)) {
                setFocused(child);
                if (event.button() == 0) this.dragging = true;
                return true;
            }
        }
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0 && this.dragging) {
            this.dragging = false;
            return this.focused != null && this.focused.mouseReleased(event);
        }
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return this.focused != null && this.dragging && event.button() == 0 && this.focused.mouseDragged(event, dragX, dragY);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (GuiEventListener child : List.copyOf(this.children)) {
            if (child.isMouseOver(mouseX, mouseY)) return child.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        return false;
    }

    public boolean keyPressed(KeyEvent event) {
        // Escape always closes this stub's screen, while the game's Screen first asks
        // shouldCloseOnEsc(). The game's Screen also moves focus with Tab and the arrow keys, and
        // this stub does not.
        if (event.key() == KEY_ESCAPE) {
            onClose();
            return true;
        }
        return this.focused != null && this.focused.keyPressed(event);
    }

    public boolean charTyped(CharacterEvent event) {
        return this.focused != null && this.focused.charTyped(event);
    }

    public void onClose() {
        this.minecraft.gui.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }
}
