/*
 * Shows a snapshot of the active settings and access state, creates the buttons in init and draws
 * the text lines in extractRenderState. Each press builds a new ModSettingsValues with one field
 * changed and passes it to In2bubbleClient.saveSettings. The screen then reads the active values
 * and access back, so it shows what was accepted. Server replies arrive through applySettings.
 * Both paths end in refreshControls, which writes to the buttons and so needs init to have run
 * first.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.settings.ModSettingsValues;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Edits the mod settings: a toggle for each feature, the transfer range with - and +, a line for
 * the access state and Done. Every change goes through In2bubbleClient.saveSettings, which applies,
 * stores and sends it as the access state allows; the controls are inactive when it cannot edit.
 */
public class ModSettingsScreen extends Screen {
    /**
     * The column width; the - and + buttons use BUTTON_HEIGHT as their width, making them 20 px
     * squares.
     */
    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int ROW_HEIGHT = 24;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    private final Screen parent;
    private ModSettingsValues values;
    private SettingsAccessState access;
    private Button quickStackButton;
    private Button depositAllButton;
    private Button compactionButton;
    private Button particlesButton;
    private Button lessRangeButton;
    private Button moreRangeButton;

    public ModSettingsScreen(Screen parent) {
        super(Component.translatable("screen.upgraded_chests.settings"));
        this.parent = parent;
        // The snapshot starts from In2bubbleClient's active values, not from ClientSettingsStore's
        // file.
        this.values = activeValues();
        this.access = In2bubbleClient.getSettingsAccess();
    }

    /**
     * Rows 24 px apart from top: the four toggles, then - and + around the range text, the access
     * line, and Done. extractRenderState draws the two text lines in the same rows.
     */
    @Override
    protected void init() {
        // Centres the 200 px column. On a screen 427 px wide, left is 213 - 100 = 113.
        int left = this.width / 2 - BUTTON_WIDTH / 2;
        int top = top();
        this.quickStackButton = addRenderableWidget(button(left, top, BUTTON_WIDTH, b -> toggle(0)));
        this.depositAllButton = addRenderableWidget(button(left, top + ROW_HEIGHT, BUTTON_WIDTH, b -> toggle(1)));
        this.compactionButton = addRenderableWidget(button(left, top + 2 * ROW_HEIGHT, BUTTON_WIDTH, b -> toggle(2)));
        this.particlesButton = addRenderableWidget(button(left, top + 3 * ROW_HEIGHT, BUTTON_WIDTH, b -> toggle(3)));
        // The - button is at the row's left edge and the + button at left + 180. The range text is
        // drawn between them in the same row.
        this.lessRangeButton = addRenderableWidget(button(left, top + 4 * ROW_HEIGHT, BUTTON_HEIGHT, b -> changeRange(-1)));
        this.moreRangeButton = addRenderableWidget(button(left + BUTTON_WIDTH - BUTTON_HEIGHT, top + 4 * ROW_HEIGHT, BUTTON_HEIGHT, b -> changeRange(1)));
        this.lessRangeButton.setMessage(Component.literal("-"));
        this.moreRangeButton.setMessage(Component.literal("+"));
        // Done goes in row 6, leaving row 5 free for the access line.
        Button done = addRenderableWidget(button(left, top + 6 * ROW_HEIGHT, BUTTON_WIDTH, b -> onClose()));
        done.setMessage(Component.translatable("gui.done"));
        // button() creates every widget with an empty message, so labels and active flags are
        // filled in here.
        refreshControls();
    }

    /**
     * Shows the values and access state just received from the server.
     */
    public void applySettings(ModSettingsValues values, SettingsAccessState access) {
        // Replaces the snapshot without saving anything. Used both for server updates and after
        // each local save.
        this.values = values;
        this.access = access;
        refreshControls();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int centerX = this.width / 2;
        int top = top();
        // The title sits 16 px above the first row. The two text lines are offset 6 px into their
        // 24 px rows so they line up with the buttons.
        graphics.centeredText(this.font, this.title, centerX, top - 16, TEXT_COLOR);
        graphics.centeredText(this.font, Component.translatable("screen.upgraded_chests.settings.transfer_range", this.values.transferRange()),
                centerX, top + 4 * ROW_HEIGHT + 6, TEXT_COLOR);
        // The lower-cased enum constant name becomes the key suffix. Locale.ROOT keeps the
        // lower-casing the same on every system locale.
        graphics.centeredText(this.font, Component.translatable("screen.upgraded_chests.settings.access." + this.access.name().toLowerCase(Locale.ROOT)),
                centerX, top + 5 * ROW_HEIGHT + 6, TEXT_COLOR);
    }

