package in2bubble.upgradedchests.block.entity;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.inventory.DiamondSafeChestMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** A diamond safe: 135 slots, with the opener count its hover particles follow. */
public class DiamondSafeChestBlockEntity extends SafeChestBlockEntity {
    /** Players with the safe open, as the last block event reported, so the client knows it too. */
    private int openCount;

    public DiamondSafeChestBlockEntity(BlockPos pos, BlockState state) {
        super(In2bubble.DIAMOND_SAFE_CHEST_BLOCK_ENTITY, pos, state);
    }

    @Override
    public int getContainerSize() {
        return DiamondSafeChestMenu.SIZE;
    }

    @Override
    protected AbstractContainerMenu createMenu(int syncId, Inventory playerInventory) {
        return new DiamondSafeChestMenu(syncId, playerInventory, this);
    }

    /** Event 1 carries the opener count on both sides. */
    @Override
    public boolean triggerEvent(int id, int param) {
        if (id == 1) {
            openCount = param;
        }
        return super.triggerEvent(id, param);
    }

    public int getOpenCount() {
        return openCount;
    }
}
