/*
 * Diamond variant of the safe. It keeps SafeChestBlock's code prompt and single placement, but
 * creates DiamondSafeChestBlockEntity and uses the diamond hovering particles instead of the
 * rising ones.
 */
package in2bubble.upgradedchests.block;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.block.entity.DiamondSafeChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The diamond safe; while open, diamond particles hover above it. */
public class DiamondSafeChestBlock extends SafeChestBlock {
    public DiamondSafeChestBlock(BlockBehaviour.Properties properties) {
        // The block entity type is supplied lazily for the same reason as in the chest tiers.
        super(() -> In2bubble.DIAMOND_SAFE_CHEST_BLOCK_ENTITY, properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DiamondSafeChestBlockEntity(pos, state);
    }

    @Override
    protected void spawnOpenParticles(Level level, BlockPos pos) {
        // spawnHovering is a package-private static method of IronChestBlock, reachable because
        // both blocks share this package.
        IronChestBlock.spawnHovering(level, pos, In2bubble.DIAMOND_GLOW_PARTICLE, In2bubble.DIAMOND_END_ROD_PARTICLE, In2bubble.DIAMOND_HOVER_PARTICLE);
    }
}