    @Override
    public void onClose() {
        // Goes back to the screen that opened this one instead of closing to the game.
        if (this.minecraft != null) ModClientCompat.setScreen(this.minecraft, this.parent);
    }

    private int top() {
        // On a 240 px tall screen top is 40, so the rows start at 40, 64, 88 and so on, and Done
        // sits at 40 + 144 = 184.
        return this.height / 2 - 80;
    }

    /**
     * Flips the flag at index 0 quick stack, 1 deposit all, 2 auto compaction, 3 particles.
     */
    private void toggle(int flag) {
        ModSettingsValues v = this.values;
        // XOR with (flag == n) flips only the matching field. For example, toggle(2) with
        // compaction on turns it off and leaves the other three flags as they were.
        save(new ModSettingsValues(
                v.quickStackEnabled() ^ (flag == 0),
                v.depositAllEnabled() ^ (flag == 1),
                v.autoCompactionEnabled() ^ (flag == 2),
                v.particlesEnabled() ^ (flag == 3),
                v.transferRange()));
    }

    private void changeRange(int delta) {
        ModSettingsValues v = this.values;
        // The range is not bounded here; save then shows whatever value In2bubbleClient keeps.
        save(new ModSettingsValues(v.quickStackEnabled(), v.depositAllEnabled(), v.autoCompactionEnabled(),
                v.particlesEnabled(), v.transferRange() + delta));
    }

    /**
     * The controls then show what is active, so a refused or clamped change shows as such.
     */
    private void save(ModSettingsValues changed) {
        In2bubbleClient.saveSettings(changed);
        // Reads back instead of trusting the changed values, so a refused or altered change is
        // shown as it really is.
        applySettings(activeValues(), In2bubbleClient.getSettingsAccess());
    }

    private static ModSettingsValues activeValues() {
        return new ModSettingsValues(
                In2bubbleClient.isQuickStackEnabled(),
                In2bubbleClient.isDepositAllEnabled(),
                In2bubbleClient.isAutoCompactionEnabled(),
                In2bubbleClient.areParticlesEnabled(),
                In2bubbleClient.getTransferRange());
    }

    private void refreshControls() {
        this.quickStackButton.setMessage(toggleMessage("quick_stack", this.values.quickStackEnabled()));
        this.depositAllButton.setMessage(toggleMessage("deposit_all", this.values.depositAllEnabled()));
        this.compactionButton.setMessage(toggleMessage("auto_compaction", this.values.autoCompactionEnabled()));
        this.particlesButton.setMessage(toggleMessage("particles", this.values.particlesEnabled()));
        // canEdit gates the six editing controls. Done is left out, so the screen can always be
        // closed.
        boolean editable = this.access.canEdit();
        for (Button control : new Button[]{this.quickStackButton, this.depositAllButton, this.compactionButton,
                this.particlesButton, this.lessRangeButton, this.moreRangeButton}) {
            control.active = editable;
        }
    }

    private static Component toggleMessage(String name, boolean enabled) {
        // The toggle's key takes the translated on or off word as its argument.
        return Component.translatable("screen.upgraded_chests.settings." + name,
                Component.translatable(enabled ? "screen.upgraded_chests.settings.on" : "screen.upgraded_chests.settings.off"));
    }

    /**
     * A plain button: a dark frame, a face that lightens when hovered and darkens when inactive,
     * and the centred message.
     */
    private Button button(int x, int y, int width, Button.OnPress onPress) {
        // The last argument is the narration builder. Returning supplier.get() narrates the
        // button's default text unchanged.
        return new Button(x, y, width, BUTTON_HEIGHT, Component.empty(), onPress, supplier -> supplier.get()) {
            @Override
            protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
                // Inactive is tested first, so a disabled button stays dark even while hovered or
                // focused.
                int face = !this.active ? 0xFF3A3A3A : this.isHoveredOrFocused() ? 0xFF8B8B8B : 0xFF6F6F6F;
                graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0xFF000000);
                // Insetting the face by 1 px on each side leaves the black fill as a 1 px frame.
                graphics.fill(getX() + 1, getY() + 1, getX() + getWidth() - 1, getY() + getHeight() - 1, face);
                // (20 - 8) / 2 = 6 px down centres an 8 px text line. Inactive buttons draw their
                // text in grey.
                graphics.centeredText(ModSettingsScreen.this.font, getMessage(), getX() + getWidth() / 2,
                        getY() + (getHeight() - 8) / 2, this.active ? TEXT_COLOR : 0xFFA0A0A0);
            }
        };
    }
}
