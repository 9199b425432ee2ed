/*
 * Renders diamond safes with the shared safe renderer, passing the diamond safe's own texture and
 * geometry JSON so that the door animation and quad building stay identical.
 */
package in2bubble.upgradedchests.client.renderer;

import in2bubble.upgradedchests.block.entity.DiamondSafeChestBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.Identifier;

public final class DiamondSafeChestRenderer extends SafeChestRenderer<DiamondSafeChestBlockEntity> {
    public DiamondSafeChestRenderer(final BlockEntityRendererProvider.Context context) {
        super(
            context,
            Identifier.fromNamespaceAndPath("upgraded_chests", "textures/block/diamond_safe_chest.png"),
            Identifier.fromNamespaceAndPath("upgraded_chests", "safe/diamond_safe_geometry.json")
        );
    }
}
