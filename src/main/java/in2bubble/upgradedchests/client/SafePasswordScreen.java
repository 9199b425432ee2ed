/*
 * Shows a four-digit combination dialer for a safe in one of three modes and sends the entered
 * codes to the server. The mode decides which rows exist: row 0 holds the current code for unlock
 * and change, row 1 the new code for setup and change, and the layout and hit tests follow from
 * that. Clicks and wheel turns pick a dial and step its digit. submit packs the visible rows into
 * a SafePasswordSubmitPayload, and applyResult either closes on success or shows the error key.
 * The last safe position is kept statically so changePasswordScreen can reopen without a position.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.block.DiamondSafeChestBlock;
import in2bubble.upgradedchests.network.SafePasswordPromptPayload;
import in2bubble.upgradedchests.network.SafePasswordResultPayload;
import in2bubble.upgradedchests.network.SafePasswordSubmitPayload;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/** Compact four-digit dialer for unlocking, setting up, and changing a private safe password. */
public final class SafePasswordScreen extends Screen {
    private static final int DIGITS = 4;
    private static final int PANEL_WIDTH = 232;

    /**
     * Shared by all instances and overwritten by each constructor; changePasswordScreen reads it,
     * so it stays BlockPos.ZERO until a screen has been built.
     */
    private static BlockPos lastSafePos = BlockPos.ZERO;

    private final Screen parent;
    private final BlockPos pos;
    // 0 = setup, 1 = unlock, 2 = change
    private final byte mode;
    /**
     * Selects the diamond colour set in every diamond(...) call; decided once at construction from
     * the block the client sees at pos.
     */
    private final boolean diamondSafe;
    /**
     * Digits 0-9, one per dial, starting at zero; currentCode feeds row 0 and newCode feeds row 1.
     */
    private final int[] currentCode = new int[DIGITS];
    private final int[] newCode = new int[DIGITS];
    /**
     * Translation key shown above the buttons; null or blank hides the message.
     */
    private String messageKey;
    /**
     * activeRow and activeDigit mark the highlighted dial, which is also the one incrementActive
     * edits.
     */
    private int activeRow;
    private int activeDigit;

    public SafePasswordScreen(final Screen parent, final BlockPos pos, final byte mode, final String messageKey) {
        super(Component.translatable(mode == SafePasswordPromptPayload.SETUP
                ? "screen.upgraded_chests.safe_setup"
                : mode == SafePasswordPromptPayload.CHANGE
                ? "screen.upgraded_chests.safe_change"
                : "screen.upgraded_chests.safe_unlock"));
        this.parent = parent;
        this.pos = pos;
        this.mode = mode;
        final Minecraft client = Minecraft.getInstance();
        // False when no client level is loaded, so the screen then falls back to the normal
        // palette.
        this.diamondSafe = client.level != null && client.level.getBlockState(pos).getBlock() instanceof DiamondSafeChestBlock;
        this.messageKey = messageKey;
        // Setup mode has no row 0, so selection starts on the new-code row.
        this.activeRow = mode == SafePasswordPromptPayload.SETUP ? 1 : 0;
        lastSafePos = pos;
    }

    /**
     * Opens in change mode for the remembered safe with no parent, so closing it leaves no screen
     * open.
     */
    public static SafePasswordScreen changePasswordScreen() {
        return new SafePasswordScreen(null, lastSafePos, SafePasswordPromptPayload.CHANGE, "");
    }

    private boolean hasCurrentRow() { return this.mode != SafePasswordPromptPayload.SETUP; }
    private boolean hasNewRow() { return this.mode != SafePasswordPromptPayload.UNLOCK; }
    private boolean hasTwoRows() { return this.hasCurrentRow() && this.hasNewRow(); }
    /**
     * Two rows need the taller 260 px panel; one row fits in 172.
     */
    private int panelHeight() { return this.hasTwoRows() ? 260 : 172; }
    private int left() { return this.width / 2 - PANEL_WIDTH / 2; }
    private int top() { return this.height / 2 - this.panelHeight() / 2; }
    /**
     * In a single-row mode both row indices sit 74 px below the top, so the one visible row uses
     * that spot; only the second row of change mode drops to 151.
     */
    private int rowY(final int row) { return this.top() + (this.hasTwoRows() && row == 1 ? 151 : 74); }
    /**
     * Dials are 38 px wide on a 45 px pitch: dial 0 starts at left+29 and dial 3 at left+164,
     * ending at left+202 inside the 232 px panel.
     */
    private int dialX(final int digit) { return this.left() + 29 + digit * 45; }
    private int[] activeCode() { return this.activeRow == 0 ? this.currentCode : this.newCode; }
    private int diamond(final int normal, final int diamond) { return this.diamondSafe ? diamond : normal; }

