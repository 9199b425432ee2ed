// Stand-in for Minecraft's Level: a dimension's blocks and block entities in plain maps, with
// the sounds played in it recorded in order. A client level shares the maps of its server level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));

    public final RandomSource random = RandomSource.create();
    /** Every sound played in this level, in order (the stand-in's record for tests). */
    public final List<SoundEvent> sounds = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks;
    private final Map<BlockPos, BlockEntity> blockEntities;

    /** shareStorageWith: the level whose blocks and block entities this one reads, or null for its own. */
    protected Level(ResourceKey<Level> dimension, boolean clientSide, Level shareStorageWith) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.blocks = shareStorageWith == null ? new HashMap<>() : shareStorageWith.blocks;
        this.blockEntities = shareStorageWith == null ? new HashMap<>() : shareStorageWith.blockEntities;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** The block entities of this level (a copy, safe to change the level while walking it). */
    public List<BlockEntity> getBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    /** Every chunk of the stand-in world is loaded. */
    public boolean hasChunk(int chunkX, int chunkZ) {
        return true;
    }

    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    /**
     * Sets the state; a new block gets a fresh block entity, a changed state of the same block
     * keeps it. Then the six neighbours update their shape (flag 16 skips that), as in the game.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (old.getBlock() != state.getBlock()) {
            BlockEntity removed = blockEntities.remove(pos);
            if (removed != null) {
                removed.setRemoved();
            }
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) {
                    setBlockEntity(created);
                }
            }
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).setBlockState(state);
        }
        if ((flags & 16) == 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = pos.relative(direction);
                BlockState neighbor = getBlockState(neighborPos);
                BlockState updated = neighbor.updateShape(this, neighborPos, direction.getOpposite(), pos, state);
                if (updated != neighbor) {
                    setBlock(neighborPos, updated, flags);
                }
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
    }

    /** Delivered at once to the block entity there (the game queues it to the end of the tick). */
    public void blockEvent(BlockPos pos, Block block, int id, int param) {
        BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity != null && getBlockState(pos).is(block)) {
            blockEntity.triggerEvent(id, param);
        }
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    /** Particles only show on a client level. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }
}
