// Stand-in for Minecraft's BlockBehaviour: the overridable behaviour of blocks and their
// properties (id, tool requirement, air).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        return null;
    }

    /** Called when the neighbour on the given side changed; returns this block's new state. */
    protected BlockState updateShape(BlockState state, Level level, BlockPos pos, Direction direction,
                                     BlockPos neighborPos, BlockState neighborState) {
        return state;
    }

    public static class Properties {
        private ResourceKey<Block> id;
        boolean requiresCorrectToolForDrops;
        boolean isAir;

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        /** Breaking time and blast resistance play no part here: a block breaks at once. */
        public Properties strength(float destroyTime, float explosionResistance) {
            return this;
        }

        public Properties strength(float strength) {
            return this;
        }

        /** The stand-in plays no step or break sounds. */
        public Properties sound(SoundType soundType) {
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        public ResourceKey<Block> id() {
            return id;
        }
    }
}
