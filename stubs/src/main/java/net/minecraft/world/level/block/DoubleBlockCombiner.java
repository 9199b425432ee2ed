// Stand-in for Minecraft's DoubleBlockCombiner: finds the other half of a double block.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class DoubleBlockCombiner {
    private DoubleBlockCombiner() {
    }

    /**
     * A single result for a lone block or a half whose partner is missing or mismatched; a double
     * result (FIRST half, SECOND half) when both halves agree.
     */
    public static <S extends BlockEntity> NeighborCombineResult<S> combineWithNeigbour(
            BlockEntityType<S> type, Function<BlockState, BlockType> typeOf, Function<BlockState, Direction> connectedDirection,
            Property<Direction> facing, BlockState state, Level level, BlockPos pos) {
        S blockEntity = type.getBlockEntity(level, pos);
        // Minecraft's version also takes a blocked-check predicate and gives the none result when
        // this half or its partner is blocked; this stub never checks for blocking.
        if (blockEntity == null) {
            return Combiner::acceptNone;
        }
        BlockType blockType = typeOf.apply(state);
        if (blockType == BlockType.SINGLE) {
            return single(blockEntity);
        }
        BlockState otherState = level.getBlockState(pos.relative(connectedDirection.apply(state)));
        if (otherState.is(state.getBlock())) {
            BlockType otherType = typeOf.apply(otherState);
            if (otherType != BlockType.SINGLE && otherType != blockType && otherState.getValue(facing) == state.getValue(facing)) {
                S other = type.getBlockEntity(level, pos.relative(connectedDirection.apply(state)));
                if (other != null) {
                    S first = blockType == BlockType.FIRST ? blockEntity : other;
                    S second = blockType == BlockType.FIRST ? other : blockEntity;
                    return new NeighborCombineResult<>() {
                        @Override
                        public <T> T apply(Combiner<? super S, T> combiner) {
                            return combiner.acceptDouble(first, second);
                        }
                    };
                }
            }
        }
        return single(blockEntity);
    }

    private static <S> NeighborCombineResult<S> single(S blockEntity) {
        return new NeighborCombineResult<>() {
            @Override
            public <T> T apply(Combiner<? super S, T> combiner) {
                return combiner.acceptSingle(blockEntity);
            }
        };
    }

    public enum BlockType {
        SINGLE, FIRST, SECOND
    }

    public interface Combiner<S, T> {
        T acceptDouble(S first, S second);

        T acceptSingle(S single);

        T acceptNone();
    }

    public interface NeighborCombineResult<S> {
        <T> T apply(Combiner<? super S, T> combiner);
    }
}
