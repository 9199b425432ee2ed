package in2bubble.upgradedchests.block.entity;

import in2bubble.upgradedchests.In2bubble;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A netherite chest half: 135 slots, fifteen rows. It is a diamond chest entity so that its
 * hover particles (DiamondHoverParticle) stay alive beside it.
 */
public class NetheriteChestBlockEntity extends DiamondChestBlockEntity {
    public static final int SIZE = 135;

    public NetheriteChestBlockEntity(BlockPos pos, BlockState state) {
        super(In2bubble.NETHERITE_CHEST_BLOCK_ENTITY, pos, state);
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }
}
