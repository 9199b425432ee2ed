/*
 * Draws netherite chests with the inherited box model and lid swing, using netherite textures.
 */
package in2bubble.upgradedchests.client.renderer;

import in2bubble.upgradedchests.block.entity.NetheriteChestBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * The iron chest renderer with the netherite chest textures.
 */
public final class NetheriteChestRenderer extends IronChestRenderer<NetheriteChestBlockEntity> {
    public NetheriteChestRenderer(BlockEntityRendererProvider.Context context) {
        // Single texture for lone chests, left and right for each half of a double.
        super(context, texture("netherite"), texture("netherite_left"), texture("netherite_right"));
    }
}
