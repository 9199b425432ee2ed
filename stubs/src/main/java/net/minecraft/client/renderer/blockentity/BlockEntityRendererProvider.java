// Stand-in for Minecraft's BlockEntityRendererProvider (host): builds a renderer when the client's
// resources are loaded.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {
    BlockEntityRenderer<T, S> create(Context context);

    /** What a renderer may use while it is built; the stand-in hands over nothing more. */
    final class Context {
    }
}
