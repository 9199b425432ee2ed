/*
 * A safe never pairs with a neighbour because placement forces it to be single. On the server, a
 * right-click plays the interface sound and asks SafePasswordService to prompt the player: setup
 * when the block entity has no code, unlock when it has one. The block itself never opens the
 * menu, and the safe's contents become reachable only through that service. Ticking uses the
 * shared client ticker from IronChestBlock, with rising safe particles.
 */
package in2bubble.upgradedchests.block;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.block.entity.SafeChestBlockEntity;
import in2bubble.upgradedchests.network.SafePasswordPromptPayload;
import in2bubble.upgradedchests.storage.SafePasswordService;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A safe: a single chest that never joins a neighbour. Right-clicking asks for its code instead
 * of opening it; SafePasswordService opens the menu once the code is accepted.
 */
public class SafeChestBlock extends ChestBlock {
    public SafeChestBlock(BlockBehaviour.Properties properties) {
        this(() -> In2bubble.SAFE_CHEST_BLOCK_ENTITY, properties);
    }

    protected SafeChestBlock(Supplier<BlockEntityType<? extends ChestBlockEntity>> blockEntityType, BlockBehaviour.Properties properties) {
        // Passes the mod's safe sounds to ChestBlock as the lid open and close sounds, in place of
        // the chest sounds.
        super(blockEntityType, In2bubble.SAFE_OPEN_SOUND, In2bubble.SAFE_CLOSE_SOUND, properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SafeChestBlockEntity(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // ChestBlock may choose LEFT or RIGHT beside a matching chest. Resetting TYPE to SINGLE
        // keeps each safe its own container.
        return super.getStateForPlacement(context).setValue(TYPE, ChestType.SINGLE);
    }

    /** A safe without a code asks for a new one (setup), otherwise for the code (unlock). */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Acts only on the server, with a ServerPlayer and a SafeChestBlockEntity at pos. On the
        // client, or without that entity, the click does nothing but return SUCCESS.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof SafeChestBlockEntity safe) {
            // The sound is played with a null player, so everyone nearby hears it, the clicking
            // player included.
            level.playSound(null, pos, In2bubble.SAFE_INTERFACE_SOUND, SoundSource.BLOCKS, 1.0F, 1.0F);
            // hasPassword is false until a code is stored, so a newly placed safe always asks for
            // SETUP first.
            SafePasswordService.prompt(serverPlayer, safe,
                    safe.hasPassword() ? SafePasswordPromptPayload.UNLOCK : SafePasswordPromptPayload.SETUP, "");
        }
        // Returning SUCCESS in every case skips ChestBlock's own opening, so the prompt is the
        // only way in.
        return InteractionResult.SUCCESS;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // clientTicker returns null on the server, so the safe entity ticks only on the client.
        return IronChestBlock.clientTicker(level, this::spawnOpenParticles);
    }

    protected void spawnOpenParticles(Level level, BlockPos pos) {
        IronChestBlock.spawnRising(level, pos, In2bubble.SAFE_GLOW_PARTICLE, In2bubble.SAFE_SPARK_PARTICLE);
    }
}
