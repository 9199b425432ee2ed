/*
 * Registers an item capability for four upgraded chest blocks. Each lookup casts the block to
 * ChestBlock and asks it to combine with any connected half, then resolves the result through one
 * shared stateless combiner, so each registered block must be a ChestBlock.
 */
package in2bubble.upgradedchests.compat;

import in2bubble.upgradedchests.In2bubble;

import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoubleBlockCombiner;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.CombinedResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;

/**
 * Exposes an item handler capability for the upgraded chest blocks.
 * The returned handler wraps the chest container, and double chests combine
 * both halves into one handler.
 */
public final class ChestAutomationCapabilityCompat {
    private ChestAutomationCapabilityCompat() {
    }

    /**
     * Built once and reused by every lookup. In the double case, the two halves are wrapped
     * separately and merged in first-then-second order.
     */
    private static final DoubleBlockCombiner.Combiner<ChestBlockEntity, ResourceHandler<ItemResource>> DOUBLE_CHEST_HANDLER =
        new DoubleBlockCombiner.Combiner<>() {
            @Override
            public ResourceHandler<ItemResource> acceptDouble(
                final ChestBlockEntity first,
                final ChestBlockEntity second) {
                return new CombinedResourceHandler<>(
                    VanillaContainerWrapper.of(first),
                    VanillaContainerWrapper.of(second));
            }

            @Override
            public ResourceHandler<ItemResource> acceptSingle(final ChestBlockEntity chest) {
                return VanillaContainerWrapper.of(chest);
            }

            @Override
            public ResourceHandler<ItemResource> acceptNone() {
                // Returning null means the query gets no item handler, for example when no chest
                // block entity is found.
                return null;
            }
        };

    public static void register(final RegisterCapabilitiesEvent event) {
        // Passing true to combine skips the check for a blocked chest, so automation still reaches
        // a chest whose lid could not open.
        event.registerBlock(
            Capabilities.Item.BLOCK,
            (level, pos, state, blockEntity, side) -> ((ChestBlock) state.getBlock())
                .combine(state, level, pos, true)
                .apply(DOUBLE_CHEST_HANDLER),
            In2bubble.IRON_CHEST_BLOCK,
            In2bubble.GOLD_CHEST_BLOCK,
            In2bubble.DIAMOND_CHEST_BLOCK,
            In2bubble.NETHERITE_CHEST_BLOCK);
    }
}
