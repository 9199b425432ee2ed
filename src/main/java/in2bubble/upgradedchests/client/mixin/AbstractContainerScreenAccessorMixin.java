package in2bubble.upgradedchests.client.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads a container screen's protected panel position from the screen event handlers.
 */
@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessorMixin {
    @Accessor("leftPos")
    int upgradedironchests$getLeftPos();

    @Accessor("topPos")
    int upgradedironchests$getTopPos();
}
