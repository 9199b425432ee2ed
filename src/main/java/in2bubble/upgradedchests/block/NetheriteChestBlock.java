/*
 * Netherite tier of IronChestBlock. It creates NetheriteChestBlockEntity halves of 135 slots,
 * opens NetheriteChestMenu with the single or double netherite menu type, and while open spawns
 * hovering particles in the netherite particle types.
 */
package in2bubble.upgradedchests.block;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.In2bubbleMenus;
import in2bubble.upgradedchests.block.entity.NetheriteChestBlockEntity;
import in2bubble.upgradedchests.inventory.NetheriteChestMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The netherite chest; while open ember particles hover above it. */
public class NetheriteChestBlock extends IronChestBlock {
    public NetheriteChestBlock(BlockBehaviour.Properties properties) {
        // Supplier read lazily, as in the other tiers.
        super(() -> In2bubble.NETHERITE_CHEST_BLOCK_ENTITY, properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // NetheriteChestBlockEntity extends DiamondChestBlockEntity, so it also records the opener
        // count from block event 1.
        return new NetheriteChestBlockEntity(pos, state);
    }

    @Override
    protected AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Container container, boolean isDouble) {
        // A double netherite chest gets a client container of 2 * 135 = 270 slots from the double
        // type's factory.
        return new NetheriteChestMenu(isDouble ? In2bubbleMenus.NETHERITE_CHEST_DOUBLE : In2bubbleMenus.NETHERITE_CHEST_SINGLE,
                syncId, playerInventory, container);
    }

    @Override
    protected void spawnOpenParticles(Level level, BlockPos pos) {
        // Same pattern as the diamond chest (roll of 16; 0 glow, 1 end rod, 2 hover), only with
        // netherite particle types.
        spawnHovering(level, pos, In2bubble.NETHERITE_GLOW_PARTICLE, In2bubble.NETHERITE_END_ROD_PARTICLE, In2bubble.NETHERITE_HOVER_PARTICLE);
    }
}