    private void incrementActive(final int delta) {
        final int[] code = this.activeCode();
        final int previous = code[this.activeDigit];
        // floorMod wraps both ways, so 9 + 1 gives 0 and 0 - 1 gives 9.
        code[this.activeDigit] = Math.floorMod(previous + delta, 10);
        // The click plays only when the digit actually changed; a rising step sounds higher than a
        // falling one.
        if (previous != code[this.activeDigit]) {
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(
                    SoundEvents.UI_BUTTON_CLICK, delta > 0 ? 1.12F : 0.92F));
        }
    }

    /**
     * Joins digits without separators and keeps leading zeros, so {0, 4, 2, 9} becomes "0429".
     */
    private String code(final int[] digits) {
        final StringBuilder result = new StringBuilder(DIGITS);
        for (final int digit : digits) {
            result.append(digit);
        }
        return result.toString();
    }

    private void submit() {
        // A row the mode lacks is sent as an empty string, e.g. setup sends "" as the current
        // code.
        final String current = this.hasCurrentRow() ? this.code(this.currentCode) : "";
        final String replacement = this.hasNewRow() ? this.code(this.newCode) : "";
        In2bubbleClient.sendToServer(new SafePasswordSubmitPayload(this.pos, this.mode, current, replacement));
        // Shown until applyResult replaces the key with the server's answer.
        this.messageKey = "message.upgraded_chests.safe_checking";
        this.playClick(1.0F);
    }

    public void applyResult(final SafePasswordResultPayload result) {
        // On success the server's message goes to the player's chat and the screen closes to
        // nothing rather than to parent; without a player the screen stays open.
        if (result.success()) {
            if (this.minecraft != null && this.minecraft.player != null) {
                this.minecraft.player.sendSystemMessage(Component.translatable(result.messageKey()));
                ModClientCompat.setScreen(this.minecraft, null);
            }
            return;
        }
        this.messageKey = result.messageKey();
        // Only the current-code row is reset after a failure; the new-code row keeps what was
        // entered.
        Arrays.fill(this.currentCode, 0);
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BASS, 0.72F));
    }

    @Override
    public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClick) {
        final int top = this.top();
        // Buttons sit 27 px above the panel bottom and use the same 96x19 boxes that
        // extractBackground draws.
        final int buttonY = top + this.panelHeight() - 27;

        if (inRect(event.x(), event.y(), this.left() + 15, buttonY, 96, 19)) {
            this.submit();
            return true;
        }
        if (inRect(event.x(), event.y(), this.left() + 121, buttonY, 96, 19)) {
            this.playClick(0.82F);
            this.onClose();
            return true;
        }

        // Rows absent in this mode are skipped so hidden dials cannot catch clicks.
        for (int row = 0; row < 2; row++) {
            if (row == 0 && !this.hasCurrentRow()) continue;
            if (row == 1 && !this.hasNewRow()) continue;
            for (int digit = 0; digit < DIGITS; digit++) {
                final int x = this.dialX(digit);
                final int y = this.rowY(row);
                if (!inRect(event.x(), event.y(), x, y, 38, 52)) continue;
                this.activeRow = row;
                this.activeDigit = digit;
                // Each 52 px dial splits into three bands: the top 17 px steps up, from 35 px down
                // steps down, and the middle only selects. A click at y+10 adds one, at y+40
                // subtracts one.
                if (event.y() < y + 17) {
                    this.incrementActive(1);
                } else if (event.y() >= y + 35) {
                    this.incrementActive(-1);
                } else {
                    this.playClick(0.98F);
                }
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(final double mouseX, final double mouseY, final double scrollX, final double scrollY) {
        // Horizontal-only scrolling is left to the default handling.
        if (scrollY == 0.0) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        for (int row = 0; row < 2; row++) {
            if (row == 0 && !this.hasCurrentRow()) continue;
            if (row == 1 && !this.hasNewRow()) continue;
            for (int digit = 0; digit < DIGITS; digit++) {
                if (!inRect(mouseX, mouseY, this.dialX(digit), this.rowY(row), 38, 52)) continue;
                this.activeRow = row;
                this.activeDigit = digit;
                // signum turns any wheel amount into a single step, so a scroll of 3.0 still moves
                // the digit by one.
                this.incrementActive((int) Math.signum(scrollY));
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Redraws the whole panel from current state each frame; positions come from the same helpers
     * the input handlers use, so layout changes here must match the hit tests.
     */
    public void extractBackground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        this.extractTransparentBackground(graphics);
        final int left = this.left();
        final int top = this.top();
        final int right = left + PANEL_WIDTH;
        final int bottom = top + this.panelHeight();

        // Drop shadow offset 3 px right and 4 px down, then nested fills build the bevelled frame
        // and the header strip.
        graphics.fill(left + 3, top + 4, right + 3, bottom + 4, 0x8A000000);
        graphics.fill(left, top, right, bottom, this.diamond(0xFF3B4A50, 0xFF075660));
        graphics.fill(left + 1, top + 1, right - 1, top + 2, this.diamond(0xFF91A9AE, 0xFFF7D468));
        graphics.fill(left + 1, top + 2, left + 2, bottom - 1, this.diamond(0xFF6E858B, 0xFFA87919));
        graphics.fill(right - 2, top + 2, right - 1, bottom - 1, this.diamond(0xFF11191C, 0xFF01252D));
        graphics.fill(left + 2, bottom - 2, right - 1, bottom - 1, this.diamond(0xFF11191C, 0xFF01252D));
        graphics.fill(left + 3, top + 3, right - 3, bottom - 3, this.diamond(0xFF14262B, 0xFF01252D));
        graphics.fill(left + 5, top + 5, right - 5, top + 49, this.diamond(0xFF263C43, 0xFF043640));
        graphics.fill(left + 5, top + 49, right - 5, top + 51, this.diamond(0xFF4D7078, 0xFFA87919));
        graphics.fill(left + 5, top + 49, left + 72, top + 51, this.diamond(0xFF91BEC0, 0xFFF7D468));

        this.rivet(graphics, left + 10, top + 10);
        this.rivet(graphics, right - 14, top + 10);
        this.rivet(graphics, left + 10, bottom - 14);
        this.rivet(graphics, right - 14, bottom - 14);
        graphics.centeredText(this.font, this.title, this.width / 2, top + 17, this.diamond(0xFFFFE2A0, 0xFFF7D468));
        graphics.centeredText(this.font, Component.translatable("screen.upgraded_chests.safe_rule"),
                this.width / 2, top + 34, this.diamond(0xFFC0D1D0, 0xFF8EDDE0));

        if (this.hasCurrentRow()) {
            // In change mode row 0 is labelled as the old code; in unlock mode as the current
            // password.
            this.drawDialRow(graphics, 0, this.hasTwoRows()
                    ? "screen.upgraded_chests.safe_old_code"
                    : "screen.upgraded_chests.safe_current_password", this.currentCode);
        }
        if (this.hasNewRow()) {
            this.drawDialRow(graphics, 1, "screen.upgraded_chests.safe_new_password", this.newCode);
        }

        final int buttonY = bottom - 27;
        this.drawButton(graphics, left + 15, buttonY, 96, 19,
                Component.translatable(this.mode == SafePasswordPromptPayload.CHANGE
                        ? "button.upgraded_chests.safe_change"
                        : "button.upgraded_chests.safe_confirm"), true);
        this.drawButton(graphics, left + 121, buttonY, 96, 19, Component.translatable("gui.cancel"), false);
        // The message sits 14 px above the buttons.
        if (this.messageKey != null && !this.messageKey.isBlank()) {
            graphics.centeredText(this.font, Component.translatable(this.messageKey), this.width / 2, buttonY - 14, 0xFFE2A0A0);
        }
    }

    private void drawDialRow(final GuiGraphicsExtractor graphics, final int row, final String label, final int[] digits) {
        final int y = this.rowY(row);
        graphics.centeredText(this.font, Component.translatable(label), this.width / 2, y - 13, 0xFFE0B966);
        graphics.fill(this.left() + 15, y - 2, this.left() + PANEL_WIDTH - 15, y + 54, 0xFF45636A);
        graphics.fill(this.left() + 16, y - 1, this.left() + PANEL_WIDTH - 16, y + 53, 0xFF13282E);

        for (int index = 0; index < DIGITS; index++) {
            final int x = this.dialX(index);
            // The highlight follows activeRow and activeDigit, so the dial last clicked or
            // scrolled gets the gold rim and text.
            final boolean selected = row == this.activeRow && index == this.activeDigit;
            graphics.fill(x, y, x + 38, y + 52, selected ? 0xFFE1B85E : 0xFF49666C);
            graphics.fill(x + 2, y + 2, x + 36, y + 50, 0xFF1B343A);
            // This dark band from y+18 to y+35 roughly matches the neutral middle band
            // mouseClicked uses.
            graphics.fill(x + 4, y + 18, x + 34, y + 35, 0xFF0A1B20);
            triangle(graphics, x + 14, y + 6, true, selected ? 0xFFFFE5AA : 0xFFD0A84E);
            triangle(graphics, x + 14, y + 41, false, selected ? 0xFFFFE5AA : 0xFFD0A84E);
            graphics.centeredText(this.font, Component.literal(Integer.toString(digits[index])),
                    x + 19, y + 22, selected ? 0xFFFFE5AA : 0xFFE4EEF0);
        }
    }

    private void drawButton(final GuiGraphicsExtractor graphics, final int x, final int y, final int width,
                            final int height, final Component label, final boolean primary) {
        final int rim = primary ? this.diamond(0xFFE0B966, 0xFFF7D468) : this.diamond(0xFF5A7E84, 0xFFA87919);
        final int face = primary ? this.diamond(0xFF3B575E, 0xFF075660) : this.diamond(0xFF253E45, 0xFF043640);
        graphics.fill(x, y, x + width, y + height, rim);
        graphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, face);
        graphics.fill(x + 3, y + 3, x + width - 3, y + 5, primary ? 0xFF769CA0 : 0xFF48666D);
        graphics.centeredText(this.font, label, x + width / 2, y + 6, 0xFFFFE8B0);
    }

    private static boolean inRect(final double x, final double y, final int left, final int top, final int width, final int height) {
        // Right and bottom edges are exclusive, so a 38 px dial covers x through x+37.
        return x >= left && x < left + width && y >= top && y < top + height;
    }

    /**
     * Draws an 8-row pixel triangle in an 8 px box; pointing up the rows widen from 1 to 8 px,
     * pointing down they narrow from 8 to 1, each centred by integer offset (8 - width) / 2, so a
     * 1 px row starts 3 px in.
     */
    private static void triangle(final GuiGraphicsExtractor graphics, final int x, final int y, final boolean up, final int color) {
        for (int line = 0; line < 8; line++) {
            final int width = up ? line + 1 : 8 - line;
            final int offset = (8 - width) / 2;
            graphics.fill(x + offset, y + line, x + offset + width, y + line + 1, color);
        }
    }

    private void rivet(final GuiGraphicsExtractor graphics, final int x, final int y) {
        graphics.fill(x, y, x + 4, y + 4, 0xFF425E64);
        graphics.fill(x + 1, y + 1, x + 3, y + 3, 0xFFA8C9C9);
    }

    private void playClick(final float pitch) {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, pitch));
    }

    @Override
    public boolean keyPressed(final KeyEvent event) {
        // E (GLFW 69), the inventory key, closes the screen the same way the cancel button does.
        if (event.key() == 69) {
            this.playClick(0.82F);
            this.onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one, or to no screen when parent is null.
        if (this.minecraft != null) ModClientCompat.setScreen(this.minecraft, this.parent);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the dialer is open.
        return false;
    }
}
