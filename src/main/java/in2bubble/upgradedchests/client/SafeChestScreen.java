/*
 * Sets up the safe-chest variant of the shared chest screen with its own background, search bar
 * and transfer-button textures. It then adds an 11×11 lock button that closes the container and
 * switches to the change-password screen. The lock button draws its normal or hovered frame from
 * an 11×22 texture, and it carries its own tooltip.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.inventory.SafeChestMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public final class SafeChestScreen extends IronChestScreen<SafeChestMenu> {
    private static final Identifier SAFE_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/safe_chest_double.png");
    private static final Identifier SAFE_SEARCH = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/search_bar_safe.png");
    private static final Identifier SAFE_WITHDRAW = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_deposit_safe.png");
    private static final Identifier SAFE_DEPOSIT = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_withdraw_safe.png");
    private static final Identifier SAFE_LOCK = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_safe_lock.png");

    public SafeChestScreen(SafeChestMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, SAFE_TEXTURE, SAFE_SEARCH, SAFE_WITHDRAW, SAFE_DEPOSIT);
    }

    @Override
    protected void init() {
        super.init();
        // Lock button sits left of the transfer buttons and opens the change-password screen.
        int searchX = leftPos + BASE_WIDTH - SEARCH_BOX_W - 9;
        int controlsY = topPos + 5;
        Button lockButton = new Button(
                searchX - 60, controlsY, 11, 11, Component.empty(),
                button -> {
                    // Without a client or player there is nothing to close, so the click is
                    // ignored.
                    if (minecraft == null || minecraft.player == null) {
                        return;
                    }
                    // The container is closed before the password screen is opened, so the new
                    // screen replaces the chest view instead of stacking on it.
                    minecraft.player.closeContainer();
                    ModClientCompat.setScreen(minecraft, SafePasswordScreen.changePasswordScreen());
                },
                messageSupplier -> messageSupplier.get()
        ) {
            protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
                // The texture's v offset of 11 selects the hovered frame in the lower half of the
                // 11×22 image.
                guiGraphics.blit(
                        RenderPipelines.GUI_TEXTURED,
                        SAFE_LOCK,
                        this.getX(), this.getY(),
                        0.0f,
                        isHoveredOrFocused() ? 11.0f : 0.0f,
                        11, 11, 11, 22
                );
            }
        };
        lockButton.setTooltip(Tooltip.create(Component.translatable("tooltip.upgraded_chests.safe_change_password")));
        addRenderableWidget(lockButton);
    }
}
