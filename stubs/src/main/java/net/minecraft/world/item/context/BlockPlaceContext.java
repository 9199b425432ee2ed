// Stand-in for Minecraft's BlockPlaceContext: where and how a player places a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final BlockPos pos;
    private final Direction horizontalDirection;

    /** horizontalDirection is the way the player looks; the clicked face is the top of the block below. */
    public BlockPlaceContext(Level level, Player player, BlockPos pos, Direction horizontalDirection) {
        this.level = level;
        this.player = player;
        this.pos = pos;
        this.horizontalDirection = horizontalDirection;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getClickedPos() {
        return pos;
    }

    public Direction getHorizontalDirection() {
        return horizontalDirection;
    }

    public boolean isSecondaryUseActive() {
        return player != null && player.isSecondaryUseActive();
    }
}
