package in2bubble.upgradedchests.client.mixin;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Lets the screen event handlers add widgets to screens they do not own.
 */
@Mixin(Screen.class)
public interface ScreenAccessorMixin {
    @Invoker("addRenderableWidget")
    <T extends GuiEventListener & Renderable & NarratableEntry> T upgradedironchests$addRenderableWidget(T widget);
}
