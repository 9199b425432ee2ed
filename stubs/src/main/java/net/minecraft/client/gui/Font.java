// Stand-in for Minecraft's Font (host): every character advances a fixed 6 px, lines are 9 px.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    private static final int ADVANCE = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * ADVANCE;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
