package in2bubble.upgradedchests.client;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Tooltips for the hand-drawn controls. A tooltip shows only once the same key has been hovered on
 * the same screen for HOVER_DELAY_MS, so sweeping the mouse across controls shows nothing.
 */
public final class ModUiTooltips {
    private static final long HOVER_DELAY_MS = 500L;
    private static final int BUTTON_SIZE = 11;
    private static final int SCROLLER_WIDTH = 6;

    private static Screen hoveredScreen;
    private static String hoveredKey;
    private static long hoverStart;

    private ModUiTooltips() {}

    /**
     * Returns the tooltip key of the 11x11 withdraw or deposit button, or of the scroller column
     * [scrollerX, scrollerX + 6) x [scrollerTop, scrollerBottom), or null when none is hovered. A
     * chest that cannot scroll passes an empty track (top equal to bottom).
     */
    public static String chestControlKey(int mouseX, int mouseY, int withdrawX, int depositX, int buttonsY,
                                         int scrollerX, int scrollerTop, int scrollerBottom) {
        if (inside(mouseX, mouseY, withdrawX, buttonsY, BUTTON_SIZE, BUTTON_SIZE)) return "tooltip.upgraded_chests.withdraw_all";
        if (inside(mouseX, mouseY, depositX, buttonsY, BUTTON_SIZE, BUTTON_SIZE)) return "tooltip.upgraded_chests.deposit_all_chest";
        if (inside(mouseX, mouseY, scrollerX, scrollerTop, SCROLLER_WIDTH, scrollerBottom - scrollerTop)) return "tooltip.upgraded_chests.scrollbar";
        return null;
    }

    public static void showDelayed(Screen screen, GuiGraphicsExtractor graphics, Font font, String key,
                                   Component tooltip, int mouseX, int mouseY) {
        if (hoveredLongEnough(screen, key) && tooltip != null) {
            graphics.setTooltipForNextFrame(font, tooltip, mouseX, mouseY);
        }
    }

    public static void showDelayed(Screen screen, GuiGraphicsExtractor graphics, Font font, String key,
                                   List<Component> lines, int mouseX, int mouseY) {
        if (hoveredLongEnough(screen, key) && lines != null && !lines.isEmpty()) {
            graphics.setComponentTooltipForNextFrame(font, lines, mouseX, mouseY);
        }
    }

    /**
     * A null key ends the hover; a new key or screen restarts the wait from now.
     */
    private static boolean hoveredLongEnough(Screen screen, String key) {
        if (key == null) {
            hoveredScreen = null;
            hoveredKey = null;
            return false;
        }
        long now = Util.getMillis();
        if (screen != hoveredScreen || !key.equals(hoveredKey)) {
            hoveredScreen = screen;
            hoveredKey = key;
            hoverStart = now;
        }
        return now - hoverStart >= HOVER_DELAY_MS;
    }

    private static boolean inside(int mouseX, int mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
