/*
 * Diamond tier of IronChestBlock. It supplies its block entity type lazily, creates
 * DiamondChestBlockEntity halves, opens DiamondChestMenu with the single or double menu type, and
 * while the lid is open spawns hovering diamond particles through IronChestBlock.spawnHovering.
 */
package in2bubble.upgradedchests.block;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.In2bubbleMenus;
import in2bubble.upgradedchests.block.entity.DiamondChestBlockEntity;
import in2bubble.upgradedchests.inventory.DiamondChestMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The diamond chest; while open diamond particles hover above it. */
public class DiamondChestBlock extends IronChestBlock {
    public DiamondChestBlock(BlockBehaviour.Properties properties) {
        // The supplier delays reading the static field until the base class asks for the type, so
        // the block can be built before the block entity type is assigned.
        super(() -> In2bubble.DIAMOND_CHEST_BLOCK_ENTITY, properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DiamondChestBlockEntity(pos, state);
    }

    @Override
    protected AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Container container, boolean isDouble) {
        // isDouble is true when the container from getMenuProvider is a CompoundContainer of both
        // halves. The double type's client factory builds 2 * 108 = 216 slots.
        return new DiamondChestMenu(isDouble ? In2bubbleMenus.DIAMOND_CHEST_DOUBLE : In2bubbleMenus.DIAMOND_CHEST_SINGLE,
                syncId, playerInventory, container);
    }

    @Override
    protected void spawnOpenParticles(Level level, BlockPos pos) {
        // spawnHovering rolls 0 to 15: 0 gives glow, 1 gives end rod, 2 gives hover, and the rest
        // give nothing. So about 3 ticks in 16 spawn one particle.
        spawnHovering(level, pos, In2bubble.DIAMOND_GLOW_PARTICLE, In2bubble.DIAMOND_END_ROD_PARTICLE, In2bubble.DIAMOND_HOVER_PARTICLE);
    }
}
