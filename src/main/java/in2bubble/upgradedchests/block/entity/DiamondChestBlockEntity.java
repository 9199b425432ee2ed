package in2bubble.upgradedchests.block.entity;

import in2bubble.upgradedchests.In2bubble;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A diamond chest half: 108 slots, twelve rows. */
public class DiamondChestBlockEntity extends ChestBlockEntity {
    public static final int SIZE = 108;

    /** Players with the chest open, as the last block event reported, so the client knows it too. */
    private int openCount;

    public DiamondChestBlockEntity(BlockPos pos, BlockState state) {
        this(In2bubble.DIAMOND_CHEST_BLOCK_ENTITY, pos, state);
    }

    protected DiamondChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        setItems(NonNullList.withSize(getContainerSize(), ItemStack.EMPTY));
    }

    @Override
    public int getContainerSize() {
        return SIZE;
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
