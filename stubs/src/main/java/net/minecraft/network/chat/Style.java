// Stand-in for Minecraft's Style: the text colour, the only style the code sets.
package net.minecraft.network.chat;

import java.util.Objects;

public final class Style {
    public static final Style EMPTY = new Style(null);
    private final Integer color;

    private Style(Integer color) {
        this.color = color;
    }

    public Style withColor(int rgb) {
        return new Style(rgb);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(color);
    }
}
