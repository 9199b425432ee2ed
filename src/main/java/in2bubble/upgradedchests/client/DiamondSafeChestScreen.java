/*
 * Reuses the diamond chest screen with its own background, search-bar and button textures, and
 * adds an 11x11 lock button near the top-left of the panel. Pressing the lock closes the current
 * container and opens the password-change screen, so search, scrolling and transfers behave as in
 * the parent screen.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.inventory.DiamondSafeChestMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public final class DiamondSafeChestScreen extends DiamondChestScreen<DiamondSafeChestMenu> {
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/diamond_safe_chest.png");
    private static final Identifier SEARCH =
            Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/search_bar_diamond_safe.png");
    private static final Identifier WITHDRAW =
            Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_deposit_diamond_safe.png");
    private static final Identifier DEPOSIT =
            Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_withdraw_diamond_safe.png");
    private static final Identifier LOCK =
            Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_diamond_safe_lock.png");

    public DiamondSafeChestScreen(final DiamondSafeChestMenu menu, final Inventory inventory, final Component title) {
        super(menu, inventory, title, TEXTURE, SEARCH, WITHDRAW, DEPOSIT);
    }

    @Override
    protected void init() {
        super.init();
        // Lock button sits 32 pixels from the left and 5 from the top, level with the search bar,
        // using an 11x22 sheet whose lower half shows the hovered or focused state.
        Button lockButton = new Button(
                leftPos + 32,
                topPos + 5,
                11,
                11,
                Component.empty(),
                pressed -> {
                    // Does nothing without a client player; the container is closed before
                    // switching screens, so the chest menu ends before the password screen opens.
                    if (minecraft != null && minecraft.player != null) {
                        minecraft.player.closeContainer();
                        ModClientCompat.setScreen(
                                minecraft,
                                SafePasswordScreen.changePasswordScreen());
                    }
                },
                messageSupplier -> messageSupplier.get()) {
            protected void extractContents(
                    final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
                graphics.blit(
                        RenderPipelines.GUI_TEXTURED,
                        LOCK,
                        this.getX(),
                        this.getY(),
                        0.0f,
                        this.isHoveredOrFocused() ? 11.0f : 0.0f,
                        11,
                        11,
                        11,
                        22);
            }
        };
        lockButton.setTooltip(Tooltip.create(Component.translatable("tooltip.upgraded_chests.safe_change_password")));
        addRenderableWidget(lockButton);
    }
}
