package in2bubble.upgradedchests.client.mixin;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Gives the chest highlighter the level renderer's node storage to submit its outline into.
 */
@Mixin(LevelRenderer.class)
public interface LevelRendererAccessor {
    @Accessor("submitNodeStorage")
    SubmitNodeStorage upgradedchests$getSubmitNodeStorage();
}
