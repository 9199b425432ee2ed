/*
 * Gives diamond chests the shared box-drawn model and lid swing, changing only textures.
 */
package in2bubble.upgradedchests.client.renderer;

import in2bubble.upgradedchests.block.entity.DiamondChestBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * The iron chest renderer with the diamond chest textures.
 */
public final class DiamondChestRenderer extends IronChestRenderer<DiamondChestBlockEntity> {
    public DiamondChestRenderer(BlockEntityRendererProvider.Context context) {
        // Order is single, left half, right half; submit picks by chest type.
        super(context, texture("diamond"), texture("diamond_left"), texture("diamond_right"));
    }
}
