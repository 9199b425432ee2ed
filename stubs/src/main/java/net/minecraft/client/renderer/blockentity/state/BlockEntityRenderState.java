// Stand-in for Minecraft's BlockEntityRenderState (host): what every block entity renderer reads.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockEntityRenderState {
    /** Full sky and block light: the stand-in has no light engine. */
    private static final int FULL_BRIGHT = 0xF000F0;

    public int lightCoords;
    public ModelFeatureRenderer.CrumblingOverlay breakProgress;

    public static void extractBase(BlockEntity blockEntity, BlockEntityRenderState state, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        state.lightCoords = FULL_BRIGHT;
        state.breakProgress = breakProgress;
    }
}
