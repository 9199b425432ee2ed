/*
 * Draws gold chests with the shared box model; only the textures differ.
 */
package in2bubble.upgradedchests.client.renderer;

import in2bubble.upgradedchests.block.entity.GoldChestBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * The iron chest renderer with the gold chest textures.
 */
public final class GoldChestRenderer extends IronChestRenderer<GoldChestBlockEntity> {
    public GoldChestRenderer(BlockEntityRendererProvider.Context context) {
        // Argument order matters: single, then left and right double-chest halves.
        super(context, texture("gold"), texture("gold_left"), texture("gold_right"));
    }
}
