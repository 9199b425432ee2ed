// Stand-in for Minecraft's ChestBlock: a chest that joins a neighbour facing the same way into a
// double chest, opens its menu on use and animates its lid on the client.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

public class ChestBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<ChestType> TYPE = BlockStateProperties.CHEST_TYPE;
    /** The chest's container, or both halves of a double chest as one. */
    private static final DoubleBlockCombiner.Combiner<ChestBlockEntity, Container> CHEST_COMBINER = new DoubleBlockCombiner.Combiner<>() {
        @Override
        public Container acceptDouble(ChestBlockEntity first, ChestBlockEntity second) {
            return new CompoundContainer(first, second);
        }

        @Override
        public Container acceptSingle(ChestBlockEntity single) {
            return single;
        }

        @Override
        public Container acceptNone() {
            return null;
        }
    };
    /** Opens a six-row menu over both halves of a double chest, or the chest's own menu. */
    private static final DoubleBlockCombiner.Combiner<ChestBlockEntity, MenuProvider> MENU_PROVIDER_COMBINER = new DoubleBlockCombiner.Combiner<>() {
        @Override
        public MenuProvider acceptDouble(ChestBlockEntity first, ChestBlockEntity second) {
            return new MenuProvider() {
                @Override
                public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
                    return ChestMenu.sixRows(containerId, inventory, new CompoundContainer(first, second));
                }

                @Override
                public Component getDisplayName() {
                    // Always the generic title here; the game first shows a custom name set on
                    // either half.
                    return Component.translatable("container.chestDouble");
                }
            };
        }

        @Override
        public MenuProvider acceptSingle(ChestBlockEntity single) {
            return single;
        }

        @Override
        public MenuProvider acceptNone() {
            return null;
        }
    };

    protected final Supplier<BlockEntityType<? extends ChestBlockEntity>> blockEntityType;
    private final SoundEvent openSound;
    private final SoundEvent closeSound;

    public ChestBlock(Supplier<BlockEntityType<? extends ChestBlockEntity>> blockEntityType, SoundEvent openSound,
                      SoundEvent closeSound, Properties properties) {
        super(properties);
        this.blockEntityType = blockEntityType;
        this.openSound = openSound;
        this.closeSound = closeSound;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(TYPE, ChestType.SINGLE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, TYPE);
    }

    public BlockEntityType<? extends ChestBlockEntity> blockEntityType() {
        return blockEntityType.get();
    }

    public SoundEvent getOpenChestSound() {
        return openSound;
    }

    public SoundEvent getCloseChestSound() {
        return closeSound;
    }

    /** The RIGHT half comes first in a double chest. */
    public static DoubleBlockCombiner.BlockType getBlockType(BlockState state) {
        return switch (state.getValue(TYPE)) {
            case SINGLE -> DoubleBlockCombiner.BlockType.SINGLE;
            case RIGHT -> DoubleBlockCombiner.BlockType.FIRST;
            case LEFT -> DoubleBlockCombiner.BlockType.SECOND;
        };
    }

    /** The side where the other half sits. */
    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(FACING);
        return state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
    }

    /** Faces the player; joins a lone chest of the same block facing the same way beside it. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction facing = context.getHorizontalDirection().getOpposite();
        ChestType type = ChestType.SINGLE;
        // Sneaking always gives a single chest here; the game, when the player sneaks and clicks a
        // chest's side, joins that chest instead.
        if (!context.isSecondaryUseActive()) {
            if (facing == candidatePartnerFacing(context, facing.getClockWise())) {
                type = ChestType.LEFT;
            } else if (facing == candidatePartnerFacing(context, facing.getCounterClockWise())) {
                type = ChestType.RIGHT;
            }
        }
        return defaultBlockState().setValue(FACING, facing).setValue(TYPE, type);
    }

    private Direction candidatePartnerFacing(BlockPlaceContext context, Direction side) {
        BlockState state = context.getLevel().getBlockState(context.getClickedPos().relative(side));
        return state.is(this) && state.getValue(TYPE) == ChestType.SINGLE ? state.getValue(FACING) : null;
    }

    @Override
    protected BlockState updateShape(BlockState state, Level level, BlockPos pos, Direction direction,
                                     BlockPos neighborPos, BlockState neighborState) {
        if (neighborState.is(this) && direction.isHorizontal()) {
            ChestType neighborType = neighborState.getValue(TYPE);
            if (state.getValue(TYPE) == ChestType.SINGLE && neighborType != ChestType.SINGLE
                    && state.getValue(FACING) == neighborState.getValue(FACING)
                    && getConnectedDirection(neighborState) == direction.getOpposite()) {
                return state.setValue(TYPE, neighborType.getOpposite());
            }
        } else if (getConnectedDirection(state) == direction) {
            return state.setValue(TYPE, ChestType.SINGLE);
        }
        return state;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level instanceof ServerLevel) {
            MenuProvider provider = getMenuProvider(state, level, pos);
            if (provider != null) {
                // Only opens the menu; the game also counts the opening in the player's statistics
                // and angers nearby piglins.
                player.openMenu(provider);
            }
        }
        return InteractionResult.SUCCESS;
    }

    /** The stand-in world never blocks a lid, so the override flag changes nothing here. */
    public DoubleBlockCombiner.NeighborCombineResult<? extends ChestBlockEntity> combine(BlockState state, Level level,
                                                                                        BlockPos pos, boolean override) {
        return DoubleBlockCombiner.combineWithNeigbour(blockEntityType.get(), ChestBlock::getBlockType,
                ChestBlock::getConnectedDirection, FACING, state, level, pos);
    }

    public static Container getContainer(ChestBlock chest, BlockState state, Level level, BlockPos pos, boolean override) {
        return chest.combine(state, level, pos, override).apply(CHEST_COMBINER);
    }

    @Override
    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        return combine(state, level, pos, false).apply(MENU_PROVIDER_COMBINER);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntityType.get().create(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() ? createTickerHelper(type, blockEntityType(), ChestBlockEntity::lidAnimateTick) : null;
    }
}
