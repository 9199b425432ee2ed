/*
 * Gold tier of IronChestBlock. It creates 81-slot GoldChestBlockEntity halves, opens GoldChestMenu
 * with the single or double gold menu type, and while the lid is open spawns rising gold glow and
 * sparks.
 */
package in2bubble.upgradedchests.block;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.In2bubbleMenus;
import in2bubble.upgradedchests.block.entity.GoldChestBlockEntity;
import in2bubble.upgradedchests.inventory.GoldChestMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The gold chest; while open it gives off golden glow and sparks. */
public class GoldChestBlock extends IronChestBlock {
    public GoldChestBlock(BlockBehaviour.Properties properties) {
        // Lazy supplier, so the block does not depend on the block entity type being assigned
        // first.
        super(() -> In2bubble.GOLD_CHEST_BLOCK_ENTITY, properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GoldChestBlockEntity(pos, state);
    }

    @Override
    protected AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Container container, boolean isDouble) {
        // A joined pair yields a CompoundContainer, so isDouble selects GOLD_CHEST_DOUBLE, whose
        // client container has 2 * 81 = 162 slots.
        return new GoldChestMenu(isDouble ? In2bubbleMenus.GOLD_CHEST_DOUBLE : In2bubbleMenus.GOLD_CHEST_SINGLE,
                syncId, playerInventory, container);
    }

    @Override
    protected void spawnOpenParticles(Level level, BlockPos pos) {
        // spawnRising rolls 0 to 7: 0 or 1 gives glow, 2 gives spark, 3 to 7 give nothing. That is
        // 3 ticks in 8, rising at 0.02 per tick from y + 0.95.
        spawnRising(level, pos, In2bubble.GOLD_GLOW_PARTICLE, In2bubble.GOLD_END_ROD_PARTICLE);
    }
}
