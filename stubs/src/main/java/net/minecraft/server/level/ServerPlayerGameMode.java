// Stand-in for Minecraft's ServerPlayerGameMode: a server player's game mode and the entry points
// of block use and block breaking.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public boolean changeGameModeForPlayer(GameType gameType) {
        boolean changed = gameType != gameModeForPlayer;
        gameModeForPlayer = gameType;
        return changed;
    }

    public boolean isCreative() {
        return gameModeForPlayer == GameType.CREATIVE;
    }

    /** Removes the block the player broke; false when there was nothing to break. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        if (level.getBlockState(pos).isAir()) {
            return false;
        }
        return level.removeBlock(pos, false);
    }

    /**
     * A right-click on a block: NeoForge's RightClickBlock event may cancel it; else the block's
     * use (no block here acts on the held item first).
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit)).isCanceled()) {
            return InteractionResult.FAIL;
        }
        return level.getBlockState(pos).useWithoutItem(level, player, hit);
    }
}
