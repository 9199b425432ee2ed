// Stand-in for Minecraft's EditBox (host): a one-line text field with a cursor. While visible and
// focused it inserts typed characters and handles backspace, delete, left, right, home and end;
// the text never exceeds maxLength and every change goes to the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;
    private static final int KEY_DELETE = 261;
    private static final int KEY_RIGHT = 262;
    private static final int KEY_LEFT = 263;
    private static final int KEY_HOME = 268;
    private static final int KEY_END = 269;

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private boolean bordered = true;
    private int textColor = 0xFFE0E0E0;
    private int textColorUneditable = 0xFF707070;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        this.value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        this.cursorPos = this.value.length();
        onValueChange();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setValue(value);
        }
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTextColorUneditable(int color) {
        this.textColorUneditable = color;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    private void onValueChange() {
        if (responder != null) {
            responder.accept(value);
        }
    }

    private boolean canConsumeInput() {
        return visible && active && isFocused();
    }

    private void insertText(String text) {
        // There is no selection or filter here: text only goes in at the cursor, cut to the room
        // left under maxLength.
        String inserted = text.substring(0, Math.min(text.length(), maxLength - value.length()));
        if (inserted.isEmpty()) return;
        value = value.substring(0, cursorPos) + inserted + value.substring(cursorPos);
        cursorPos += inserted.length();
        onValueChange();
    }

    /** Deletes one character before (-1) or after (1) the cursor. */
    private void deleteChar(int direction) {
        int from = direction < 0 ? cursorPos - 1 : cursorPos;
        if (from < 0 || from >= value.length()) return;
        value = value.substring(0, from) + value.substring(from + 1);
        cursorPos = from;
        onValueChange();
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!canConsumeInput()) return false;
        int c = event.codepoint();
        // Control characters and the section sign are not allowed in text, as in chat.
        if (c < 32 || c == 127 || c == 0xA7) return false;
        insertText(Character.toString(c));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!canConsumeInput()) return false;
        // Only these six keys are handled; the game's select-all, copy, cut and paste, shift
        // selection and control word jumps are absent.
        switch (event.key()) {
            case KEY_BACKSPACE -> deleteChar(-1);
            case KEY_DELETE -> deleteChar(1);
            case KEY_LEFT -> cursorPos = Math.max(0, cursorPos - 1);
            case KEY_RIGHT -> cursorPos = Math.min(value.length(), cursorPos + 1);
            case KEY_HOME -> cursorPos = 0;
            case KEY_END -> cursorPos = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    /** A click puts the cursor under the pointer; the screen then focuses the box. */
    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // Assumes a fixed glyph width and no horizontal scroll, unlike the game, which maps the
        // pointer through the visible text.
        int column = ((int) event.x() - textX()) / Math.max(1, font.width("a"));
        cursorPos = Math.max(0, Math.min(value.length(), column));
    }

    private int textX() {
        return bordered ? getX() + 4 : getX();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            graphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        }
        int textY = bordered ? getY() + (height - 8) / 2 : getY();
        if (!value.isEmpty()) {
            // The colour follows active here, while the game takes the uneditable colour from its
            // separate editable flag.
            graphics.text(font, value, textX(), textY, active ? textColor : textColorUneditable, true);
        } else if (hint != null && !isFocused()) {
            graphics.text(font, hint, textX(), textY, 0xFF808080, true);
        }
    }
}
