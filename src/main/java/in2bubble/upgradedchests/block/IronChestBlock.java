package in2bubble.upgradedchests.block;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.In2bubbleMenus;
import in2bubble.upgradedchests.block.entity.IronChestBlockEntity;
import in2bubble.upgradedchests.inventory.IronChestMenu;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The iron chest, and the base of the gold, diamond and netherite tiers: two of a tier placed
 * side by side join, and right-clicking opens the tier's single or double menu.
 */
public class IronChestBlock extends ChestBlock {
    public IronChestBlock(BlockBehaviour.Properties properties) {
        this(() -> In2bubble.IRON_CHEST_BLOCK_ENTITY, properties);
    }

    protected IronChestBlock(Supplier<BlockEntityType<? extends ChestBlockEntity>> blockEntityType, BlockBehaviour.Properties properties) {
        super(blockEntityType, SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE, properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new IronChestBlockEntity(pos, state);
    }

    /** The tier's menu over one half, or over both when the chest is double. */
    protected AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Container container, boolean isDouble) {
        return new IronChestMenu(isDouble ? In2bubbleMenus.IRON_CHEST_DOUBLE : In2bubbleMenus.IRON_CHEST_SINGLE,
                syncId, playerInventory, container);
    }

    /** Null, as in vanilla, when the chest is blocked or its entity is missing. */
    @Override
    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        Container container = ChestBlock.getContainer(this, state, level, pos, false);
        if (container == null) {
            return null;
        }
        return new SimpleMenuProvider((syncId, playerInventory, player) ->
                createMenu(syncId, playerInventory, container, container instanceof CompoundContainer), getName());
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return clientTicker(level, this::spawnOpenParticles);
    }

    /** The iron chest has no particles. */
    protected void spawnOpenParticles(Level level, BlockPos pos) {
    }

    /**
     * The client ticker of every chest and safe: it animates the lid and, while the lid is open
     * and chest particles are on, spawns the block's particles.
     */
    static <T extends BlockEntity> BlockEntityTicker<T> clientTicker(Level level, BiConsumer<Level, BlockPos> particles) {
        if (!level.isClientSide()) {
            return null;
        }
        return (tickLevel, pos, state, blockEntity) -> {
            if (blockEntity instanceof ChestBlockEntity chest) {
                ChestBlockEntity.lidAnimateTick(tickLevel, pos, state, chest);
                if (In2bubble.showChestParticles && chest.getOpenNess(1.0F) > 0.0F) {
                    particles.accept(tickLevel, pos);
                }
            }
        };
    }

    /** Tinted glow and spark particles rise from just above the lid, a glow every fourth tick or so. */
    static void spawnRising(Level level, BlockPos pos, SimpleParticleType glow, SimpleParticleType spark) {
        RandomSource random = level.getRandom();
        int roll = random.nextInt(8);
        if (roll < 3) {
            level.addParticle(roll < 2 ? glow : spark,
                    pos.getX() + 0.2 + random.nextDouble() * 0.6, pos.getY() + 0.95, pos.getZ() + 0.2 + random.nextDouble() * 0.6,
                    0.0, 0.02, 0.0);
        }
    }

    /**
     * Hover particles spawn inside the block, which they follow, and the velocity arguments carry
     * the point above it that they fly to. They last while the chest is open, so they are rare.
     */
    static void spawnHovering(Level level, BlockPos pos, SimpleParticleType glow, SimpleParticleType endRod, SimpleParticleType hover) {
        RandomSource random = level.getRandom();
        int roll = random.nextInt(16);
        if (roll < 3) {
            level.addParticle(roll == 0 ? glow : roll == 1 ? endRod : hover,
                    pos.getX() + 0.3 + random.nextDouble() * 0.4, pos.getY() + 0.5, pos.getZ() + 0.3 + random.nextDouble() * 0.4,
                    pos.getX() + random.nextDouble(), pos.getY() + 1.2 + random.nextDouble() * 0.6, pos.getZ() + random.nextDouble());
        }
    }
}
