/*
 * Iron chest half with 54 slots. A joined pair gives 108, the size In2bubbleMenus builds for the
 * double iron menu on the client.
 */
package in2bubble.upgradedchests.block.entity;

import in2bubble.upgradedchests.In2bubble;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** An iron chest half: 54 slots, six rows. */
public class IronChestBlockEntity extends ChestBlockEntity {
    public static final int SIZE = 54;

    public IronChestBlockEntity(BlockPos pos, BlockState state) {
        super(In2bubble.IRON_CHEST_BLOCK_ENTITY, pos, state);
        // Swaps the vanilla 27-slot list for 54 empty stacks, so loading and menus see the full
        // size.
        setItems(NonNullList.withSize(SIZE, ItemStack.EMPTY));
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }
}
