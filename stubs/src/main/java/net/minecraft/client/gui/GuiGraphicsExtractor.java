// Stand-in for Minecraft's GuiGraphicsExtractor (host): instead of drawing, it records each fill,
// blit, text and item at screen coordinates (after the pose), and the tooltips asked for this
// frame, so tests can read what a frame shows.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Op> ops = new ArrayList<>();
    private final List<List<Component>> tooltips = new ArrayList<>();

    /** One recorded draw call. */
    public sealed interface Op permits Fill, Blit, Text, Item {}

    public record Fill(int x1, int y1, int x2, int y2, int color) implements Op {}

    public record Blit(Identifier texture, int x, int y, float u, float v, int width, int height) implements Op {}

    public record Text(String text, int x, int y, int color) implements Op {}

    public record Item(ItemStack stack, int x, int y) implements Op {}

    public List<Op> ops() {
        return ops;
    }

    /** Tooltip lines in the order they were set; the game shows the first one of a frame. */
    public List<List<Component>> tooltips() {
        return tooltips;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    private Vector2f at(int x, int y) {
        return pose.transformPosition(new Vector2f(x, y));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector2f a = at(x1, y1);
        Vector2f b = at(x2, y2);
        ops.add(new Fill((int) a.x, (int) a.y, (int) b.x, (int) b.y, color));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        Vector2f p = at(x, y);
        ops.add(new Blit(texture, (int) p.x, (int) p.y, u, v, width, height));
    }

    public void text(Font font, String text, int x, int y, int color, boolean dropShadow) {
        Vector2f p = at(x, y);
        ops.add(new Text(text, (int) p.x, (int) p.y, color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        text(font, text.getString(), x, y, color, dropShadow);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            Vector2f p = at(x, y);
            ops.add(new Item(stack.copy(), (int) p.x, (int) p.y));
        }
    }

    /** The stack count, when it is not 1, right-aligned in the slot's lower corner. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        itemDecorations(font, stack, x, y, null);
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y, String countText) {
        if (stack.isEmpty()) return;
        String text = countText != null ? countText : stack.getCount() != 1 ? String.valueOf(stack.getCount()) : null;
        if (text != null) {
            text(font, text, x + 17 - font.width(text), y + 9, 0xFFFFFFFF, true);
        }
    }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        tooltips.add(List.of(text));
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        tooltips.add(List.copyOf(lines));
    }
}
